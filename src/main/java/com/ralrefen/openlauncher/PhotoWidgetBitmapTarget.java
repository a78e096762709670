package com.ralrefen.openlauncher;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import com.launcher.launcher2022.R;

import imagetarget.ImageTarget;

import imagetransition.ImageTransition;

/**
 * Second stage of the photo widget load: pushes the rounded bitmap into the widget's image view.
 */
class PhotoWidgetBitmapTarget extends ImageTarget<Bitmap> {
    final PhotoWidgetTarget target;

    PhotoWidgetBitmapTarget(PhotoWidgetTarget photoWidgetTarget) {
        target = photoWidgetTarget;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

    @Override
    public void onResourceReady(Bitmap resource, ImageTransition<? super Bitmap> transition) {
        try {
            // Only the image view is set here. On a partial update the click intent set earlier is
            // kept.
            RemoteViews widget = new RemoteViews(Application.instance2.getPackageName(), R.layout.widget_view_photo);
            widget.setImageViewBitmap(R.id.widget_view_photo_iv, resource);
            target.manager.updateAppWidget(target.appWidgetId, widget);
        } catch (Exception e) {
        }
    }
}
