/*
 * First Glide target for a photo widget: it takes the cropped bitmap, runs a second load that
 * rounds its corners, and passes the widget manager and id on to PhotoWidgetBitmapTarget.
 */
package com.ralrefen.openlauncher;

import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.launcher.launcher2022.R;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

class PhotoWidgetTarget extends CustomTarget<Bitmap> {
    final AppWidgetManager manager;
    final int appWidgetId;

    PhotoWidgetTarget(Application application, AppWidgetManager appWidgetManager, int id) {
        manager = appWidgetManager;
        appWidgetId = id;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // The corner radius is the _16sdp dimension in pixels; the result reaches the widget
        // through PhotoWidgetBitmapTarget.
        com.bumptech.glide.Glide
                .with(Application.instance2)
                .asBitmap()
                .load(resource)
                .apply(new RequestOptions()
                        .transform(new RoundedCorners(Application.instance2.getResources().getDimensionPixelSize(R.dimen._16sdp))))
                .into(new PhotoWidgetBitmapTarget(this));
    }

}
