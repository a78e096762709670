/*
 * Builds a drag shadow that draws the dragged view at its full size, with the touch point taken
 * from Home.touchX and Home.touchY.
 */
package app.folder;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import com.ralrefen.openlauncher.activity.Home;

public class HomeDragShadow extends View.DragShadowBuilder {
    /**
     * These values are read when the builder is created, so they must be current before it is
     * constructed.
     */
    int shadowWidth = Home.touchX;
    int shadowHeight = Home.touchY;

    public HomeDragShadow(View itemView) {
        super(itemView);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        View view = getView();
        view.draw(canvas);
    }

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        outShadowSize.set(getView().getWidth(), getView().getHeight());
        outShadowTouchPoint.set(shadowWidth, shadowHeight);
    }
}
