/*
 * Each factory picks its result by argument count. Empty and one-element cases use the Collections
 * singletons, and larger ones fill a collection from newMap or newSet before wrapping it
 * read-only. Duplicate keys or elements collapse, so the result can be smaller than the number of
 * arguments.
 */
package util;

import androidx.annotation.RecentlyNonNull;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Factories return unmodifiable collections; small sizes use the Array types and larger ones use
 * hashed types.
 */
public final class CollectionUtils {
    /**
     * Returns the shared immutable empty list from Collections.
     */
    @Deprecated
    @RecentlyNonNull
    public static <T> List<T> emptyList() {
        return Collections.emptyList();
    }

    @Deprecated
    @RecentlyNonNull
    public static <T> List<T> singletonList(@RecentlyNonNull T item) {
        return Collections.singletonList(item);
    }

    /**
     * For two or more items, the list is a read-only view over the caller's array, because
     * Arrays.asList is backed by it, so later writes to items show through.
     */
    @Deprecated
    @RecentlyNonNull
    public static <T> List<T> listOf(@RecentlyNonNull T... items) {
        int length = items.length;
        if (length == 0) {
            return emptyList();
        }
        if (length != 1) {
            return Collections.unmodifiableList(Arrays.asList(items));
        }
        return singletonList(items[0]);
    }

    /**
     * Entries are put in argument order, so a repeated key keeps the later value. If key1 equals
     * key3, the map has two entries and key1 maps to value3.
     */
    @RecentlyNonNull
    public static <K, V> Map<K, V> mapOf(@RecentlyNonNull K key1, @RecentlyNonNull V value1, @RecentlyNonNull K key2, @RecentlyNonNull V value2, @RecentlyNonNull K key3, @RecentlyNonNull V value3) {
        Map newMap = newMap(3, false);
        newMap.put(key1, value1);
        newMap.put(key2, value2);
        newMap.put(key3, value3);
        return Collections.unmodifiableMap(newMap);
    }

    /**
     * Mismatched lengths throw, naming both lengths, for example "... not equal: 2 != 3". A single
     * pair becomes singletonMap.
     */
    @RecentlyNonNull
    public static <K, V> Map<K, V> mapOf(@RecentlyNonNull K[] keys, @RecentlyNonNull V[] values) {
        int keysLength = keys.length;
        int valuesLength = values.length;
        if (keysLength != valuesLength) {
            // 66 is only the starting capacity; a longer message makes the builder grow.
            StringBuilder sb = new StringBuilder(66);
            sb.append("Key and values array lengths not equal: ");
            sb.append(keysLength);
            sb.append(" != ");
            sb.append(valuesLength);
            throw new IllegalArgumentException(sb.toString());
        } else if (keysLength == 0) {
            return Collections.emptyMap();
        } else {
            if (keysLength != 1) {
                Map newMap = newMap(keys.length, false);
                int i = 0;
                // Here keysLength is at least 2, so the loop body runs before the bound check and
                // ends after the last index.
                while (true) {
                    K key = keys[i];
                    V value = values[i];
                    newMap.put(key, value);
                    i++;
                    if (i >= keys.length) {
                        return Collections.unmodifiableMap(newMap);
                    }
                }
            } else {
                return Collections.singletonMap(keys[0], values[0]);
            }
        }
    }

    @Deprecated
    @RecentlyNonNull
    public static <T> Set<T> setOf(@RecentlyNonNull T item1, @RecentlyNonNull T item2, @RecentlyNonNull T item3) {
        // A capacity of 3 is below the threshold, so newSet returns an ArraySet.
        Set newSet = newSet(3, false);
        newSet.add(item1);
        newSet.add(item2);
        newSet.add(item3);
        return Collections.unmodifiableSet(newSet);
    }

    @Deprecated
    @RecentlyNonNull
    public static <T> Set<T> setOf(@RecentlyNonNull T... items) {
        int length = items.length;
        if (length == 0) {
            return Collections.emptySet();
        }
        if (length == 1) {
            return Collections.singleton(items[0]);
        }
        if (length == 2) {
            T first = items[0];
            T second = items[1];
            Set newSet = newSet(2, false);
            newSet.add(first);
            newSet.add(second);
            return Collections.unmodifiableSet(newSet);
        } else if (length == 3) {
            return setOf(items[0], items[1], items[2]);
        } else {
            // The capacity is the item count, so 257 or more items get a HashSet from newSet.
            if (length != 4) {
                Set newSet = newSet(items.length, false);
                Collections.addAll(newSet, items);
                return Collections.unmodifiableSet(newSet);
            }
            T first = items[0];
            T second = items[1];
            T third = items[2];
            T fourth = items[3];
            Set newSet = newSet(4, false);
            newSet.add(first);
            newSet.add(second);
            newSet.add(third);
            newSet.add(fourth);
            return Collections.unmodifiableSet(newSet);
        }
    }

    /**
     * With defaultLoadFactor false, the load factor is 1.0 and ArraySets are used up to 256;
     * with true, 0.75 and up to 128. Larger sizes use HashSet.
     */
    private static <T> Set<T> newSet(int capacity, boolean defaultLoadFactor) {
        // Every caller in this class passes false. For example, newSet(300, false) gives a HashSet
        // with capacity 300, since 300 is over 256.
        float loadFactor = true != defaultLoadFactor ? 1.0f : 0.75f;
        return capacity <= (true != defaultLoadFactor ? 256 : 128) ? new ArraySet<>(capacity) : new HashSet<>(capacity, loadFactor);
    }

    /**
     * defaultLoadFactor is not read here. For example, newMap(3, false) returns an ArrayMap with
     * capacity 3.
     */
    private static <K, V> Map<K, V> newMap(int capacity, boolean defaultLoadFactor) {
        // Maps always use load factor 1.0, with the ArrayMap threshold at 256.
        return capacity <= 256 ? new ArrayMap<>(capacity) : new HashMap<>(capacity, 1.0f);
    }
}
