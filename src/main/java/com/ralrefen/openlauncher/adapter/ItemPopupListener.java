package com.ralrefen.openlauncher.adapter;

/**
 * The rows of the long-press popup (AppPopupAdapter): 0 shortcut, 1 edit, 2 share, 3 info,
 * 4 edit home screen, 5 uninstall/remove, 6 image, 7 hide app, 8 add to home.
 */
public interface ItemPopupListener {
    /**
     * The methods are declared in row order 0 to 8, matching the numbers above.
     */
    void onShortcutClick();

    void onEdit();

    void onShare();

    void onInfo();

    void onEditHomeScreen();

    void onUninstall();

    void onImage();

    void onHideApp();

    void onAddToHome();
}
