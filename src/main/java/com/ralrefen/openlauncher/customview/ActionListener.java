/*
 * Callback contract with three no-argument events: accept, reject and reset.
 */
package com.ralrefen.openlauncher.customview;

public interface ActionListener {

    void onAccept();

    void onReject();

    void onReset();

}
