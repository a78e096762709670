/*
 * Holds four fixed int constants as public static final fields, with no state or behaviour.
 */
package app.base;

public final class AttrIds {
    public static final int attrPrimary = 2130772022;

    public static final int attrQuaternary = 2130772025;

    public static final int attrSecondary = 2130772023;

    public static final int attrTertiary = 2130772024;
}
