/*
 * Builds one labelled icon of a touch panel, choosing its picture and title from the view's own
 * id. The constructor inflates the item layout and binds the icon and title with ButterKnife. It
 * then switches on getId(), which the framework has already read from the XML attributes in
 * super(context, attrs). Each known id gets its own drawable and string resource. The home entry
 * also resizes its icon, and quick settings adds icon padding. Ids with no case leave the item
 * blank.
 */
package com.ralrefen.openlauncher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnolor.base.view.TextViewExt;
import com.launcher.launcher2022.R;

import app.launcher.helper.StringUtils;

public class TouchPanelChild extends RelativeLayout {

    @BindView(R.id.touch_panel_child_ivIcon)
    ImageView ivIcon;
    @BindView(R.id.touch_panel_child_tvTitle)
    TextViewExt tvTitle;

    /**
     * The id must come from XML: the icon and title are chosen only here, so giving the view an id
     * later in code changes nothing it shows.
     */
    public TouchPanelChild(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindContent();
    }

    private void bindContent() {
        View view = inflate(getContext(), R.layout.touch_panel_child, null);
        // Added with WRAP_CONTENT, so the item is sized by its icon and title instead of filling
        // its parent.
        addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this, view);
        switch (getId()) {
            case R.id.touch_panel_home:
                ivIcon.setImageResource(R.drawable.touch_child_home);
                // This cast requires the icon's parent in touch_panel_child to be a LinearLayout;
                // any other parent throws ClassCastException here. The width and height are then
                // set from StringUtils.dpToPx with 48, and the params are reapplied so the new
                // size is laid out.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivIcon.getLayoutParams();
                layoutParams.width = StringUtils.dpToPx(getContext(), 48);
                layoutParams.height = StringUtils.dpToPx(getContext(), 48);
                ivIcon.setLayoutParams(layoutParams);
                tvTitle.setText(getContext().getString(R.string.touch_panel_home));
                break;
            case R.id.touch_panel_notification:
                ivIcon.setImageResource(R.drawable.touch_child_notification);
                tvTitle.setText(getContext().getString(R.string.touch_panel_notification));
                break;
            case R.id.touch_panel_device:
                ivIcon.setImageResource(R.drawable.touch_child_devices);
                tvTitle.setText(getContext().getString(R.string.touch_panel_device));
                break;
            case R.id.touch_panel_recent:
                ivIcon.setImageResource(R.drawable.touch_child_recent);
                tvTitle.setText(getContext().getString(R.string.touch_panel_recent));
                break;
            case R.id.touch_panel_favorite:
                ivIcon.setImageResource(R.drawable.touch_child_favorite);
                tvTitle.setText(getContext().getString(R.string.touch_panel_favorite));
                break;
            case R.id.touch_panel_control_center:
                ivIcon.setImageResource(R.drawable.touch_child_control_center);
                tvTitle.setText(getContext().getString(R.string.touch_panel_control_center));
                break;
            case R.id.touch_panel_devices_power:
                ivIcon.setImageResource(R.drawable.touch_child_devices_power);
                tvTitle.setText(getContext().getString(R.string.touch_panel_devices_power));
                break;
            case R.id.touch_panel_devices_screen_shot:
                ivIcon.setImageResource(R.drawable.touch_child_devices_screenshot);
                tvTitle.setText(getContext().getString(R.string.touch_panel_devices_screenshot));
                break;
            case R.id.touch_panel_devices_quick_settings:
                ivIcon.setImageResource(R.drawable.touch_child_devices_quick_settings);
                // This is the only entry that adds equal padding on all four sides, from dpToPx
                // with 4, which shrinks its drawable inside the same icon bounds.
                ivIcon.setPadding(StringUtils.dpToPx(getContext(), 4), StringUtils.dpToPx(getContext(), 4), StringUtils.dpToPx(getContext(), 4), StringUtils.dpToPx(getContext(), 4));
                tvTitle.setText(getContext().getString(R.string.touch_panel_devices_quick_settings));
                break;
            case R.id.touch_panel_devices_lock:
                ivIcon.setImageResource(R.drawable.touch_child_devices_lock);
                tvTitle.setText(getContext().getString(R.string.touch_panel_devices_lock));
                break;
            case R.id.touch_panel_devices_volume_up:
                ivIcon.setImageResource(R.drawable.touch_child_devices_volume_up);
                tvTitle.setText(getContext().getString(R.string.touch_panel_devices_volume_up));
                break;
            case R.id.touch_panel_devices_volume_down:
                ivIcon.setImageResource(R.drawable.touch_child_devices_volume_down);
                tvTitle.setText(getContext().getString(R.string.touch_panel_devices_volume_down));
                break;
            // An id with no case clears both the icon and the title, so the item shows nothing
            // from the inflated layout.
            default:
                ivIcon.setImageDrawable(null);
                tvTitle.setText("");
                break;
        }
    }
}
