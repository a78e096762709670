/*
 * Shows a folder's items as a paged 3 by 3 grid that grows out of the folder icon and shrinks back
 * into it. show builds one CellLayout per nine items into pages, which GroupPagerAdapter serves to
 * the ViewPager, then positions and animates the grid once layout has run. Tapping an item
 * launches it, or in edit mode offers to uninstall the app or delete the shortcut. A long press
 * pulls the item out of the folder, updates the database and folder preview, and starts a drag.
 * dismiss animates back to the saved popupX and popupY, and only when that animation ends does it
 * clear pages and hide the view, so show can run again.
 */
package com.ralrefen.openlauncher.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.folder.FolderPreviewDrawable;
import app.folder.ItemViewFactory;
import app.launcher.helper.AppSettings;
import app.launcher.helper.LauncherHelper;

import com.ralrefen.openlauncher.activity.Home;
import com.ralrefen.openlauncher.activity.settings.SettingsActivity;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.DatabaseHelper;
import com.ralrefen.openlauncher.util.LauncherItemHelper;
import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import listener.ItemDropListener;
import app.launcher.helper.Logger;
import app.launcher.helper.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupPopupViewNew extends FrameLayout {

    /**
     * One CellLayout per page of up to nine items, filled by show and emptied at the end of the
     * dismiss animation; the pager adapter reads it directly.
     */
    private List<CellLayout> pages = new ArrayList<>();
    private PopupWindow.OnDismissListener dismissListener;
    private TextViewExt labelView;
    private ConstraintLayout popupLayout;
    private ViewPager groupPager;
    private PagerIndicator pagerIndicator;
    private LinearLayout pagerContainer;
    /**
     * Three rows of icon plus label plus padding, in pixels; set in show and used for both the
     * pager height and the vertical open and close positions.
     */
    private int popupHeight;
    /**
     * Screen position of the folder icon the popup opens from; the dismiss animation shrinks back
     * to this point.
     */
    private float popupX, popupY;

    public GroupPopupViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The popup layout is inflated without attaching; show adds it to this view each time and
     * dismiss removes it again, so it must not already have a parent when show runs.
     */
    private void initViews(){
        popupLayout = (ConstraintLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_group_popup_new, this, false);
        LayoutParams params = new LayoutParams(-1, -1);
        popupLayout.setLayoutParams(params);
        labelView = popupLayout.findViewById(R.id.tvLabelGroup);
        groupPager = popupLayout.findViewById(R.id.group);
        pagerIndicator = popupLayout.findViewById(R.id.view_group_popup_new_indicator);
        pagerContainer = popupLayout.findViewById(R.id.view_group_popup_new_llPager);
        bringToFront();
        // A tap on this full-screen frame outside the grid closes the popup.
        setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                dismiss();
            }
        });
    }

    /**
     * The item leaves the folder's list and is stored as visible again before the folder is saved,
     * so the redrawn preview shows only the remaining items.
     */
    private void moveItemOut(Context context, ItemDropListener listener, Item item, Item moveItem, LauncherIconView view) {
        item.getGroupItems().remove(moveItem);
        moveItem.setState(com.ralrefen.openlauncher.util.ItemStates.ItemState.Visible.ordinal());
        DatabaseHelper.getInstance().updateState(moveItem, com.ralrefen.openlauncher.util.ItemStates.ItemState.Visible);
        DatabaseHelper.getInstance().saveItem(item, item.getPage(), item.getDesktop() == 1 ? com.ralrefen.openlauncher.util.ItemStates.DesktopType.Desktop : com.ralrefen.openlauncher.util.ItemStates.DesktopType.Dock);
        view.setIconNew(new FolderPreviewDrawable(context, item, AppSettings.getInstance().getIconSize()));
    }

    /**
     * Runs after moveItemOut has removed the dragged item. If one item is left, the folder is
     * deleted and that item takes the folder's cell, page and desktop; if more are left, the
     * folder view is replaced by a fresh one for the same item.
     */
    private void ungroupLastItem(Context context, ItemDropListener listener, Item item, Item moveItem, View view) {
        if (item.getGroupItems().size() == 1) {
            DatabaseHelper.getInstance().deleteItem(item, false);
            // The remaining item only replaces the folder when its package is still installed;
            // otherwise the folder is deleted with nothing put in its place.
            if (AppManager.getInstance(getContext()).findAppByPackage(item.getGroupItems().get(0).getPackageName()) != null) {
                Item item1 = item.getGroupItems().get(0);
                // Copying the folder's position before saving puts the last item in the exact cell
                // the folder held, on the desktop or the dock.
                item1.setX(item.getX());
                item1.setY(item.getY());
                item1.setPage(item.getPage());
                item1.setDesktop(item.getDesktop());
                DatabaseHelper.getInstance().deleteItem(item, true);
                item1.setState(com.ralrefen.openlauncher.util.ItemStates.ItemState.Visible.ordinal());
                DatabaseHelper.getInstance().saveItem(item1, item1.getPage(), item1.getDesktop() == 1 ? com.ralrefen.openlauncher.util.ItemStates.DesktopType.Desktop : com.ralrefen.openlauncher.util.ItemStates.DesktopType.Dock);
                listener.removeItemView(view);
                listener.addItem(item1, item1.getX(), item1.getY());
            }
            if (Home.launcher != null) {
                Home.launcher.desktop.requestLayout();
            }
        } else {
            listener.removeItemView(view);
            listener.addItem(item, item.getX(), item.getY());
        }
    }

    /**
     * The label fades at once while the grid shrinks back to the icon position saved in show; the
     * views and pages are only cleared when the shrink animation ends.
     */
    public void dismiss(){
        if (Home.launcher != null) {
            Home.launcher.onGroupPopupClosed();
        }
        labelView.animate().alpha(0).start();
        // popupX and popupY are the values set when the popup opened, so the grid shrinks back
        // onto the icon it grew from.
        pagerContainer.animate().x(popupX).y(popupY).scaleX(0).scaleY(0f).setListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                pagerContainer.setVisibility(View.INVISIBLE);
                // Removes popupLayout from this view, so the next show can add it again without it
                // already having a parent.
                removeAllViews();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                pages.clear();
                // The adapter is only set in show, so it can still be null here; once set,
                // notifyDataSetChanged with the now empty pages makes the pager drop every page,
                // because getItemPosition returns POSITION_NONE.
                if (groupPager.getAdapter() != null) {
                    groupPager.getAdapter().notifyDataSetChanged();
                }
                // show refuses to run while this view is visible, so a new folder can only open
                // after this animation has finished.
                setVisibility(GONE);
                if (Home.launcher != null) {
                    Home.launcher.updateState();
                }
            }
        }).start();
    }

    public boolean show(final Item item, final View view, final ItemDropListener listener) {
        // Returns false without touching anything while a popup is already showing or still
        // animating closed.
        if (getVisibility() == VISIBLE) {
            return false;
        }
        setVisibility(VISIBLE);
        popupLayout.setVisibility(VISIBLE);
        labelView.setText(item.getLabel());
        // Ceiling division by nine: 9 items give 1 page, 10 give 2, 18 give 2. An empty folder
        // gives no pages.
        int totalPage = item.getGroupItems().size() % 9 == 0 ? item.getGroupItems().size() / 9 : (item.getGroupItems().size() / 9) + 1;
        for (int i = 0; i < totalPage; i++) {
            CellLayout cellLayout = new CellLayout(getContext());
            cellLayout.setGridSize(3, 3);
            for (int j = 0; j < 9; j++) {
                // Stops when the item list runs out, so the last page can hold fewer than nine
                // items.
                if (item.getGroupItems().size() <= (i * 9) + j) {
                    break;
                }
                final Item groupItem = item.getGroupItems().get((i * 9) + j);
                // A null entry is skipped but still takes its slot, so it leaves an empty cell in
                // the grid.
                if (groupItem != null) {
                    final View groupItemView = ItemViewFactory.createItemIcon(getContext(), groupItem, AppSettings.getInstance().getIconSize()).getView();
                    OnLongClickListener onLongClickListener = new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // When the rate-app setting is on, the long press is not consumed and
                            // the item stays in the folder.
                            if (AppSettings.getInstance().isRateAppEnabled()) {
                                return false;
                            }
                            StringUtils.performHapticFeedback(getContext());
                            // The steps run in this order: the folder data and preview are
                            // updated, the close animation starts, the folder view is swapped or
                            // ungrouped, and only then does the drag begin.
                            moveItemOut(getContext(), listener, item, groupItem, (LauncherIconView) view);
                            dismiss();
                            ungroupLastItem(getContext(), listener, item, groupItem, view);
                            if (Home.launcher != null && Home.launcher.desktop != null) {
                                Home.launcher.desktop.refreshLayout();
                            }
                            com.ralrefen.openlauncher.util.DragInfo.DragSource source;
                            // The drag source follows the item type: a shortcut drags as SHORTCUT
                            // and every other type as APP.
                            if (groupItem.getType() == Item.Type.SHORTCUT) {
                                source = com.ralrefen.openlauncher.util.DragInfo.DragSource.SHORTCUT;
                            } else {
                                source = com.ralrefen.openlauncher.util.DragInfo.DragSource.APP;
                            }
                            LauncherItemHelper.startDrag(groupItemView, groupItem, source, null);
                            try {
                                // A one-by-one view for the item is added to the current desktop
                                // page so the drag has a view to land. Any exception here,
                                // including Home.launcher being null, is logged, and the long
                                // press still counts as handled.
                                groupItem.setPage(Home.launcher.desktop.getCurrentItem());
                                View viewForNew = ItemViewFactory.createItemView(getContext(), groupItem, AppSettings.getInstance().isDesktopShowLabel(), Home.launcher.desktop, AppSettings.getInstance().getIconSize());
                                groupItem.setSpanX(1);
                                groupItem.setSpanY(1);
                                Home.launcher.desktop.addItemForDrag(groupItem, viewForNew);
                            } catch (Exception e) {
                                Logger.error("showWindowV", e);
                            }
                            return true;
                        }
                    };
                    groupItemView.setOnLongClickListener(onLongClickListener);
                    groupItemView.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            // In edit mode a tap offers removal instead of launching; every other
                            // tap launches the app or shortcut.
                            if (Home.launcher != null && Home.launcher.editMode) {
                                try {
                                    if (groupItem.getType() == Item.Type.APP) {
                                        App app = AppManager.getInstance(getContext()).findAppForItem(groupItem);
                                        if (app != null) {
                                            // System apps and this launcher's own entries, apart
                                            // from its settings activity, only get a toast; any
                                            // other app gets the system uninstall screen.
                                            if ((getContext().getPackageManager().getApplicationInfo(groupItem.getPackageName(), 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                                                Toast.makeText(getContext(), getContext().getString(R.string.do_not_uninstall_launcher_app), Toast.LENGTH_SHORT).show();
                                            } else if (app.getPackageName().equals(getContext().getPackageName()) && !app.getClassName().equals(SettingsActivity.class.getName())) {
                                                Toast.makeText(getContext(), getContext().getString(R.string.do_not_uninstall_launcher_app), Toast.LENGTH_SHORT).show();
                                            } else {
                                                Intent intent = new Intent("android.intent.action.DELETE");
                                                intent.setData(Uri.parse("package:" + groupItem.getPackageName()));
                                                // NEW_TASK lets the uninstall screen start even when
                                                // the view's context is not an activity.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                getContext().startActivity(intent);
                                            }
                                        }
                                    } else if (groupItem.getType() == Item.Type.SHORTCUT) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setTitle(getContext().getString(R.string.shortcut_dialog_delete_title));
                                        builder.setMessage(getContext().getString(R.string.shortcut_dialog_delete_msg) + " " + groupItem.getLabel());
                                        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                            }
                                        });
                                        // On yes, the shortcut is removed from dock, desktop,
                                        // database and the folder's list, the folder is saved
                                        // again, and its icon is redrawn with the remaining items.
                                        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                if (groupItem.getType() == Item.Type.SHORTCUT) {
                                                    if (Home.launcher != null) {
                                                        if (Home.launcher.dock != null) {
                                                            Home.launcher.dock.removeItem(groupItem);
                                                        }
                                                        if (Home.launcher.desktop != null) {
                                                            Home.launcher.desktop.removeItem(groupItem);
                                                            Home.launcher.desktop.updatePages();
                                                        }
                                                    }
                                                    DatabaseHelper.getInstance().deleteItem(groupItem, false);
                                                    item.getGroupItems().remove(groupItem);
                                                    DatabaseHelper.getInstance().saveItem(item, item.getPage(), item.getDesktop() == 1 ? com.ralrefen.openlauncher.util.ItemStates.DesktopType.Desktop : com.ralrefen.openlauncher.util.ItemStates.DesktopType.Dock);
                                                    if (view instanceof LauncherIconView) {
                                                        ((LauncherIconView) view).setIconNew(new FolderPreviewDrawable(getContext(), item, AppSettings.getInstance().getIconSize()));
                                                    }
                                                }
                                            }
                                        });
                                        // Not cancelable, so the dialog closes only through yes or
                                        // no.
                                        builder.setCancelable(false);
                                        builder.create().show();
                                    }
                                } catch (Exception e) {
                                    Logger.error("click item folder", e);
                                }
                                // The popup closes right away; the dialog shown above stays open
                                // on its own.
                                dismiss();
                            } else {
                                if (groupItem.getType() == Item.Type.APP) {
                                    App app2 = AppManager.getInstance(getContext()).findAppForItem(groupItem);
                                    if (app2 != null) {
                                        LauncherHelper.startApp(groupItemView.getContext(), app2);
                                    }
                                } else if (groupItem.getType() == Item.Type.SHORTCUT) {
                                    LauncherHelper.startShortcut(getContext(), groupItem);
                                }
                                dismiss();
                            }
                        }
                    });
                    // The index within the page maps to a 3 by 3 grid as j % 3 and j / 3; index 5
                    // gives 2 and 1.
                    cellLayout.addViewToGrid(groupItemView, j % 3, j / 3, 1, 1);
                }
            }
            pages.add(cellLayout);
        }
        int iconSize = AppSettings.getInstance().getIconSize();
        int labelHeight = LauncherHelper.dpToPx(22, getContext());
        dismissListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        };
        // Each of the three rows takes 20dp padding plus the icon size plus a 22dp label. With a
        // 120px icon at density 3 this is (60 + 120 + 66) * 3 = 738px.
        popupHeight = ((LauncherHelper.dpToPx(20, getContext()) + iconSize + labelHeight) * 3);
        groupPager.getLayoutParams().height = popupHeight;
        groupPager.setAdapter(new GroupPagerAdapter());
        pagerIndicator.setViewPager(groupPager);
        // The page indicator only shows for folders with more than nine items.
        if (groupPager.getAdapter().getCount() == 1) {
            pagerIndicator.setVisibility(GONE);
        } else {
            pagerIndicator.setVisibility(VISIBLE);
        }
        addView(popupLayout, popupLayout.getLayoutParams());
        // Posted so the view and pagerContainer have been laid out and report real widths and
        // heights before the start position is worked out.
        post(new Runnable() {
            @Override
            public void run() {
                if (AppSettings.getInstance() != null && view instanceof LauncherIconView) {
                    try {
                        LauncherIconView launcherIconView = (LauncherIconView) view;
                        float offsetY = LauncherIconView.offsetY;
                        float marginX = (launcherIconView.getWidth() - launcherIconView.getIconSize()) / 2f;
                        int offsetStatusbar = 0;
                        try {
                            offsetStatusbar = Home.launcher.getStatusBarView().getHeight();
                        } catch (Exception ignored) {
                        }
                        // The popup grows out of the folder icon, from the side nearer the screen edge
                        if (view.getX() + marginX < GroupPopupViewNew.this.getWidth() / 2f) {
                            popupX = view.getX() + marginX;
                            pagerContainer.setPivotX(0);
                        } else {
                            // On the right half the grid's right edge lines up with the icon's
                            // right edge. On a 1080px wide screen an icon at x 800 with marginX 10
                            // lies past 540, so popupX = 800 + iconSize + 10 - container width.
                            popupX = (view.getX() + ((LauncherIconView) view).getIconSize()) + marginX - pagerContainer.getWidth();
                            pagerContainer.setPivotX(pagerContainer.getWidth());
                        }
                        if (DatabaseHelper.getInstance().isDesktopItem(item.getId())) {
                            // A desktop icon in the upper half opens downward from its top, and
                            // one in the lower half opens upward from its bottom, with the pivot
                            // set to match.
                            if (view.getY() + offsetY + offsetStatusbar < GroupPopupViewNew.this.getHeight() / 2f) {
                                popupY = view.getY() + offsetY + offsetStatusbar;
                                pagerContainer.setPivotY(0);
                            } else {
                                popupY = view.getY() + offsetY + offsetStatusbar + launcherIconView.getIconSize() - popupHeight;
                                pagerContainer.setPivotY(popupHeight);
                            }
                        } else {
                            // Dock icon: its position is below the desktop and the page indicator
                            popupY = view.getY() + offsetY + offsetStatusbar + launcherIconView.getIconSize() - popupHeight;
                            Desktop desktop = Home.launcher.desktop;
                            if (desktop != null) {
                                popupY += (float) desktop.getHeight();
                            }
                            View indicator = Home.launcher.desktopIndicator;
                            if (indicator != null) {
                                popupY += (float) indicator.getHeight();
                                popupY += (float) getContext().getResources().getDimensionPixelSize(R.dimen.desktop_indicator_margin_bottom);
                            }
                            pagerContainer.setPivotY(popupHeight);
                        }
                        // The grid starts at the icon at zero scale, then grows to full size at
                        // the folder margin, centred vertically; the label fades in only when the
                        // growth ends.
                        pagerContainer.setX(popupX);
                        pagerContainer.setY(popupY);
                        labelView.setAlpha(0);
                        pagerContainer.setScaleX(0);
                        pagerContainer.setScaleY(0);
                        pagerContainer.animate().x(getResources().getDimension(R.dimen.folder_margin)).y((getHeight() - popupHeight) / 2f).scaleX(1).scaleY(1).setListener(new AnimatorListenerAdapter() {
                            public void onAnimationEnd(Animator animator) {
                                labelView.animate().alpha(1).start();
                            }

                            public void onAnimationStart(Animator animator) {
                                // The container is made visible only once the animation starts, so
                                // it never shows at full size at the icon position.
                                pagerContainer.setVisibility(VISIBLE);
                            }
                        }).start();
                    } catch (Exception e) {
                        Logger.error("group popup view new", e);
                    }
                }
                if (Home.launcher != null) {
                    Home.launcher.onGroupPopupOpened();
                }
            }
        });
        return true;
    }

    /**
     * Serves the CellLayouts in pages as the pager's pages, adding a page when it is needed and
     * removing it when it is destroyed.
     */
    public class GroupPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            viewGroup.removeView((View) obj);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            // The same CellLayout object is returned as the key, which isViewFromObject matches by
            // identity.
            ViewGroup view = pages.get(i);
            viewGroup.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is reported as gone, so notifyDataSetChanged rebuilds the pager from the
            // current pages list.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


}
