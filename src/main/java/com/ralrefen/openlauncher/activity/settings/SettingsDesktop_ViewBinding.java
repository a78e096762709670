/*
 * Assigns each of the thirty-one bound view fields of a SettingsDesktop activity from its inflated
 * layout, with one lookup per field, all inside the constructor. The field names, ids and classes
 * here must match the @BindView declarations in SettingsDesktop. If a layout id is renamed or a
 * view's class changes, the matching lookup throws when the screen opens rather than leaving a
 * null field. The fields are package-private, which is why this class sits in the same package as
 * the activity.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;

import com.alnolor.base.view.TextViewExt;
import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.launcher.launcher2022.R;

import butterknife.internal.Utils;

public class SettingsDesktop_ViewBinding implements Unbinder {
    /**
     * Lookups run in the activity's field order and stop at the first failure, throwing an
     * exception whose message names the quoted field. A failure partway through leaves earlier
     * fields set and later ones null.
     */
    public SettingsDesktop_ViewBinding(SettingsDesktop target, View source) {
        target.rlActionbar = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_actionbar, "field 'rlActionbar'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_tvTitle, "field 'tvTitle'", TextViewExt.class);
        // R.id.llBack carries no screen prefix and is also looked up by the control center
        // binding. Within this layout, the first view under source with that id is the one bound.
        target.llBack = Utils.findRequiredViewAsType(source, R.id.llBack, "field 'llBack'", LinearLayout.class);
        target.sizeTvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_size_tvTitle, "field 'sizeTvTitle'", TextViewExt.class);
        target.llColumns = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_size_columns, "field 'llColumns'", LinearLayout.class);
        target.tvColumns = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_size_columns_tv, "field 'tvColumns'", TextViewExt.class);
        target.tvColumnsExt = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_size_columns_tv_ext, "field 'tvColumnsExt'", TextViewExt.class);
        target.llRows = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_size_rows, "field 'llRows'", LinearLayout.class);
        target.tvRows = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_size_rows_tv, "field 'tvRows'", TextViewExt.class);
        target.tvRowsExt = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_size_rows_tv_ext, "field 'tvRowsExt'", TextViewExt.class);
        target.appearanceTvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_appearance_tvTitle, "field 'appearanceTvTitle'", TextViewExt.class);
        target.tvIndicator = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_indicator_tv, "field 'tvIndicator'", TextViewExt.class);
        target.tvIndicatorExt = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_indicator_tv_ext, "field 'tvIndicatorExt'", TextViewExt.class);
        target.tvLabels = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_labels_tv, "field 'tvLabels'", TextViewExt.class);
        target.tvLabelsExt = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_labels_tv_ext, "field 'tvLabelsExt'", TextViewExt.class);
        target.rlFullscreen = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_full_screen, "field 'rlFullscreen'", RelativeLayout.class);
        // Each checkbox is bound separately from its surrounding row because SettingsDesktop
        // attaches a click listener to the row and a check listener to the box.
        target.cbFullscreen = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_full_screen_cb, "field 'cbFullscreen'", AppCompatCheckBox.class);
        target.tvFullscreen = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_full_screen_tv, "field 'tvFullscreen'", TextViewExt.class);
        target.tvFullscreenExt = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_full_screen_tv_ext, "field 'tvFullscreenExt'", TextViewExt.class);
        target.rlIndicator = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_indicator, "field 'rlIndicator'", RelativeLayout.class);
        target.cbIndicator = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_indicator_cb, "field 'cbIndicator'", AppCompatCheckBox.class);
        target.rlLabels = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_labels, "field 'rlLabels'", RelativeLayout.class);
        target.cbLabels = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_labels_cb, "field 'cbLabels'", AppCompatCheckBox.class);
        target.colorTvTitle = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_color_tvTitle, "field 'colorTvTitle'", TextViewExt.class);
        target.rlBackground = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_background, "field 'rlBackground'", RelativeLayout.class);
        target.tvBackground = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_background_tv, "field 'tvBackground'", TextViewExt.class);
        target.tvBackgroundExt = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_background_tv_ext, "field 'tvBackgroundExt'", TextViewExt.class);
        // Requested as the color picker library's ColorPanelView, so the layout must declare that
        // class or a subclass. refreshViews sets its color from the stored background.
        target.colorPanelView = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_background_colorPanelView, "field 'colorPanelView'", ColorPanelView.class);
        target.rlSearchContacts = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_search_contacts, "field 'rlSearchContacts'", RelativeLayout.class);
        target.cbSearchContacts = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_search_contacts_cb, "field 'cbSearchContacts'", AppCompatCheckBox.class);
        // The scroll container is bound as a ScrollView, so a layout using a different scrolling
        // class would fail this type check.
        target.all = Utils.findRequiredViewAsType(source, R.id.activity_settings_desktop_all, "field 'all'", ScrollView.class);
    }

    /**
     * Nothing is cleared here, so the activity's view fields keep their references after unbind.
     */
    @Override
    public void unbind() {
    }
}
