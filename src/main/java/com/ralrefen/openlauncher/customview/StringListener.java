/*
 * Callback that receives one String result through onResult.
 */
package com.ralrefen.openlauncher.customview;

public interface StringListener {
    void onResult(String value);
}
