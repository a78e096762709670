/*
 * Hosts a widget item in a FrameLayout padded from the Application's padding values. On the
 * desktop it draws the item's label below the widget, and in edit mode it draws an uninstall badge
 * at the top-left. Long presses are detected by hand: onInterceptTouchEvent arms a 500 ms
 * LongPressRunnable on down and cancels it on a large move, release or cancel, and onTouchEvent
 * feeds it events when no child takes the gesture. When the runnable fires it calls the stored
 * long-click listener and notifies Home's desktop and slide menu. setItem must run before drawing
 * or setPadding, because both read the item.
 */
package com.ralrefen.openlauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.ItemStates;
import com.alnolor.base.dao.BaseTypeface;
import com.launcher.launcher2022.R;

import androidx.core.content.ContextCompat;
import app.launcher.helper.AppSettings;
import app.launcher.helper.StringUtils;
import app.launcher.helper.Logger;

public class WidgetContainer extends FrameLayout {
    private Item item;
    private String label = "";
    private Paint labelPaint = null;
    /**
     * Badge drawable, loaded on the first draw in edit mode.
     */
    private Drawable UninstallWidget = null;
    private float downX;
    private float downY;
    /**
     * The listener passed to setOnLongClickListener, kept here instead of being handed to View.
     */
    private View.OnLongClickListener longPressListener;
    private LongPressRunnable pendingLongPress;
    /**
     * True once a long press was dispatched and accepted; it makes this container take the next
     * intercepted event.
     */
    private boolean longPressTriggered;
    public WidgetContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLabelPaint();
    }
    private void drawLabel(Canvas canvas) {
        if (TextUtils.isEmpty(this.label)) {
            return;
        }
        if (labelPaint == null) {
            initLabelPaint();
        }
        Rect bounds = new Rect();
        float textX;
        labelPaint.getTextBounds(this.label, 0, this.label.length(), bounds);

        if (bounds.width() <= 0) {
            return;
        }

        // This uses the same truncation as the icon label: a 10-character, 200 px label in a 150
        // px container keeps 4 characters plus "...". The baseline uses LauncherIconView's static
        // offsetY, whatever value that class last stored.
        if (this.label.length() != 0) {
            float averageCharacterWidth = ((float) bounds.width()) / this.label.length();
            float minimumLabelWidth = this.label.length() * averageCharacterWidth;
            float emptySpace = minimumLabelWidth - this.getWidth();
            int charsToRemove = (int) Math.ceil(emptySpace / averageCharacterWidth);

            // The label is centred when it fits, and otherwise starts 8 px from the left.
            textX = Math.max(8.0f, (this.getWidth() - bounds.width()) / 2.0f);

            // If truncate label
            if (bounds.width() > getWidth() && this.label.length() - 3 - charsToRemove > 0) {
                try {
                    canvas.drawText(this.label.substring(0, (this.label.length() - 3 - charsToRemove)) + "...",
                            textX, getHeight() - LauncherIconView.offsetY + StringUtils.dpToPx(getContext(), 4), labelPaint);
                } catch (Exception e) {
                    canvas.drawText(this.label, textX, getHeight() - LauncherIconView.offsetY + StringUtils.dpToPx(getContext(), 4), labelPaint);
                }
            } else {
                canvas.drawText(this.label, textX, getHeight() - LauncherIconView.offsetY + StringUtils.dpToPx(getContext(), 4), labelPaint);
            }
        }
    }
    private void initLabelPaint() {

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(AppSettings.getInstance().getSmallSpacing());
        if(AppSettings.getInstance() != null){
            if (AppSettings.getInstance().isDarkWallpaper()) {
                labelPaint.setColor(Color.WHITE);
            } else {
                labelPaint.setColor(ContextCompat.getColor(getContext(), R.color.label_text_color_black));
            }
        } else {
            labelPaint.setColor(Color.WHITE);
        }

        labelPaint.setTypeface(BaseTypeface.getRegular());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            labelPaint.setLetterSpacing(0.03f);
        }

        // Installs a listener that accepts every long press, so a fired long press sets
        // longPressTriggered until a caller supplies another listener.
        setOnLongClickListener(v -> consumeLongClick(v));

    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        // Super is not called, so View's own long-click handling never gets this listener; only
        // LongPressRunnable invokes it.
        longPressListener = listener;
    }

    private boolean dispatchLongClick() {
        if (longPressListener != null) {
            return longPressListener.onLongClick(this);
        }
        // With no listener, the press still counts as accepted.
        return true;
    }

    private void scheduleLongPress() {
        longPressTriggered = false;
        if (pendingLongPress == null) {
            pendingLongPress = new LongPressRunnable();
        }
        // Recording the attach count lets the runnable skip firing if the view was detached and
        // reattached in the meantime.
        pendingLongPress.captureAttachCount();
        postDelayed(pendingLongPress, 500);
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        // Also clears the fired flag, so the next event is not intercepted on its account.
        longPressTriggered = false;
        if (pendingLongPress != null) {
            removeCallbacks(pendingLongPress);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // The badge is drawn after the children so it sits on top. Example: an icon size of 110
        // gives a 50 px badge placed about 20.8 px up and to the left of the padded corner.
        if (Home.instance != null && Home.instance.editMode) {
            if (UninstallWidget == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    UninstallWidget = getContext().getResources().getDrawable(R.drawable.ic_uninstall_new, null);
                } else {
                    UninstallWidget = getContext().getResources().getDrawable(R.drawable.ic_uninstall_new);
                }
            }
            float iconSize_ = AppSettings.getInstance().getIconSize() / 2.2f;

            canvas.save();
            canvas.translate(Application.getInstance2().paddingLeft - iconSize_ / 2.4f,
                    Application.getInstance2().paddingTop - iconSize_ / 2.4f);
            UninstallWidget.setBounds(0, 0, (int) iconSize_, (int) iconSize_);
            UninstallWidget.draw(canvas);
            canvas.restore();
        }
    }

    public void refreshLabelColor() {
        try {
            if (labelPaint == null) {
                initLabelPaint();
            }
            if (AppSettings.getInstance().isDarkWallpaper()) {
                labelPaint.setColor(Color.WHITE);
            } else {
                labelPaint.setColor(ContextCompat.getColor(getContext(), R.color.label_text_color_black));
            }
        } catch (Exception e) {
            Logger.logError("error change label color: " + e.getMessage());
        }
        // Invalidates so the label redraws in the new colour.
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The label is drawn only for items whose desktop type is Desktop.
        if (item.getDesktop() == ItemStates.DesktopType.Desktop.ordinal()) {
            drawLabel(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (Home.instance != null && Home.instance.editMode) {
                // Hit test for the badge: only its right and bottom edges are checked, so any down
                // above and to the left of them counts. A hit starts uninstall when the tag holds
                // an Item, and takes the gesture either way.
                float iconSize_ = AppSettings.getInstance().getIconSize() / 2.2f;
                if (event.getX() <= Application.getInstance2().paddingLeft - iconSize_/2.4f + iconSize_
                        && event.getY() <= Application.getInstance2().paddingTop - iconSize_/2.4f + iconSize_) {
                    if (getTag() != null && getTag() instanceof Item) {
                        Home.instance.uninstallItem(this, (Item)getTag());
                    }
                    return true;
                }
            }
        }

        try {
            // While Home is in another state or the desktop is not interactive, children get no
            // touches and no long press stays armed. An exception here, such as one from a null
            // Home.instance, is ignored and handling continues.
            if (Home.instance.state != 0 || !Home.instance.desktop.isInteractive()) {
                longPressTriggered = false;
                if (pendingLongPress != null) {
                    removeCallbacks(pendingLongPress);
                }
                return true;
            }
        } catch (Exception ignored) {
        }

        // After a long press, the next event is intercepted once, so the children get a cancel
        // instead of finishing the gesture.
        if (longPressTriggered) {
            longPressTriggered = false;
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                scheduleLongPress();
                break;
            case MotionEvent.ACTION_MOVE:
                float diffX = Math.abs(downX - event.getX());
                float diffY = Math.abs(downY - event.getY());
                // Moving 30 px or more from the down point on either axis cancels the pending long
                // press.
                if (diffX >= 30 || diffY >= 30) {
                    cancelLongPress();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelLongPress();
                break;
        }

        // Stores the latest touch point, in this container's coordinates, in Home's static fields.
        Home.touchX = (int)event.getX();
        Home.touchY = (int)event.getY();
        return false;
    }

    /**
     * Takes the gesture when no child consumes the down event. The rest of it then comes here
     * without passing onInterceptTouchEvent, so it is handed on there, where the long-press timer
     * is cancelled on move, release or cancel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (event.getAction() != MotionEvent.ACTION_DOWN) onInterceptTouchEvent(event);
        // Claiming the down makes the later events of the gesture arrive here.
        return handled || event.getAction() == MotionEvent.ACTION_DOWN;
    }

    public void setItem(Item item) {
        this.item = item;
        label = item.getLabel();
        // setPadding ignores its arguments and applies the Application padding, halving the top
        // and bottom in the slide menu.
        setPadding(0, 0, 0, 0);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if(item.getDesktop() == ItemStates.DesktopType.SlideMenu.ordinal()) {
            super.setPadding(Application.getInstance2().paddingLeft, Application.getInstance2().paddingTop / 2,
                    Application.getInstance2().paddingRight, Application.getInstance2().paddingBottom / 2);
        } else {
            super.setPadding(Application.getInstance2().paddingLeft, Application.getInstance2().paddingTop,
                    Application.getInstance2().paddingRight, Application.getInstance2().paddingBottom);
        }
    }

    /**
     * Default long click listener; always consumes the event.
     *
     * @param v the view that performed a long click.
     * @return True if the event is consumed.
     */
    private static boolean consumeLongClick(View v) {
        return true;
    }

    class LongPressRunnable implements Runnable {
        private int attachCount;
        public void captureAttachCount() {
            attachCount = getWindowAttachCount();
        }

        public void run() {
            // Fires only while the view has a parent, is still in the attachment in which it was
            // scheduled, and has not fired already.
            if (getParent() != null && attachCount == getWindowAttachCount() && !longPressTriggered) {
                if (dispatchLongClick()) {
                    longPressTriggered = true;
                }
            }

            // Home's desktop and slide menu are notified whether or not the listener ran or
            // accepted the press.
            if (Home.instance != null) {
                if (Home.instance.desktop != null) {
                    Home.instance.desktop.onItemLongPressed();
                }
                if (Home.instance.slideMenuNew != null) {
                    Home.instance.slideMenuNew.cancelPendingOpen();
                }
            }
        }
    }
}
