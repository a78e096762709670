/*
 * Connects the views of an inflated layout to the fields of an AppLibrary by looking up each one
 * by its resource id and casting it to the declared widget type. All lookups happen in the
 * constructor, so every field is filled as soon as the binding object is created. unbind leaves
 * the fields as they are.
 */
package com.ralrefen.openlauncher.al;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ralrefen.openlauncher.widget.BlurViewColor;
import com.alnolor.base.view.EditTextExt;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class AppLibrary_ViewBinding implements Unbinder {
    public AppLibrary_ViewBinding(AppLibrary appLibrary, View view) {
        // findRequiredViewAsType throws an IllegalStateException when the id is absent from the
        // given view tree or the view has another type; the quoted field name only appears in that
        // error message.
        appLibrary.rlHeader = Utils.findRequiredViewAsType(view, R.id.rlHeader, "field 'rlHeader'", RelativeLayout.class);
        appLibrary.flPanel = Utils.findRequiredViewAsType(view, R.id.flPanel, "field 'flPanel'", FrameLayout.class);
        appLibrary.llPanel = Utils.findRequiredViewAsType(view, R.id.llPanel, "field 'llPanel'", LinearLayout.class);
        appLibrary.bvHeader = Utils.findRequiredViewAsType(view, R.id.bvHeader, "field 'bvHeader'", BlurViewColor.class);
        appLibrary.searchIvClose = Utils.findRequiredViewAsType(view, R.id.search_ivClose, "field 'searchIvClose'", ImageView.class);
        appLibrary.etSearch = Utils.findRequiredViewAsType(view, R.id.etSearch, "field 'etSearch'", EditTextExt.class);
        appLibrary.tvCancel = Utils.findRequiredViewAsType(view, R.id.tvCancel, "field 'tvCancel'", TextViewExt.class);
        appLibrary.tvCategoryName = Utils.findRequiredViewAsType(view, R.id.tvCategoryName, "field 'tvCategoryName'", TextViewExt.class);
        appLibrary.rcView = Utils.findRequiredViewAsType(view, R.id.rcView, "field 'rcView'", RecyclerView.class);
        appLibrary.llContent = Utils.findRequiredViewAsType(view, R.id.llContent, "field 'llContent'", LinearLayout.class);
        appLibrary.llMask = Utils.findRequiredViewAsType(view, R.id.llMask, "field 'llMask'", LinearLayout.class);
        appLibrary.rlSearch = Utils.findRequiredViewAsType(view, R.id.rlSearch, "field 'rlSearch'", RelativeLayout.class);
        // These two lookups cast to custom views from this package, so the layout must declare
        // those ids with these classes for the casts to succeed.
        appLibrary.fastScrollView = Utils.findRequiredViewAsType(view, R.id.fastScrollView, "field 'fastScrollView'", FastScrollView.class);
        appLibrary.ccScroll = Utils.findRequiredViewAsType(view, R.id.ccScroll, "field 'ccScroll'", CellContainerScroll.class);
    }

    @Override
    public void unbind() {
    }
}
