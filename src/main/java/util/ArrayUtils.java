/*
 * Static helpers that join arrays and do linear membership tests on int and object arrays.
 */
package util;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Objects;

import java.lang.reflect.Array;
import java.util.Arrays;

public final class ArrayUtils {
    /**
     * The result's length is the sum of all lengths, and its runtime type comes from the first
     * array through Arrays.copyOf. For {a,b} and {c}, the length is 3, offset starts at 2, and c
     * lands at index 2.
     */
    @RecentlyNonNull
    public static <T> T[] concat(@RecentlyNonNull T[]... arrays) {
        if (arrays.length == 0) {
            return (T[]) Array.newInstance(arrays.getClass(), 0);
        }
        int length = 0;
        for (int i = 0; i < arrays.length; i++) {
            length += arrays[i].length;
        }
        T[] result = (T[]) Arrays.copyOf(arrays[0], length);
        int offset = arrays[0].length;
        for (int i = 1; i < arrays.length; i++) {
            int partLength = arrays[i].length;
            System.arraycopy(arrays[i], 0, result, offset, partLength);
            offset += partLength;
        }
        return result;
    }

    /**
     * A null array gives false; otherwise this is a linear scan for an exact int match.
     */
    public static boolean contains(@RecentlyNonNull int[] values, int value) {
        if (values == null) {
            return false;
        }
        int length = values.length;
        for (int i = 0; i < length; i++) {
            if (values[i] == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Objects.equal lets a null value match a null element. A null array is treated as empty, so
     * the result is false.
     */
    public static <T> boolean contains(@RecentlyNonNull T[] array, @RecentlyNonNull T value) {
        int length = array != null ? array.length : 0;
        for (int i = 0; i < length; i++) {
            if (Objects.equal(array[i], value)) {
                return i >= 0;
            }
        }
        return false;
    }

}
