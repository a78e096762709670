package com.alnolor.base.ads;

import android.app.Activity;
import android.content.Context;

/**
 * The app's interstitial ads, held by BaseApplication: screens attach to it, ask it to load, and
 * before a navigation ask it to show one. The ad SDKs here (stubs/com/applovin, .../gms/ads) serve
 * no ads, so no ad ever becomes ready: a load reports an error to the listener and show returns
 * false, which tells the caller to go on by itself.
 */
public class AdManager {
    private AdListener adListener;
    private Activity activity;

    /**
     * The context is not kept. An ad would be tied to the activity given to attach or load
     * instead.
     */
    public AdManager(Context context) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Same as attach; the older screens call it by this name.
     */
    public void init(Activity activity) {
        attach(activity);
    }

    /**
     * The activity that would show the next ad.
     */
    public void attach(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts loading an ad for the activity (splash: the splash ad). With no ad to be had, the
     * listener is told at once.
     */
    public void load(Activity activity, boolean splash) {
        attach(activity);
        // A listener set only after load is never told about this error.
        if (adListener != null) {
            adListener.onError();
        }
    }

    public boolean isReady() {
        return false;
    }

    /**
     * Returns false when no ad is ready, as here always, so the caller carries on itself.
     */
    public boolean show(Activity activity, Object data) {
        return false;
    }

    public void release() {
        // Drops both references, so a finished activity and its listener are not held.
        adListener = null;
        activity = null;
    }
}
