/*
 * Draws three stacked rounded cards from the parent's blurred slice. The back card is inset by the
 * double margin and tinted white10. The middle card is inset by the single margin, shortened by
 * groupTai and tinted white30. The front card is full width and shortened by groupTaiDouble. The
 * front card's overlayColor rectangle is painted even when no slice exists.
 */
package com.ralrefen.openlauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.launcher.launcher2022.R;

public class BlurViewNotificationGroup extends BlurViewNotification {

    /**
     * initPaint fills these fields from the superclass constructor. They must keep no
     * initialisers, or those would run afterwards and overwrite the values.
     */
    private int groupTai;
    private int groupTaiDouble;
    private int groupTaiMarginDouble;
    private int groupTaiMargin;

    public BlurViewNotificationGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initPaint() {
        super.initPaint();
        // Runs during the parent constructor, so the dimensions are in place before the first
        // draw.
        groupTai = getResources().getDimensionPixelSize(R.dimen.notification_adapter_group_tai);
        groupTaiDouble = getResources().getDimensionPixelSize(R.dimen.notification_adapter_group_tai_double);
        groupTaiMargin = getResources().getDimensionPixelSize(R.dimen.notification_adapter_group_tai_margin);
        groupTaiMarginDouble = getResources().getDimensionPixelSize(R.dimen.notification_adapter_group_tai_margin_double);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Later cards are painted over the upper part of earlier ones, leaving their bottom strips
        // visible. For example, with height 300, groupTai 10 and groupTaiDouble 20, the cards span
        // 0 to 300, 0 to 290 and 0 to 280.
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), blurBitmap);
            roundedDrawable.setCornerRadius(cornerRadius);
            roundedDrawable.setBounds(groupTaiMarginDouble, 0, getWidth() - groupTaiMarginDouble, getHeight());
            roundedDrawable.draw(canvas);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.white10));
            RectF rectF = new RectF(groupTaiMarginDouble, 0.0f, getWidth() - groupTaiMarginDouble, getHeight());
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

            RoundedBitmapDrawable roundedDrawableMiddle = RoundedBitmapDrawableFactory.create(getResources(), blurBitmap);
            roundedDrawableMiddle.setCornerRadius(cornerRadius);
            roundedDrawableMiddle.setBounds(groupTaiMargin, 0, getWidth() - groupTaiMargin, getHeight() - groupTai);
            roundedDrawableMiddle.draw(canvas);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.white30));
            RectF rectF2 = new RectF(groupTaiMargin, 0.0f, getWidth() - groupTaiMargin, getHeight() - groupTai);
            canvas.drawRoundRect(rectF2, cornerRadius, cornerRadius, paint);

            RoundedBitmapDrawable roundedDrawableBottom = RoundedBitmapDrawableFactory.create(getResources(), blurBitmap);
            roundedDrawableBottom.setCornerRadius(cornerRadius);
            roundedDrawableBottom.setBounds(0, 0, getWidth(), getHeight() - groupTaiDouble);
            roundedDrawableBottom.draw(canvas);
        }
        // Only the front card uses the configurable overlayColor. The cards behind it use fixed
        // colours.
        paint.setColor(overlayColor);
        RectF rectF3 = new RectF(0.0f, 0.0f, getWidth(), getHeight() - groupTaiDouble);
        canvas.drawRoundRect(rectF3, cornerRadius, cornerRadius, paint);
    }
}
