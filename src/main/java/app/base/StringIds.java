/*
 * Holds one fixed int constant, stringThanks, in a final class with no state.
 */
package app.base;

public final class StringIds {
    public static final int stringThanks = 2131820773;
}
