/*
 * Draws one launcher home-screen icon as a custom View, and wires up its click, long-press and
 * touch behaviour through the nested IconBuilder. The builder creates the view, sets its size and
 * label, and attaches listeners for apps, folders or shortcuts. Each listener reads the global
 * Home.instance state to decide whether to launch, uninstall, delete or drag. onDraw sets the
 * shared static offsets, paints the label, the icon and any calendar or clock overlay, then adds a
 * notification badge or an edit-mode uninstall mark. The bound Item lives in the view tag, which
 * setIconNew, getItem and the badge code read.
 */
package com.ralrefen.openlauncher.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import androidx.core.content.res.ResourcesCompat;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.activity.WeatherDetailNewActivity;
import com.ralrefen.openlauncher.activity.settings.SettingsActivity;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.service.NotificationServiceCustom;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.DragInfo;
import com.ralrefen.openlauncher.util.ItemHelper;
import com.ralrefen.openlauncher.util.ItemStates;
import com.ralrefen.openlauncher.util.DatabaseHelper;
import com.ralrefen.openlauncher.util.LauncherItemHelper;
import com.alnolor.base.dao.BaseConfig;
import com.alnolor.base.dao.BaseTypeface;
import com.launcher.launcher2022.R;

import androidx.core.content.ContextCompat;
import app.launcher.helper.AppSettings;
import app.launcher.helper.LauncherHelper;
import app.folder.FolderPreviewDrawable;
import icons.ShortcutIconDrawable;
import app.folder.SwipeGestureListener;
import listener.ItemDropListener;
import app.launcher.helper.BackgroundExecutor;
import app.launcher.helper.Logger;
import app.launcher.helper.StringUtils;

import java.util.Calendar;
import java.util.Locale;

public class LauncherIconView extends View {
    private String label;
    private float iconSize;
    /**
     * These are shared by every instance. Each onDraw rewrites them for the view being drawn
     * before drawLabel, drawIcon, drawCalendar and drawClock read them, so they hold the top-left
     * corner of the icon square inside the view currently drawing.
     */
    public static float offsetX, offsetY;

    private Paint labelPaint;
    private Paint badgePaint;
    private Paint circlePaint;
    private float badgeX = 0.f, badgeY = 0.f;
    /**
     * When false, onMeasure and onDraw leave out the label band of height getSmallSpacing, so the
     * view is only the icon plus 2 dp tall.
     */
    private boolean showLabel = true;
    private Drawable iconDrawable;
    private BaseConfig.ads_popup adsPopup;
    /**
     * Set from isIosTheme in the constructor. It selects the larger calendar digits with a weekday
     * line, thinner and longer clock hands, and the red second hand.
     */
    private boolean useLargeLayout = true;
    /**
     * Loaded by the first view constructed, then reused by every instance for the edit-mode corner
     * mark.
     */
    private static Drawable uninstallIcon;
    public boolean animated;

    public BaseConfig.ads_popup getAds_popup() {
        return adsPopup;
    }

    public void setAds_popup(BaseConfig.ads_popup ads_popup) {
        this.adsPopup = ads_popup;
    }

    /**
     * Deferred drag start posted by the long-click listener. If the finger stays down for 1500 ms
     * after the popup appears, this dismisses the popup and turns the press into a drag. The touch
     * listener removes it on release, on cancel, or on a move of 50 px or more.
     */
    static class LongPressRunnable implements Runnable {
        private Context context;
        private LauncherIconView iconView;
        private Item item;
        private DragInfo.DragSource dragSource;
        private DragListener listener;

        public LongPressRunnable(Context c, LauncherIconView iv, Item i, DragInfo.DragSource s, DragListener l) {
            this.context = c;
            this.iconView = iv;
            this.item = i;
            this.dragSource = s;
            this.listener = l;
        }

        @Override
        public void run() {
            // While this setting returns true the desktop is treated as locked: a toast is shown
            // and no drag starts.
            if (AppSettings.getInstance().isRateAppEnabled()) {
                Toast.makeText(context, context.getString(R.string.desktop_is_locked), Toast.LENGTH_SHORT).show();
                return;
            }
            // No drag is started until the application reports it is ready.
            if (!Application.getInstance2().isReady) {
                return;
            }
            ItemHelper.dismissPopup();
            if (Home.instance != null)
                Home.instance.onDragStart();
            // Counts drags started this way. The long-click listener stops showing its
            // keep-pressing hint once this counter reaches 2.
            if (AppSettings.getInstance() != null) {
                AppSettings.getInstance().setToastPopupAppItem(AppSettings.getInstance().getToastPopupAppItem() + 1);
            }

            // If the listener refuses the view, the drag is dropped, but by this point the popup
            // has already been dismissed and Home has been told a drag began.
            if (listener != null) {
                boolean canStart = listener.canStart(iconView);
                if (!canStart) {
                    return;
                }
            }

            // Stops any running animation so the dragged view starts from its resting state.
            iconView.clearAnimation();
            StringUtils.vibrate(context);
            LauncherItemHelper.startDrag(iconView, item, dragSource, listener);
        }
    }

    /**
     * Delegates to the attribute constructor, then turns off the view's built-in haptic feedback.
     * Long-press feedback here comes from StringUtils.vibrate instead.
     */
    public LauncherIconView(Context context) {
        this(context, null);
        setHapticFeedbackEnabled(false);
    }

