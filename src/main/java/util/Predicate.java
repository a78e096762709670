/*
 * Defines a single test that says whether an input meets a condition.
 */
package util;

import androidx.annotation.RecentlyNonNull;

public interface Predicate<T> {
    boolean apply(@RecentlyNonNull T input);
}
