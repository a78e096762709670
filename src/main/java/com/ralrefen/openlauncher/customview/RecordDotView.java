/*
 * Draws a centred dot inside a ring, both with one paint whose colour is chosen from
 * AppMode.recordState on every draw.
 */
package com.ralrefen.openlauncher.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.widget.RelativeLayout;

import app.recording.AppMode;

import com.launcher.launcher2022.R;

public class RecordDotView extends RelativeLayout {

    private Paint paint;

    /**
     * When true only the ring is drawn; a change shows at the next redraw.
     */
    public boolean ringOnly = false;

    public RecordDotView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(getContext().getResources().getDimension(R.dimen._2sdp));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Below Lollipop the colour stays at the white set in initPaint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (AppMode.recordState == 2) {
                paint.setColor(Color.RED);
            } else {
                paint.setColor(Color.WHITE);
            }
        }
        if (!ringOnly) {
            paint.setStyle(Paint.Style.FILL);
            // Both radii scale with width only: a view 76 px wide gets an inner dot of radius 10
            // px and a ring of radius 19 px.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 7.6f, paint);
        }

        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 4f, paint);
    }
}
