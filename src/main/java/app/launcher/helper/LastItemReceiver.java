/*
 * Takes any number of items, of any type, in one call.
 */
package app.launcher.helper;

public interface LastItemReceiver {
    void setLastItem(Object... items);
}
