/*
 * Holds three fixed int constants in a final class with no state or behaviour.
 */
package app.base;

public final class LayoutIds {
    public static final int layoutMain = 2131492899;

    public static final int layoutSecondary = 2131492952;

    public static final int layoutTertiary = 2131493093;
}
