/*
 * Declares one no-argument method with no result, for implementers to run.
 */
package com.ralrefen.openlauncher.widget;

public interface Callback {
    void onFinished();
}
