/*
 * Draws a category of apps as a square tile holding a two-by-two grid of icons over a blurred
 * background. initPaint creates the four icon views and wires their listeners, setCategoryItem
 * fills them from a CategoryItem, and onMeasure and onLayout size the tile and place the icons
 * using icon size and spacing from AppSettings. A tap on an icon starts that app and a long press
 * opens the item popup on Home.instance. When the category has more than four apps, the fourth
 * slot shows the category's grid drawable, and tapping it or the tile reports the category to the
 * listener.
 */
package com.ralrefen.openlauncher.al;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralrefen.openlauncher.Application;
import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.ItemHelper;
import com.ralrefen.openlauncher.widget.BlurViewColor;

import app.launcher.helper.AppSettings;
import app.launcher.helper.LauncherHelper;

public class CategoryFolder extends BlurViewColor {

    private ImageView firstIcon;
    private ImageView secondIcon;
    private ImageView thirdIcon;
    private ImageView fourthIcon;

    private int iconSize;
    private int iconMargin;

    /**
     * Category currently shown. Until setCategoryItem runs it is null, and then every icon handler
     * does nothing.
     */
    private CategoryItem category;

    /**
     * Receives the category when it has more than four apps and the fourth slot or the tile is
     * tapped; it may stay null.
     */
    private OnFolderClickListener listener;

    public CategoryFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void onFirstIconClick(View view) {
        if (null != category && category.getApps().size() > 0) {
            LauncherHelper.startAppWithView(getContext(), category.getApps().get(0), firstIcon);
        }
    }

    /**
     * Builds an app Item from the first app and shows its popup anchored on the first icon.
     * Home.instance is read on each press, and no popup is shown while it is null.
     */
    private boolean onFirstIconLongClick(View view) {
        if (null != category && category.getApps().size() > 0) {
            Item item = Item.newAppItem(category.getApps().get(0));
            Home home = Home.instance;
            if (null != home) {
                ItemHelper.showPopup(home, firstIcon, item, new ItemHelper.ItemActionListener() {}, true, false);
                return true;
            }

        }
        // Returns false when no popup is shown, so the long press is not reported as
        // consumed.
        return false;
    }

    private void onSecondIconClick(View view) {
        if (null != category && category.getApps().size() > 1) {
            LauncherHelper.startAppWithView(getContext(), category.getApps().get(1), secondIcon);
        }
    }

    private boolean onSecondIconLongClick(View view) {
        if (null != category && category.getApps().size() > 1) {
            Item item = Item.newAppItem(category.getApps().get(1));
            Home home = Home.instance;
            if (null != home) {
                ItemHelper.showPopup(home, secondIcon, item, new ItemHelper.ItemActionListener() {}, true, false);
                return true;
            }
        }
        return false;
    }

    private void onThirdIconClick(View view) {
        if (null != category && category.getApps().size() > 2) {
            LauncherHelper.startAppWithView(getContext(), category.getApps().get(2), thirdIcon);
        }
    }

    private boolean onThirdIconLongClick(View view) {
        if (null != category && category.getApps().size() > 2) {
            Item item = Item.newAppItem(category.getApps().get(2));
            Home home = Home.instance;
            if (null != home) {
                ItemHelper.showPopup(home, thirdIcon, item, new ItemHelper.ItemActionListener() {}, true, false);
                return true;
            }
        }
        return false;
    }

    /**
     * The fourth slot stands for the fourth app when there are exactly four apps, and for the rest
     * of the category when there are five or more. With 4 apps it starts apps.get(3); with 5 it
     * calls the listener so the whole category can be opened.
     */
    private void onFourthIconClick(View view) {
        if (null != category && category.getApps().size() > 3) {
            if (category.getApps().size() == 4) {
                LauncherHelper.startAppWithView(getContext(), category.getApps().get(3), fourthIcon);
            } else {
                if (null != listener) {
                    listener.onCategoryClick(this, category);
                }
            }
        }
    }

    /**
     * Only a slot that holds a real app gets a popup; with five or more apps the slot shows the
     * grid drawable, so the long press returns false.
     */
    private boolean onFourthIconLongClick(View view) {
        if (null != category && category.getApps().size() == 4) {
            Item item = Item.newAppItem(category.getApps().get(3));
            Home home = Home.instance;
            if (null != home) {
                ItemHelper.showPopup(home, fourthIcon, item, new ItemHelper.ItemActionListener() {}, true, false);
                return true;
            }
        }
        return false;
    }

    /**
     * A tap on the tile opens the category only when some apps don't fit in the four slots.
     */
    private void onFolderClick(View view) {
        if (category.getApps().size() > 4) {
            if (null != listener) {
                listener.onCategoryClick(this, category);
            }
        }
    }

