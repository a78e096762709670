/*
 * Receives the finished, rounded bitmap and writes it into the photo widget's image view with a
 * partial update, which leaves the click intent set earlier in place.
 */
package com.ralrefen.openlauncher;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import com.launcher.launcher2022.R;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

class PhotoWidgetBitmapTarget extends CustomTarget<Bitmap> {
    final PhotoWidgetTarget target;

    PhotoWidgetBitmapTarget(PhotoWidgetTarget photoWidgetTarget) {
        target = photoWidgetTarget;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        try {
            RemoteViews widget = new RemoteViews(Application.instance2.getPackageName(), R.layout.widget_view_photo);
            widget.setImageViewBitmap(R.id.widget_view_photo_iv, resource);
            // Partial update changes only the image; failures are swallowed, and the widget keeps
            // its previous picture.
            target.manager.partiallyUpdateAppWidget(target.appWidgetId, widget);
        } catch (Exception e) {
        }
    }
}
