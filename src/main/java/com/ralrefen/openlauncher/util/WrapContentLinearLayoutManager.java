/*
 * A LinearLayoutManager that logs and swallows any exception thrown while laying out children
 * instead of letting it propagate, and turns off predictive item animations.
 */
package com.ralrefen.openlauncher.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.launcher.helper.Logger;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            Logger.logError("onLayoutChildren", e);
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false makes RecyclerView skip the pre-layout pass that predictive animations
        // need.
        return false;
    }

    protected WrapContentLinearLayoutManager() {
        super(null);
    }
}
