/*
 * Callback with one no-argument method, unLock, for signalling an unlock.
 */
package com.ralrefen.openlauncher.customview;

public interface UnlockListener {

    void unLock();

}
