/*
 * Collects view ids from the launcher2022 R class as int constants, so code can look up the
 * premium screen and popup views by these field names instead of the generated ones.
 */
package app.base;

import com.launcher.launcher2022.R;

/**
 * View ids of the premium screen (activity_upgrade_premium) and the full-screen promo popup
 * (activity_popup_custom).
 */
public final class ViewIds {
    public static final int viewOverlay = R.id.upgrade_premium_overlay;

    public static final int viewMonthly = R.id.upgrade_premium_monthly;

    public static final int viewYearly = R.id.upgrade_premium_yearly;

    public static final int viewProgress = R.id.upgrade_premium_progress;

    public static final int viewStrikeMonthly = R.id.upgrade_premium_strike_monthly;

    public static final int viewStrikeYearly = R.id.upgrade_premium_strike_yearly;

    public static final int viewPurchase = R.id.upgrade_premium_purchase;

    /**
     * Takes the shared view_close id rather than an upgrade_premium one.
     */
    public static final int viewClose = R.id.view_close;

    public static final int viewPopupImage = R.id.popup_custom_image;
}