    @Override
    public void initPaint() {
        super.initPaint();
        // Size and spacing are read once here, so later changes in AppSettings do not reach this
        // view.
        iconSize = AppSettings.getInstance().getIconSize();
        iconMargin = AppSettings.getInstance().getPaddingVertical();

        firstIcon = new ImageView(getContext());
        FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(-1, -1);
        addView(this.firstIcon, l);

        this.secondIcon = new ImageView(getContext());
        FrameLayout.LayoutParams l2 = new FrameLayout.LayoutParams(-1, -1);
        addView(this.secondIcon, l2);

        this.thirdIcon = new ImageView(getContext());
        FrameLayout.LayoutParams l3 = new FrameLayout.LayoutParams(-1, -1);
        addView(this.thirdIcon, l3);

        this.fourthIcon = new ImageView(getContext());
        FrameLayout.LayoutParams l4 = new FrameLayout.LayoutParams(-1, -1);
        addView(this.fourthIcon, l4);

        this.firstIcon.setOnClickListener(CategoryFolder.this::onFirstIconClick);
        this.firstIcon.setOnLongClickListener(CategoryFolder.this::onFirstIconLongClick);

        this.secondIcon.setOnClickListener(CategoryFolder.this::onSecondIconClick);
        this.secondIcon.setOnLongClickListener(CategoryFolder.this::onSecondIconLongClick);

        this.thirdIcon.setOnClickListener(CategoryFolder.this::onThirdIconClick);
        this.thirdIcon.setOnLongClickListener(CategoryFolder.this::onThirdIconLongClick);

        this.fourthIcon.setOnClickListener(CategoryFolder.this::onFourthIconClick);
        this.fourthIcon.setOnLongClickListener(CategoryFolder.this::onFourthIconLongClick);

        // Taps on the icons are consumed by their own listeners, so this one only sees taps on the
        // tile outside them.
        this.setOnClickListener(CategoryFolder.this::onFolderClick);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout positions the children first, then each icon is moved to its grid cell.
        // With iconMargin 10 and iconSize 100, the icons cover x 10–110 and 120–220 and y 10–110
        // and 120–220.
        super.onLayout(changed, left, top, right, bottom);

        //Icon 1
        this.firstIcon.layout(iconMargin, iconMargin, iconMargin + iconSize, iconMargin + iconSize);

        //Icon 2
        this.secondIcon.layout(iconMargin + iconSize + iconMargin, iconMargin, iconMargin + iconSize + iconMargin + iconSize, iconMargin + iconSize);

        //Icon 3
        this.thirdIcon.layout(iconMargin, iconMargin + iconSize + iconMargin, iconMargin + iconSize, iconMargin + iconSize + iconMargin + iconSize);

        //Icon 4
        this.fourthIcon.layout(iconMargin + iconSize + iconMargin, iconMargin + iconSize + iconMargin, iconMargin + iconSize + iconMargin + iconSize, iconMargin + iconSize + iconMargin + iconSize );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The tile is a square of half the screen width minus three vertical paddings, whatever
        // the measure specs say. For a 1080 px screen and padding 20 that is 540 - 60 = 480 px.
        int l = Application.getInstance2().getScreenWidth() / 2 - AppSettings.getInstance().getPaddingVertical() * 3;

        setMeasuredDimension(l, l);
    }

    public void setCategoryFolderListener(OnFolderClickListener categoryFolderListener) {
        listener = categoryFolderListener;
    }

    /**
     * Keeps the item by reference and refreshes all four slots. Slots past the app count are set
     * to null, so a reused tile shows no icon left over from an earlier category.
     */
    public void setCategoryItem(CategoryItem item) {
        category = item;

        if (item.getApps().size() > 0) {
            firstIcon.setImageDrawable(item.getApps().get(0).getIcon());
        }  else {
            firstIcon.setImageDrawable(null);
        }

        if (item.getApps().size() > 1) {
            secondIcon.setImageDrawable(item.getApps().get(1).getIcon());
        } else {
            secondIcon.setImageDrawable(null);
        }

        if (item.getApps().size() > 2) {
            thirdIcon.setImageDrawable(item.getApps().get(2).getIcon());
        } else {
            thirdIcon.setImageDrawable(null);
        }

        if (item.getApps().size() > 3) {
            if (item.getApps().size() == 4) {
                fourthIcon.setImageDrawable(item.getApps().get(3).getIcon());
            } else {
                // Five or more apps: the slot shows the category's cached grid drawable instead of
                // a single app icon.
                fourthIcon.setImageDrawable(item.getGroup());
            }
        } else {
            fourthIcon.setImageDrawable(null);
        }
    }

    /**
     * Implemented by the host to open a category that has more than four apps; the view passed is
     * this tile.
     */
    public interface OnFolderClickListener {
        void onCategoryClick(View view, CategoryItem item);
    }
}