    /**
     * Fluent builder. The constructor makes the view, each with... method adds a label, an icon
     * and listeners and returns this, and build returns that same view. The listeners capture this
     * builder's context and iconView.
     */
    public static class IconBuilder {
        private Context context;
        LauncherIconView iconView;
        private LongPressRunnable longPressTask;

        public IconBuilder(Context c, int iconSize) {
            this.context = c;
            iconView = new LauncherIconView(c);
            iconView.setIconSize(iconSize);
        }

        /**
         * Runs on a BackgroundExecutor thread, hence postInvalidate rather than invalidate. If
         * fetching the icon throws, the current drawable is kept.
         */
        private void updateIcon(Item item) {
            try {
                iconView.setIconNew(item.getIconNew());
                iconView.postInvalidate();
            } catch (Exception e) {
            }
        }

        public LauncherIconView build() {
            return iconView;
        }

        public IconBuilder withLabel(Item item) {
            iconView.setLabel(item.getLabel());
            return this;
        }

        /**
         * Click handling for an app icon. A desktop that cannot handle touch, a non-zero Home
         * state or a vertically shifted desktop ignores the click. If Home.instance is null, the
         * resulting exception is swallowed and the click goes on. In edit mode the click asks to
         * uninstall instead of launching.
         */
        public IconBuilder withAppClick(Item item) {
            iconView.setLabel(item.getLabel());
            iconView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (Home.instance.desktop.canHandleTouch() == false) {
                            return;
                        }
                        if (Home.instance.state != 0 || Home.instance.desktop.getTranslationY() != 0) {
                            return;
                        }
                    } catch (Exception e) {
                    }

