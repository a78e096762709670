// Stand-in for com.github.mmin18.widget.RealtimeBlurView (realtimeblurview library, not served
// here): a view that shows a blurred copy of what lies behind it in its window, tinted with an
// overlay colour. Before each frame it draws the window into a small bitmap (without itself), blurs
// that bitmap and draws the part behind its own bounds.
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Arrays;

/**
 * Blurs the content behind it in real time.
 */
public class RealtimeBlurView extends View {
    /**
     * Fixed here, while the library reads realtimeDownsampleFactor, realtimeBlurRadius and
     * realtimeOverlayColor from the layout, with these values as its defaults.
     */
    private static final float DOWNSAMPLE_FACTOR = 4f;
    private static final int OVERLAY_COLOR = 0xAAFFFFFF;

    private final float blurRadius;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect src = new Rect();
    private final Rect dst = new Rect();
    private final int[] decorLocation = new int[2];
    private final int[] ownLocation = new int[2];
    private View decorView;
    private Bitmap bitmap;
    private boolean capturing;
    private int contentHash;

    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            capture();
            return true;
        }
    };

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        blurRadius = 10 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        decorView = getRootView();
        decorView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            decorView = null;
        }
        bitmap = null;
        super.onDetachedFromWindow();
    }

    /**
     * Draws the window at 1/DOWNSAMPLE_FACTOR size into the bitmap and blurs it.
     */
    private void capture() {
        if (decorView == null || !isShown() || getWidth() == 0 || getHeight() == 0
                || decorView.getWidth() == 0 || decorView.getHeight() == 0) {
            return;
        }
        int width = Math.max(1, (int) (decorView.getWidth() / DOWNSAMPLE_FACTOR));
        int height = Math.max(1, (int) (decorView.getHeight() / DOWNSAMPLE_FACTOR));
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        bitmap.eraseColor(0);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / DOWNSAMPLE_FACTOR, 1f / DOWNSAMPLE_FACTOR);
        capturing = true;
        try {
            decorView.draw(canvas);
        } finally {
            capturing = false;
        }
        int hash = boxBlur(bitmap, Math.max(1, Math.round(blurRadius / DOWNSAMPLE_FACTOR)));
        // Redrawn only when what lies behind has changed, so a still window asks for no frames.
        if (hash != contentHash) {
            contentHash = hash;
            invalidate();
        }
    }

    /**
     * Two passes of a box blur (rows, then columns) over the pixels; returns a hash of the result.
     */
    private static int boxBlur(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] out = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        blurLines(pixels, out, width, height, 1, width, radius);
        blurLines(out, pixels, height, width, width, 1, radius);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return Arrays.hashCode(pixels);
    }

    /**
     * Averages each pixel with its neighbours within radius along one direction: lines of length
     * pixels, step apart inside a line, lineStep apart between lines.
     */
    private static void blurLines(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // While the window is being captured this view draws nothing, so it doesn't blur itself.
        if (!capturing) {
            super.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && decorView != null) {
            decorView.getLocationInWindow(decorLocation);
            getLocationInWindow(ownLocation);
            int left = ownLocation[0] - decorLocation[0];
            int top = ownLocation[1] - decorLocation[1];
            src.set((int) (left / DOWNSAMPLE_FACTOR), (int) (top / DOWNSAMPLE_FACTOR),
                    (int) ((left + getWidth()) / DOWNSAMPLE_FACTOR), (int) ((top + getHeight()) / DOWNSAMPLE_FACTOR));
            dst.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(bitmap, src, dst, paint);
        }
        canvas.drawColor(OVERLAY_COLOR);
    }
}
