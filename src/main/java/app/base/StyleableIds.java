/*
 * Holds three int constants and two int arrays of four and one elements; final fixes the
 * references, not the array contents.
 */
package app.base;

public final class StyleableIds {
    public static final int styleableStart = 0;

    public static final int styleableEnd = 1;

    public static final int styleableOffset = 0;

    public static final int[] styleableArray = new int[]{2130969341, 2130969342, 2130969343, 2130969344};

    public static final int[] styleableExtra = new int[]{2130969558};
}
