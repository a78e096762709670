/*
 * Cell grid whose cell height comes from the application's gridRows value. Its measured height
 * grows to fit every row plus the inset height and an extra fixed dimension.
 */
package com.ralrefen.openlauncher.al;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.widget.CellLayout;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppSettings;
import app.launcher.helper.AppStateManager;

public class CellContainerScroll extends CellLayout {
    public CellContainerScroll(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setPadding(AppSettings.getInstance().getPaddingHorizontal(), 0, AppSettings.getInstance().getPaddingHorizontal(), 0);
    }

    @Override
    public int getCellHeight() {
        return Application.getInstance2().gridRows;
    }

    @Override
    protected void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        // The size is overridden only when both values are positive; otherwise the size from
        // CellLayout stays. For example, cell height 200, 3 rows, inset 60 and a 30 px dimension
        // give 690 px.
        if (getCellHeight() > 0 && this.rowCount > 0) {
            int defaultSize = View.getDefaultSize(getSuggestedMinimumWidth(), i);

            setMeasuredDimension(
                    defaultSize, getCellHeight() * rowCount + AppStateManager.getInstance().getInsetHeight() + getResources().getDimensionPixelSize(R.dimen._12sdp )
            );
        }
    }
}
