/*
 * Looks up the recording thumbnail ImageView in the supplied root view and assigns it to
 * FinishRecorderActivity's ivThumbnail field. It throws if the id is missing or the view is not an
 * ImageView.
 */
package com.ralrefen.openlauncher.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class FinishRecorderActivity_ViewBinding implements Unbinder {
    
    public FinishRecorderActivity_ViewBinding(FinishRecorderActivity finishRecorderActivity, View view) {
        finishRecorderActivity.ivThumbnail = Utils.findRequiredViewAsType(view, R.id.activity_finish_recorder_ivThumbnail, "field 'ivThumbnail'", ImageView.class);
    }

    @Override
    public void unbind() {
    }

}
