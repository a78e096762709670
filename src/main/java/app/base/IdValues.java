/*
 * Holds one fixed int constant, idValue, in a final class with no state.
 */
package app.base;

public final class IdValues {
    public static final int idValue = 2131231096;
}
