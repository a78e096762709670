/*
 * Draws one launcher entry as a plain View: a square icon of the configured size, centred
 * horizontally, with an optional one-line label below it that ends in "..." when it is wider than
 * the view. onDraw recomputes the static offsetX and offsetY just before drawLabel and drawIcon
 * read them, so every instance shares both values. A click starts the app passed to setApp or to
 * the builder. A long press opens the options menu for the stored item, which setItem or the
 * builder supplies and setApp leaves unset.
 */
package com.ralrefen.openlauncher.widget;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.ItemHelper;
import com.alnolor.base.dao.BaseTypeface;
import com.launcher.launcher2022.R;

import app.launcher.helper.AppSettings;
import app.launcher.helper.LauncherHelper;
import app.launcher.helper.StringUtils;

public class AppItemView extends View {
    /**
     * Top-left corner of the icon inside the view. These are static, so each instance's onDraw
     * writes them and then reads them straight away while that instance draws.
     */
    public static float offsetY, offsetX;
    /**
     * Edge length in pixels of the square icon, and also the measured width. The constructor takes
     * its first value from AppSettings.
     */
    private float iconSize;
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showLabel = true;
    private String label;
    private Drawable icon;
    private Item item;

    private void drawIcon(Canvas canvas) {
        try {
            if (icon == null) {
                return;
            }
            canvas.save();
            // The icon is drawn at its own size starting from (offsetX, offsetY), so a view wider
            // than iconSize centres it. Any failure while drawing is swallowed, so one bad
            // drawable does not break the frame.
            canvas.translate(offsetX, offsetY);
            icon.setBounds(0, 0, (int) iconSize, (int) iconSize);
            icon.draw(canvas);
            canvas.restore();
        } catch (Throwable ignore) {

        }
    }

    private void drawLabel(Canvas canvas) {
        if (TextUtils.isEmpty(label) || !showLabel) {
            return;
        }
        Rect bounds = new Rect();
        labelPaint.getTextBounds(label, 0, label.length(), bounds);

        if (bounds.width() <= 0) {
            return;
        }
        if (label.length() == 0) {
            return;
        }
        // Worked case: a 10-character label measuring 200 px in a 150 px view gives 20 px per
        // character and 50 px of overflow. That makes charsToRemove = ceil(2.5) = 3, so 10 - 3 - 3
        // = 4 characters plus "..." are drawn.
        float averageCharacterWidth = ((float) bounds.width()) / label.length();
        float minimumLabelWidth = label.length() * averageCharacterWidth;
        float emptySpace = minimumLabelWidth - getWidth();
        int charsToRemove = (int) Math.ceil(emptySpace / averageCharacterWidth);

        // The text is centred when it fits. Otherwise it is pinned 8 px from the left edge,
        // because the centred start would be negative.
        float textX = Math.max(8.0f, (getWidth() - bounds.width()) / 2.0f);

        // If truncate label
        if (bounds.width() > getWidth() && label.length() - 3 - charsToRemove > 0) {
            try {
                // The baseline sits 4 dp below the point that lies offsetY above the bottom edge.
                canvas.drawText(label.substring(0, (label.length() - 3 - charsToRemove)) + "...",
                        textX, getHeight() - offsetY + StringUtils.dpToPx(getContext(), 4), labelPaint);
            } catch (Exception e) {
                canvas.drawText(label, textX, getHeight() - offsetY + StringUtils.dpToPx(getContext(), 4), labelPaint);
            }
        } else {
            canvas.drawText(label, textX, getHeight() - offsetY + StringUtils.dpToPx(getContext(), 4), labelPaint);
        }

    }

    private void drawContent(Canvas canvas) {
        // The label is drawn first, so the icon covers it wherever the two overlap.
        drawLabel(canvas);
        drawIcon(canvas);
    }

    public AppItemView(Context context) {
        this(context, null);
    }

    public float getIconSize() {
        return iconSize;
    }

    public String getLabel() {
        return label;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The label's reserved spacing is left out of the centring, which lifts the icon when
        // labels show. With a height of 160, iconSize 100 and spacing 20, offsetY is (160 - 100 -
        // 20) / 2 = 20.
        offsetY = (getHeight() - iconSize - (showLabel ? AppSettings.getInstance().getSmallSpacing() : 0)) / 2.0f;
        offsetX = (getWidth() - iconSize) / 2.0f;
        drawContent(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Width is exactly the icon size, whatever the parent's measure specs ask for.
        float cellWidth = iconSize;

        // A nonzero gridRows from the Application is used directly as the height in pixels.
        // Otherwise the height is the icon plus the label spacing plus 140 dp.
        float cellHeight = Application.getInstance2().gridRows != 0 ?
                Application.getInstance2().gridRows :
                (iconSize + (showLabel ? AppSettings.getInstance().getSmallSpacing() : 0) + LauncherHelper.dpToPx(140, getContext()));

        setMeasuredDimension((int) Math.ceil(cellWidth), (int) Math.ceil((int) cellHeight));
    }

    /**
     * Opens the item options menu. It returns true when the menu is shown, so the long press is
     * then consumed.
     */
    private boolean onItemLongClick(View view) {
        // With no item or no live Home there is no menu to show, so returning false lets the long
        // press fall through.
        if (item != null) {
            Home home = Home.instance;
            if (home != null) {
                ItemHelper.showItemOptions(home, this, item, new ItemHelper.ItemActionListener() {
                }, true, false);
                return true;
            }
        }
        return false;
    }

    public AppItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The same setting sets the text size here and the label's reserved space in onDraw and
        // onMeasure.
        labelPaint.setTextSize(AppSettings.getInstance().getSmallSpacing());
        if(AppSettings.getInstance() != null){
            // Labels are white on dark wallpapers and use a dark resource colour otherwise.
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

        iconSize = AppSettings.instance.getIconSize();

        setOnLongClickListener(this::onItemLongClick);
    }


    public View getView() {
        return this;
    }

    /**
     * Unlike the builder's withApp, this sets the label, icon and click handling but not the item,
     * so a long press does nothing until setItem is called.
     */
    public void setApp(final App app) {
        setLabel(app.getLabel());
        setIcon(app.getIcon());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherHelper.startAppWithView(getContext(), app, AppItemView.this);
            }
        });
    }

    /**
     * These setters only store the value. Nothing invalidates or re-measures the view, so a change
     * shows on the next draw or measure pass the caller triggers.
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setIconSize(float size) {
        this.iconSize = size;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public void setLabel(String newLabel) {
        this.label = newLabel;
    }

    /**
     * Builds a view for an app and wraps the app as a new item, so the long-press options menu has
     * something to show.
     */
    public static class AppItemViewBuilder {
        private AppItemView view;

        public AppItemViewBuilder(Context context) {
            view = new AppItemView(context);
        }

        public AppItemViewBuilder withApp(final App app) {
            view.setItem(Item.newAppItem(app));
            view.setLabel(app.getLabel());
            view.setIcon(app.getIcon());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the built view itself to the launch call, alongside the app.
                    LauncherHelper.startAppWithView(view.getContext(), app, view);
                }
            });
            return this;
        }

        public AppItemView build() {
            return view;
        }
    }
}