                    if (Home.instance != null && Home.instance.editMode) {
                        try {
                            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(item.getPackageName(), 0);
                            // System apps are refused with a toast. The launcher's own package is
                            // refused as well, except for the item pointing at SettingsActivity,
                            // which falls through to the uninstall request.
                            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                                Toast.makeText(context, context.getString(R.string.do_not_uninstall_launcher_app), Toast.LENGTH_SHORT).show();
                            } else if (item.getPackageName().equals(context.getPackageName()) && !item.getClassName().equals(SettingsActivity.class.getName())) {
                                Toast.makeText(context, context.getString(R.string.do_not_uninstall_launcher_app), Toast.LENGTH_SHORT).show();
                            } else {
                                // ACTION_DELETE with a package: URI asks the system to uninstall.
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context
                                // that is not an activity.
                                final Intent intent = new Intent(Intent.ACTION_DELETE);
                                intent.setData(Uri.parse("package:" + item.getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        } catch (Exception e) {
                        }

                        return;
                    }

                    // Outside edit mode, the item's intent is launched with an animation starting
                    // from this icon.
                    LauncherHelper.startActivityWithAnimation(iconView.getContext(), item.getIntent(), iconView);

                    if (Home.instance != null) {
                        // 400 ms after launch, the tapped icon is scaled to 1.3 and the desktop
                        // container to 0.96, and the view is stored as Home's launchingView.
                        Home.instance.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Home.instance.launchingView = iconView;
                                Home.instance.launchingView.setScaleX(1.3f);
                                Home.instance.launchingView.setScaleY(1.3f);
                                Home.instance.clDesktop.setScaleX(0.96f);
                                Home.instance.clDesktop.setScaleY(0.96f);
                            }
                        }, 400L);
                    }
                }
            });
            // The real icon loads off the UI thread. Until it arrives the view draws whatever
            // drawable it already has, or drawIcon tries the tag's icon.
            BackgroundExecutor.execute(() -> updateIcon(item));
            return this;
        }

        /**
         * Folder icon. The drawable is a FolderPreviewDrawable built from the group at iconSize,
         * and a click opens Home's group popup anchored at this view, passing the drop listener
         * along.
         */
        public IconBuilder withGroup(Context c, ItemDropListener listener, Item group, int iconSize) {
            iconView.setLabel(group.getLabel());
            FolderPreviewDrawable previewDrawable = new FolderPreviewDrawable(c, group, iconSize);
            iconView.setIconNew(previewDrawable);
            iconView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (Home.instance.desktop.canHandleTouch() == false) {
                            return;
                        }
                        if (Home.instance.state != 0 || Home.instance.desktop.getTranslationY() != 0) {
                            return;
                        }
                    } catch (Exception e) {
                    }

                    // Any failure while showing the popup is ignored, so the click then does
                    // nothing.
                    try {
                        if (Home.instance != null)
                            Home.instance.groupPopup.show(group, view, listener);
                    } catch (Exception e) {
                    }
                }
            });
            return this;
        }

        /**
         * onMeasure and onDraw read this flag, so it affects the next measure and draw pass.
         */
        public IconBuilder setLabelVisible(boolean visible) {
            iconView.showLabel = visible;
            return this;
        }

        //shortcut
        public IconBuilder withShortcut(Item item) {
            iconView.setLabel(item.getLabel());

            // Shortcut icons are stored under the item's id as text. If none is found, the owning
            // app's icon is used; if that app is not found either, ShortcutIconDrawable receives
            // null.
            Drawable icon = LauncherHelper.loadIcon(build().getContext(), Integer.toString(item.getId()));

            if (icon != null) {
                iconView.setIconNew(new ShortcutIconDrawable(icon, item));
            } else {
                App app = AppManager.getInstance(context).findApp(item.getPackageName());
                if (app != null) {
                    icon = app.getIcon();
                }

                iconView.setIconNew(new ShortcutIconDrawable(icon, item));
            }
            iconView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (Home.instance.desktop.canHandleTouch() == false) {
                            return;
                        }
                        // Unlike app clicks, only the Home state is checked here, not the
                        // desktop's vertical offset.
                        if (Home.instance.state != 0) {
                            return;
                        }
                    } catch (Exception e) {
                    }

                    // In edit mode a non-cancelable yes/no dialog asks to delete the shortcut;
                    // choosing no does nothing.
                    if (Home.instance != null && Home.instance.editMode) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(context.getString(R.string.shortcut_dialog_delete_title));
                        builder.setMessage(context.getString(R.string.shortcut_dialog_delete_msg) + " " + item.getLabel());
                        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removal happens only for SHORTCUT items. The item is removed
                                // from the dock and the desktop in memory, the desktop is
                                // refreshed, and then the row is deleted from the database.
                                if (item.getType() == Item.Type.SHORTCUT) {
                                    if (Home.instance != null) {
                                        if (Home.instance.dock != null) {
                                            Home.instance.dock.removeItem(item);
                                        }
                                        if (Home.instance.desktop != null) {
                                            Home.instance.desktop.removeItem(item);
                                            Home.instance.desktop.refresh();
                                        }
                                    }
                                    DatabaseHelper.getInstance().deleteItem(item, false);
                                }
                            }
                        });
                        builder.setCancelable(false);
                        builder.create().show();
                        return;
                    }

                    // Outside edit mode the shortcut is started through LauncherHelper, followed
                    // by the same delayed 400 ms scale effect used for app launches.
                    LauncherHelper.startItemWithView(context, item, iconView);

                    if (Home.instance != null) {
                        Home.instance.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Home.instance.launchingView = iconView;
                                Home.instance.launchingView.setScaleX(1.3f);
                                Home.instance.launchingView.setScaleY(1.3f);
                                Home.instance.clDesktop.setScaleX(0.96f);
                                Home.instance.clDesktop.setScaleY(0.96f);
                            }
                        }, 400L);
                    }
                }
            });
            return this;
        }

        public IconBuilder withAnimation() {
            iconView.animated = true;
            return this;
        }

        /**
         * Long press. In edit mode it starts a drag immediately if the listener allows it.
         * Otherwise it shows the item popup and schedules longPressTask, so holding for another
         * 1500 ms starts the drag. The event is consumed on every path except the guard's return
         * false.
         */
        public IconBuilder withLongPress(Item item, DragInfo.DragSource source, DragListener listener) {
            this.longPressTask = new LongPressRunnable(iconView.getContext(), iconView, item, source, listener);

            iconView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    try {
                        // Returning false here leaves the long press unconsumed. A null
                        // Home.instance throws inside the try, is ignored, and handling continues.
                        if (Home.instance.desktop.canHandleTouch() == false || Application.getInstance2().isReady == false) {
                            return false;
                        }
                    } catch (Exception e) {
                    }

                    if (Home.instance != null) {
                        // Home is told about every long press that passes the guard, before edit
                        // mode is checked.
                        Home.instance.onIconLongPress();
                        if (Home.instance.editMode) {
                            if (listener != null) {
                                boolean canStart = listener.canStart(iconView);
                                if (!canStart) {
                                    return true;
                                }
                            }

                            iconView.clearAnimation();
                            LauncherItemHelper.startDrag(iconView, item, source, listener);
                            return true;
                        }
                    }

                    // The hint toast appears only until LongPressRunnable has raised the counter
                    // to 2.
                    if (AppSettings.getInstance() != null && AppSettings.getInstance().getToastPopupAppItem() < 2) {
                        Toast.makeText(iconView.getContext(), iconView.getContext().getString(R.string.popup_app_item_keep_pressing), Toast.LENGTH_SHORT).show();
                    }
                    StringUtils.vibrate(context);
                    // The view's context is cast to Activity, so the view must sit in an activity.
                    // showPopup receives an empty action listener.
                    ItemHelper.showPopup((Activity) iconView.getContext(), view, item, new ItemHelper.ItemActionListener() {
                    }, false, true);
                    try {
                        // The task is recreated if missing, then any earlier pending copy is
                        // removed, so only one delayed drag is ever queued.
                        if (longPressTask == null) {
                            longPressTask = new LongPressRunnable(iconView.getContext(), iconView, item, source, listener);
                        }

                        iconView.removeCallbacks(longPressTask);
                    } catch (Exception e) {
                    }
                    // keeping the finger down turns the popup into a drag
                    iconView.postDelayed(longPressTask, 1500);

                    return true;
                }
            });
            return this;
        }

        /**
         * Cancels a pending long-press drag when the finger lifts, the gesture is cancelled, or
         * the finger moves 50 px or more on either axis from where it went down. It also records
         * the touch position for Home. It returns false so the view's own click and long-click
         * handling still run.
         */
        public IconBuilder withTouch(Item item, SwipeGestureListener.GestureCallback callback) {
            iconView.setOnTouchListener(new OnTouchListener() {
                // Raw screen coordinates of the latest ACTION_DOWN, kept per listener.
                private float downX;
                private float downY;

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = event.getRawX();
                            downY = event.getRawY();
                            // falls through; the deltas are zero here, so the move check breaks
                        case MotionEvent.ACTION_MOVE:
                            float deltaX = event.getRawX() - downX;
                            float deltaY = event.getRawY() - downY;
                            // Example: down at (100, 200) and a move to (130, 240) give deltas of
                            // 30 and 40, both under 50, so the task stays queued. A move to (160,
                            // 200) gives 60, which falls through to the removal.
                            if (Math.abs(deltaX) < 50 && Math.abs(deltaY) < 50) {
                                break;
                            }
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            try {
                                iconView.removeCallbacks(longPressTask);
                            } catch (Exception e) {
                            }
                    }
                    // Stored in this view's own coordinates, not raw screen ones, and updated on
                    // every event.
                    Home.touchX = (int) event.getX();
                    Home.touchY = (int) event.getY();
                    return false;
                }
            });
            return this;
        }
    }

    /**
     * canStart is checked before every drag started from this view, both in edit mode and from
     * LongPressRunnable; returning false cancels that drag.
     */
    public interface DragListener {
        boolean canStart(View view);

        void onEnd(View view);
    }

    /**
     * Sets up the three paints and the shared uninstall icon. The label text size is
     * getSmallSpacing, the same height onMeasure reserves for the label band. The badge text size
     * is the settings icon size divided by 4.6. The label colour follows the dark-wallpaper flag,
     * and is white when dark.
     */
    public LauncherIconView(Context context, AttributeSet attrs) {
        super(context, attrs);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (uninstallIcon == null) {
            if (Build.VERSION.SDK_INT >= 21) {
                uninstallIcon = getContext().getResources().getDrawable(R.drawable.ic_uninstall_new, null);
            } else {
                uninstallIcon = getContext().getResources().getDrawable(R.drawable.ic_uninstall_new);
            }
        }
        // Makes sure onDraw is called for this plain View, whose look comes entirely from onDraw.
        setWillNotDraw(false);
        setDrawingCacheEnabled(true);
        setWillNotCacheDrawing(false);

        labelPaint.setTextSize(AppSettings.getInstance().getSmallSpacing());
        if (AppSettings.getInstance() != null) {
            if (AppSettings.getInstance().isDarkWallpaper()) {
                labelPaint.setColor(Color.WHITE);
            } else {
                labelPaint.setColor(ContextCompat.getColor(getContext(), R.color.label_text_color_black));
            }
        } else {
            labelPaint.setColor(Color.WHITE);
        }

        labelPaint.setTypeface(BaseTypeface.getRegular());
        if (Build.VERSION.SDK_INT >= 21) {
            // setLetterSpacing exists only from API 21, so older versions keep the default
            // spacing.
            labelPaint.setLetterSpacing(0.03f);
        }

        useLargeLayout = ((Application) context.getApplicationContext()).isIosTheme();

        badgePaint.setTextSize(AppSettings.getInstance().getIconSize() / 4.6f);
        badgePaint.setColor(Color.WHITE);
    }

    /**
     * Finds the text size at which s spans expectedWidth: measure at 48 px, scale linearly, then
     * measure again. Example: if "12" is 60 px wide at 48, a 30 px target gives size 24 and a
     * width of about 30. The new size is left on the paint, and {width, height} is returned.
     */
    private int[] measureText(Paint paint, float expectedWidth, String s) {
        paint.setTextSize(48);
        Rect bounds = new Rect();
        paint.getTextBounds(s, 0, s.length(), bounds);

        paint.setTextSize(expectedWidth * 48 / bounds.width());
        paint.getTextBounds(s, 0, s.length(), bounds);
        return new int[]{bounds.width(), bounds.height()};
    }

    /**
     * Overlay for the item whose package is entry 6 of ItemStates.packageNames. It draws today's
     * day of month, and in the large layout the weekday above it, on top of the blank face chosen
     * in setIconNew. Drawing is shifted to the icon's corner by offsetX and offsetY.
     */
    private void drawCalendar(Canvas c) {
        try {
            // A null item still draws; only a different package returns early.
            if (getItem() != null && !getItem().getPackageName().equals(ItemStates.packageNames.get(6))) {
                return;
            }
            Calendar now = Calendar.getInstance();

            String date = "" + now.get(Calendar.DAY_OF_MONTH);

            c.save();
            c.translate(offsetX, offsetY);

            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.parseColor("#336f5e"));

            int[] bounds;
            if (useLargeLayout) {

                // Target widths depend on the digit count and on the narrow glyph 1. With iconSize
                // 180: "1" aims at 30 px, "7" at 50, "21" at about 82, and "15" at 100. x is moved
                // left by 1.1 or 1.2 times half the width, and the baseline sits height/1.2 below
                // centre.
                if (date.length() == 1) {
                    if (date.equals("1")) {
                        bounds = measureText(textPaint, iconSize / 6, date);
                        c.drawText(date, iconSize / 2 - bounds[0] / 2f * 1.2f, iconSize / 2 + bounds[1] / 1.2f, textPaint);
                    } else {
                        bounds = measureText(textPaint, iconSize / 3.6f, date);
                        c.drawText(date, iconSize / 2 - bounds[0] / 2f * 1.1f, iconSize / 2 + bounds[1] / 1.2f, textPaint);
                    }
                } else {
                    if (date.equals("11") || date.equals("21") || date.equals("31")) {
                        bounds = measureText(textPaint, iconSize / 2.2f, date);
                        c.drawText(date, iconSize / 2 - bounds[0] / 2f * 1.2f, iconSize / 2 + bounds[1] / 1.2f, textPaint);
                    } else {
                        bounds = measureText(textPaint, iconSize / 1.8f, date);
                        c.drawText(date, iconSize / 2 - bounds[0] / 2f * 1.1f, iconSize / 2 + bounds[1] / 1.2f, textPaint);
                    }
                }
            } else {
                // Smaller layout: targets of iconSize/10, /7 or /4, centred exactly, with the
                // baseline height/1.5 below centre.
                if (date.length() == 1) {
                    if (date.equals("1")) {
                        bounds = measureText(textPaint, iconSize / 10, date);
                    } else {
                        bounds = measureText(textPaint, iconSize / 7, date);
                    }
                } else {
                    bounds = measureText(textPaint, iconSize / 4, date);
                }

                c.drawText(date, iconSize / 2 - bounds[0] / 2f, iconSize / 2 + bounds[1] / 1.5f, textPaint);
            }

            if (useLargeLayout) {
                Paint thuPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                thuPaint.setColor(Color.WHITE);
                thuPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.icon_calendar_text_thu_size));
                // Locale.US keeps the three-letter English weekday, upper-cased (for example MON),
                // whatever the device language.
                String thu3 = now.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US);
                thu3 = thu3.toUpperCase();

                // Per-day divisor for the weekday's target width; a larger value gives narrower
                // text. With iconSize 180, Friday targets 180/3.4 ≈ 53 px and Tuesday 180/2.8 ≈ 64
                // px. 2.7 stays only if no case matches.
                float multiture = 2.7f;

                switch (now.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.MONDAY:
                        multiture = 2.5f;
                        break;
                    case Calendar.TUESDAY:
                        multiture = 2.8f;
                        break;
                    case Calendar.WEDNESDAY:
                        multiture = 2.5f;
                        break;
                    case Calendar.THURSDAY:
                        multiture = 2.6f;
                        break;
                    case Calendar.FRIDAY:
                        multiture = 3.4f;
                        break;
                    case Calendar.SATURDAY:
                        multiture = 2.8f;
                        break;
                    case Calendar.SUNDAY:
                        multiture = 2.6f;
                        break;
                }


                int[] thuBounds = measureText(thuPaint, iconSize / multiture, thu3);
                // the weekday sits above the date, offset by the date's height
                c.drawText(thu3, (iconSize - thuBounds[0]) / 2, (iconSize / 2) - bounds[1] * 0.62f, thuPaint);
            }

            c.restore();
        } catch (Exception e) {
            Logger.error("draw calendar", e);
        }
    }

    /**
     * Overlay for entry 8 of ItemStates.packageNames. It draws black hour and minute hands, plus a
     * red 2 px second hand in the large layout, over the static face from setIconNew. Hands start
     * at the centre of an iconSize square after translating to the icon's corner.
     */
    private void drawClock(Canvas c) {
        try {
            if (getItem() != null && !getItem().getPackageName().equals(ItemStates.packageNames.get(8))) {
                return;
            }
            Calendar now = Calendar.getInstance();

            // HOUR is the 12-hour field, from 0 to 11.
            float hh = now.get(Calendar.HOUR);
            float mm = now.get(Calendar.MINUTE);
            float ss = now.get(Calendar.SECOND);

            c.save();
            c.translate(offsetX, offsetY);

            Paint clockPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (useLargeLayout) {
                clockPaint.setStrokeWidth(iconSize / 32.f);
            } else {
                clockPaint.setStrokeWidth(iconSize / 20.f);
            }
            clockPaint.setStrokeCap(Paint.Cap.ROUND);
            clockPaint.setStyle(Paint.Style.FILL);
            clockPaint.setColor(Color.BLACK);

            Paint red = new Paint(Paint.ANTI_ALIAS_FLAG);
            red.setStrokeWidth(2);
            red.setStrokeCap(Paint.Cap.ROUND);
            red.setStyle(Paint.Style.FILL);
            red.setColor(Color.RED);

            // Angles are in degrees clockwise from twelve, and the hour hand also moves half a
            // degree per minute. Example at 3:30:15: hour 105, minute 180, second 90.
            float hAngle = hh * 360 / 12 + mm * 30 / 60.f;
            float mAngle = mm * 360 / 60.f;
            float sAngle = ss * 360 / 60.f;

            // Lengths are fractions of iconSize. Large layout: hour 0.175, minute 0.275. Small
            // layout: 0.15 and 0.225. The second hand uses 0.275 but is drawn only in the large
            // layout.
            float hLength = iconSize * 0.7f / 4.f;
            float mLength = iconSize * 1.1f / 4.f;
            if (!useLargeLayout) {
                hLength = iconSize * 0.6f / 4.f;
                mLength = iconSize * 0.9f / 4.f;
            }
            float sLength = iconSize * 1.1f / 4.f;

            drawHand(c, clockPaint, hAngle, hLength, iconSize, iconSize);
            drawHand(c, clockPaint, mAngle, mLength, iconSize, iconSize);
            if (useLargeLayout) {
                drawHand(c, red, sAngle, sLength, iconSize, iconSize);
            }

            c.restore();
        } catch (Exception e) {
            Logger.error("draw clock", e);
        }
    }

    /**
     * Draws a line from the centre of a width×height box at a clock angle. Each quarter uses its
     * own sin/cos split and signs because screen y grows downward: 0 points up, 90 right, 180
     * down, 270 left. Example: angle 45 and length 10 end at (+7.07, -7.07) from centre. Anything
     * outside [0, 270) takes the last branch.
     */
    private void drawHand(Canvas c, Paint paint, float angle, float length, float width, float height) {
        if (angle >= 0 && angle < 90) {
            double theta = 90 - angle;
            float x = (float) Math.cos(Math.toRadians(theta)) * length;
            float y = (float) Math.sin(Math.toRadians(theta)) * length;
            c.drawLine(width / 2, height / 2, width / 2 + x, height / 2 - y, paint);
        } else if (angle >= 90 && angle < 180) {
            double theta = 90 - (angle - 90);
            float x = (float) Math.sin(Math.toRadians(theta)) * length;
            float y = (float) Math.cos(Math.toRadians(theta)) * length;
            c.drawLine(width / 2, height / 2, width / 2 + x, height / 2 + y, paint);
        } else if (angle >= 180 && angle < 270) {
            double theta = (angle - 180);
            float x = (float) Math.sin(Math.toRadians(theta)) * length;
            float y = (float) Math.cos(Math.toRadians(theta)) * length;
            c.drawLine(width / 2, height / 2, width / 2 - x, height / 2 + y, paint);
        } else {
            double theta = 90 - (angle - 270);
            float x = (float) Math.sin(Math.toRadians(theta)) * length;
            float y = (float) Math.cos(Math.toRadians(theta)) * length;
            c.drawLine(width / 2, height / 2, width / 2 - x, height / 2 - y, paint);
        }
    }

    /**
     * Draws the label centred under the icon, with its baseline 4 dp below getHeight minus
     * offsetY. An empty or hidden label draws nothing.
     */
    private void drawLabel(Canvas c) {
        if (!TextUtils.isEmpty(label) && showLabel) {
            Rect r = new Rect();
            labelPaint.getTextBounds(label, 0, label.length(), r);

            if (r.width() > 0 && label.length() != 0) {

                // Average glyph width; charCount is how many such characters overflow the view.
                // Example: 20 characters, 200 px of text, 120 px view gives 10 px each and
                // ceil(80/10) = 8 over, so 20-3-8 = 9 characters are kept and "..." is added.
                float widthPerChar = ((float) r.width() / (float) (label.length()));

                int charCount = (int) (Math.ceil((label.length() * widthPerChar - this.getWidth()) / widthPerChar));

                // Centred, but never closer than 8 px to the left edge; overflowing labels give a
                // negative centre and so start at 8.
                float labelX = Math.max(8, (this.getWidth() - r.width()) / 2f);

                // labels wider than the view are cut and end with an ellipsis
                if (r.width() > this.getWidth() && label.length() - 3 - charCount > 0) {
                    try {
                        c.drawText(label.substring(0, label.length() - 3 - charCount) + "...", labelX, getHeight() - offsetY + StringUtils.dpToPx(getContext(), 4), labelPaint);
                    } catch (Exception e) {
                        c.drawText(label, labelX, getHeight() - offsetY + StringUtils.dpToPx(getContext(), 4), labelPaint);
                    }
                } else {
                    // Also reached when the label is too wide but too short to keep any characters
                    // before the ellipsis; the full label is then drawn.
                    c.drawText(label, labelX, getHeight() - offsetY + StringUtils.dpToPx(getContext(), 4), labelPaint);
                }
            }
        }
    }

    /**
     * Re-applies the constructor's colour rule from the current dark-wallpaper flag and
     * invalidates. Errors are only logged, and the redraw still happens.
     */
    public void refreshLabelColor() {
        try {
            if (AppSettings.getInstance().isDarkWallpaper()) {
                labelPaint.setColor(Color.WHITE);
            } else {
                labelPaint.setColor(ContextCompat.getColor(getContext(), R.color.label_text_color_black));
            }
        } catch (Exception e) {
            Logger.log("error change label color: " + e.getMessage());
        }
        super.invalidate();
    }

    /**
     * The call order sets the stacking: label first, then icon, then the calendar or clock overlay
     * on top of the icon. A missing entry in packageNames throws here and is ignored, so no
     * overlay is drawn.
     */
    private void drawContent(Canvas c) {
        drawLabel(c);
        drawIcon(c);

        try {
            if (getItem() != null) {
                if (getItem().getPackageName().equals(ItemStates.packageNames.get(6))) {
                    drawCalendar(c);
                } else if (getItem().getPackageName().equals(ItemStates.packageNames.get(8))) {
                    drawClock(c);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height reserves iconSize plus the label band when shown, plus 2 dp; width is exactly the
        // icon. Example: iconSize 144 and spacing 36 give 144 wide and 180 px plus 2 dp tall. The
        // incoming measure specs are not consulted.
        float spacing = iconSize + (showLabel ? AppSettings.getInstance().getSmallSpacing() : 0);

        int newWidth = (int) Math.ceil(iconSize);
        int newHeight = (int) Math.ceil((int) spacing) + LauncherHelper.dpToPx(2, getContext());

        setMeasuredDimension(newWidth, newHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Centres the icon-plus-label block vertically and the icon horizontally. These shared
        // values must be set before drawContent reads them.
        offsetY = (getHeight() - iconSize - (showLabel ? AppSettings.getInstance().getSmallSpacing() : 0)) / 2.f;
        offsetX = (getWidth() - iconSize) / 2.f;

        drawContent(canvas);

        // Badges and the uninstall mark are drawn only when Home.instance exists.
        if (Home.instance != null) {
            // Badges are hidden in edit mode. They need API 19 and a running notification service
            // holding a count map keyed by package name.
            if (!Home.instance.editMode && Build.VERSION.SDK_INT >= 19) {
                if (NotificationServiceCustom.myService != null && NotificationServiceCustom.myService.getHashMapNotification() != null) {
                    try {
                        // The badge centre sits on the icon's top-right corner, but never closer
                        // to the view's top than the badge text size.
                        badgeX = offsetX + iconSize;
                        badgeY = offsetY;
                        if (badgeY < badgePaint.getTextSize()) {
                            badgeY = badgePaint.getTextSize();
                        }

                        int countNotification = 0;

                        if (getTag() instanceof Item) {
                            Item item = getItem();

                            // A folder sums the counts of its member packages. An item whose class
                            // is WeatherDetailNewActivity gets no badge.
                            if (item.getType() == Item.Type.GROUP) {

                                for (int i = 0; i < item.getGroupItems().size(); i++) {
                                    Item item1 = item.getGroupItems().get(i);

                                    if (NotificationServiceCustom.myService.getHashMapNotification().get(item1.getPackageName()) != null) {
                                        countNotification = countNotification + (Integer) NotificationServiceCustom.myService.getHashMapNotification().get(item1.getPackageName());
                                    }
                                }

                            } else if (!(item.getClassName().equals(WeatherDetailNewActivity.class.getName()))) {
                                if (NotificationServiceCustom.myService.getHashMapNotification().get(item.getPackageName()) != null) {
                                    countNotification = (Integer) NotificationServiceCustom.myService.getHashMapNotification().get(item.getPackageName());
                                }

                                // When the package has no count, entries 1 and 2 of
                                // ItemStates.packageNames each fall back to two other packages,
                                // trying the second only if the first gave nothing.
                                if (countNotification == 0) {
                                    try {
                                        if (item.getPackageName().equals(ItemStates.packageNames.get(1))) {
                                            if (NotificationServiceCustom.myService.getHashMapNotification().get("com.android.server.telecom") != null) {
                                                countNotification += (Integer) NotificationServiceCustom.myService.getHashMapNotification().get("com.android.server.telecom");
                                            }
                                            if (countNotification == 0) {
                                                if (NotificationServiceCustom.myService.getHashMapNotification().get("com.android.phone") != null) {
                                                    countNotification += (Integer) NotificationServiceCustom.myService.getHashMapNotification().get("com.android.phone");
                                                }
                                            }
                                        } else if (item.getPackageName().equals(ItemStates.packageNames.get(2))) {
                                            if (NotificationServiceCustom.myService.getHashMapNotification().get("com.android.messaging") != null) {
                                                countNotification += (Integer) NotificationServiceCustom.myService.getHashMapNotification().get("com.android.messaging");
                                            }
                                            if (countNotification == 0) {
                                                if (NotificationServiceCustom.myService.getHashMapNotification().get("com.android.mms.service") != null) {
                                                    countNotification += (Integer) NotificationServiceCustom.myService.getHashMapNotification().get("com.android.mms.service");
                                                }
                                            }
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }

                        // Counts under 10 get a circle; larger counts get a rounded rectangle.
                        if (countNotification > 0) {
                            Rect textBounds = new Rect();
                            if (countNotification < 10) {
                                // The radius comes from the width of "88", so every single-digit
                                // badge uses the same circle. The digit 1 is offset left by 0.8 of
                                // its width, other digits by 0.6.
                                badgePaint.getTextBounds("88", 0, 2, textBounds);

                                canvas.save();
                                canvas.translate(badgeX, badgeY);
                                circlePaint.setColor(Color.RED);
                                canvas.drawCircle(0, 0, textBounds.width() * 0.7f, circlePaint);
                                canvas.restore();


                                canvas.save();
                                String s = String.valueOf(countNotification);
                                badgePaint.getTextBounds(s, 0, s.length(), textBounds);
                                if (countNotification == 1) {
                                    canvas.translate(badgeX - textBounds.width() * 0.8f, badgeY + textBounds.height() * 0.5f);
                                } else {
                                    canvas.translate(badgeX - textBounds.width() * 0.6f, badgeY + textBounds.height() * 0.5f);
                                }

                                canvas.drawText(s, 0, 0, badgePaint);
                                canvas.restore();
                            } else {
                                // For two or more digits, the text is placed so it ends near the
                                // badge centre, with less shift when the last digit is 1 (0 versus
                                // 0.3 of that digit's width). The pill is the text bounds grown by
                                // 6 dp on every side, with 10 dp corners.
                                String s = "" + countNotification;
                                String lastString = s.substring(s.length() - 1);
                                badgePaint.getTextBounds(s, 0, s.length(), textBounds);

                                Rect rectLastString = new Rect();
                                badgePaint.getTextBounds(lastString, 0, lastString.length(), rectLastString);

                                Paint paintDrawableBadge = new Paint(Paint.ANTI_ALIAS_FLAG);
                                paintDrawableBadge.setColor(Color.RED);

                                canvas.save();
                                if (lastString.equals("1")) {
                                    canvas.translate(badgeX - textBounds.width() + rectLastString.width() * 0 - StringUtils.dpToPx(getContext(), 6), badgeY + textBounds.height() / 2f + StringUtils.dpToPx(getContext(), 6));
                                } else {
                                    canvas.translate(badgeX - textBounds.width() + rectLastString.width() * 0.3f - StringUtils.dpToPx(getContext(), 6), badgeY + textBounds.height() / 2f + StringUtils.dpToPx(getContext(), 6));
                                }

                                RectF rectDraw = new RectF(textBounds.left, textBounds.top - (StringUtils.dpToPx(getContext(), 6) * 2), textBounds.right + StringUtils.dpToPx(getContext(), 6) * 2, textBounds.bottom);
                                canvas.drawRoundRect(rectDraw, StringUtils.dpToPx(getContext(), 10), StringUtils.dpToPx(getContext(), 10), paintDrawableBadge);

                                canvas.restore();

                                canvas.save();
                                // The text uses the same x shift as the pill but without the 6 dp
                                // offsets, so it sits inside the pill's padding.
                                String s1 = String.valueOf(countNotification);
                                badgePaint.getTextBounds(s1, 0, s1.length(), textBounds);
                                if (lastString.equals("1")) {
                                    canvas.translate(badgeX - textBounds.width() + rectLastString.width() * 0, badgeY + textBounds.height() / 2f);
                                } else {
                                    canvas.translate(badgeX - textBounds.width() + rectLastString.width() * 0.3f, badgeY + textBounds.height() / 2f);
                                }

                                canvas.drawText(s1, 0, 0, badgePaint);
                                canvas.restore();
                            }

                        }
                    } catch (Exception e) {
                        Logger.error("error draw badge notification icon", e);
                    }
                }
            }

            // In edit mode, app and shortcut icons get the uninstall mark at iconSize/2.2, pushed
            // out past the top-left corner by size/2.4. Example: iconSize 176 gives an 80 px mark
            // about 33 px outside the corner.
            if (Home.instance.editMode && uninstallIcon != null) {
                if (getTag() instanceof Item && (((Item) getTag()).getType() == Item.Type.SHORTCUT || ((Item) getTag()).getType() == Item.Type.APP)) {
                    float _size = iconSize / 2.2f;
                    canvas.save();
                    canvas.translate(offsetX - _size / 2.4f, offsetY - _size / 2.4f);
                    uninstallIcon.setBounds(0, 0, (int) _size, (int) _size);
                    uninstallIcon.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }

    /**
     * With no drawable set, the tag's icon is fetched and cached in iconDrawable. If there is
     * still none, the Throwable catch leaves only the label and overlays.
     */
    private void drawIcon(Canvas canvas) {
        try {
            if (iconDrawable == null) {
                try {
                    iconDrawable = ((Item) getTag()).getIconNew();
                } catch (Exception e) {

                }
            }

            canvas.save();
            canvas.translate(offsetX, offsetY);
            iconDrawable.setBounds(0, 0, (int) (iconSize), (int) (iconSize));
            iconDrawable.draw(canvas);
            canvas.restore();
        } catch (Throwable t) {
        }
    }

    public View getView() {
        return this;
    }

    /**
     * Stores the drawable. For entries 6 and 8 of ItemStates.packageNames it is replaced by a
     * blank calendar or clock face matching the theme, which drawCalendar and drawClock paint
     * over. The swap happens only when the tag already holds an Item. This method does not
     * invalidate.
     */
    public void setIconNew(Drawable drawable) {
        this.iconDrawable = drawable;

        try {
            if (getTag() instanceof Item) {
                Item item = (Item) getTag();

                if (item.getPackageName().equals(ItemStates.packageNames.get(6))) {
                    if (Application.getInstance2().isIosTheme()) {
                        iconDrawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_ios_calendar_null, null);
                    } else {
                        iconDrawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_android_calendar_null, null);
                    }
                } else if (item.getPackageName().equals(ItemStates.packageNames.get(8))) {
                    if (Application.getInstance2().isIosTheme()) {
                        iconDrawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_ios_clock, null);
                    } else {
                        iconDrawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_android_clock, null);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public Drawable getIconNew() {
        return iconDrawable;
    }

    /**
     * Returns null whenever the tag is not an Item; the overlay and badge code check for this.
     */
    public Item getItem() {
        if (getTag() instanceof Item) {
            return (Item) getTag();
        }
        return null;
    }

    public float getIconSize() {
        return iconSize;
    }

    /**
     * The size is only stored; a new layout pass is needed before onMeasure uses it.
     */
    public void setIconSize(float px) {
        this.iconSize = px;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
