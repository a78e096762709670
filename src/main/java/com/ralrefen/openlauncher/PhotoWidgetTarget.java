package com.ralrefen.openlauncher;

import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.launcher.launcher2022.R;

import imageoptions.ImageOptions;

import imagetarget.ImageTarget;

import imagetransform.RoundedCornersTransform;

import imagetransition.ImageTransition;

/**
 * First stage of the photo widget load: takes the cropped bitmap and starts a second load that
 * rounds its corners.
 */
class PhotoWidgetTarget extends ImageTarget<Bitmap> {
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
    public void onResourceReady(Bitmap resource, ImageTransition<? super Bitmap> transition) {
        // The rounding runs as a second load because the crop and resize are applied first; the
        // corners are then cut from the final size.
        com.bumptech.glide.b_2
                .t(Application.instance2)
                .b()
                .B0(resource)
                .a(new ImageOptions()
                        .transform(new RoundedCornersTransform(Application.instance2.getResources().getDimensionPixelSize(R.dimen._16sdp)
                                , 0)))
                .w0(new PhotoWidgetBitmapTarget(this));
    }

}
