package com.ralrefen.openlauncher.model;

import app.database.CategoryDatabase;

/**
 * An app offered for an App Library category, with the category the system gives it.
 */
public class AlSelectItem {
    private App app;

    public AlSelectItem(App app) {
        this.app = app;
    }

    public App getApp() {
        return app;
    }

    /**
     * Asked of CategoryDatabase on every call; the item itself keeps no category.
     */
    public int getDefaultCategoryId() {
        return CategoryDatabase.getDefaultCategoryId(app);
    }
}
