package com.ralrefen.openlauncher.util;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;
import java.util.List;

/**
 * Constants shared by the item code: item visibility states and places (stored as ordinals),
 * the package lists the launcher knows by index, and the desktop page effects.
 */
public class ItemStates {

    /**
     * Stored as its ordinal. Hidden marks an item kept inside a folder, Gone an app hidden by the
     * user, Delete an app removed from the home screen (still in the App Library).
     */
    public enum ItemState {
        /**
         * Rows store the ordinal, so new states go at the end. Reordering or removing one changes
         * the meaning of every stored row.
         */
        Visible,
        Hidden,
        Gone,
        Delete
    }

    /**
     * Stored as its ordinal; code compares getDesktop() with 1 for Desktop.
     */
    public enum DesktopType {
        /**
         * Stored as the ordinal and read back with values()[n], so the order must stay: 0 Dock, 1
         * Desktop, 2 SlideMenu.
         */
        Dock,
        Desktop,
        SlideMenu
    }

    /**
     * This launcher's own package first; App gives the launcher icon only to index 0.
     */
    public static final List<String> ownPackageNames = Arrays.asList(
            "com.launcher.launcher2022"
    );

    /**
     * Stock apps by role: 1 phone, 2 messages, 6 calendar, 7 camera, 8 clock, 11 calculator.
     */
    public static final List<String> packageNames = Arrays.asList(
            "com.android.settings",
            "com.android.dialer",
            "com.android.messaging",
            "com.android.contacts",
            "com.android.chrome",
            "com.android.email",
            "com.android.calendar",
            "com.android.camera",
            "com.android.deskclock",
            "com.android.gallery3d",
            "com.android.music",
            "com.android.calculator2"
    );

    /**
     * Apps suggested for app lock, read by index: 2, 22, 47, 48, 57, 62, 63 messengers; 3, 16, 41
     * browser or video; 5 contacts; 10 store; 12, 13 files or gallery; 17, 42 mail.
     */
    public static final List<String> packages = Arrays.asList(
            "com.android.settings",
            "com.android.dialer",
            "com.facebook.orca",
            "com.google.android.youtube",
            "com.facebook.katana",
            "com.android.contacts",
            "com.instagram.android",
            "com.twitter.android",
            "com.zhiliaoapp.musically",
            "com.snapchat.android",
            "com.android.vending",
            "com.spotify.music",
            "com.google.android.apps.photos",
            "com.google.android.apps.docs",
            "com.netflix.mediaclient",
            "com.pinterest",
            "com.android.chrome",
            "com.google.android.gm",
            "com.linkedin.android",
            "com.reddit.frontpage",
            "com.amazon.mShop.android.shopping",
            "com.google.android.apps.maps",
            "com.whatsapp",
            "com.paypal.android.p2pmobile",
            "com.tinder",
            "com.ubercab",
            "com.shopee.vn",
            "com.lazada.android",
            "com.tiki.android",
            "com.grabtaxi.passenger",
            "com.mservice.momotransfer",
            "vn.com.vng.zalopay",
            "com.vng.zingmp3",
            "com.zing.mp3",
            "com.android.gallery3d",
            "com.sec.android.gallery3d",
            "com.miui.gallery",
            "com.google.android.apps.youtube.music",
            "com.google.android.keep",
            "com.microsoft.office.word",
            "com.microsoft.office.excel",
            "org.mozilla.firefox",
            "com.microsoft.office.outlook",
            "com.dropbox.android",
            "com.google.android.apps.drive",
            "com.microsoft.teams",
            "us.zoom.videomeetings",
            "com.zing.zalo",
            "jp.naver.line.android",
            "com.bbm",
            "com.skype.raider",
            "com.imo.android.imoim",
            "com.tencent.mm",
            "com.viber.voip",
            "com.kakao.talk",
            "com.discord",
            "com.google.android.apps.tachyon",
            "org.telegram.messenger",
            "com.google.android.apps.messaging",
            "com.samsung.android.messaging",
            "com.android.mms",
            "com.hike.chat.stickers",
            "com.facebook.mlite",
            "com.google.android.talk"
    );

    /**
     * One desktop page effect: a name for the settings list and the pager transformer.
     */
    public static class Effect {
        /**
         * Immutable; one instance is shared through items, transformers and effects.
         */
        private final String name;
        private final ViewPager.PageTransformer transformer;

        public Effect(String name, ViewPager.PageTransformer transformer) {
            this.name = name;
            this.transformer = transformer;
        }

        public String getName() {
            return name;
        }

        public ViewPager.PageTransformer getTransformer() {
            return transformer;
        }
    }

    /**
     * Index 0 is the default. The index is what AppSettings stores as the desktop effect, so the
     * order must stay stable.
     */
    public static final Effect[] items = {
            new Effect("Default", new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // Restores the translation, alpha, scale and Y rotation that other effects
                    // leave on a page.
                    page.setTranslationX(0);
                    page.setAlpha(1);
                    page.setScaleX(1);
                    page.setScaleY(1);
                    page.setRotationY(0);
                }
            }),
            new Effect("Cube", new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // Each page turns about the edge it shares with its neighbour: the left page
                    // about its right edge, the right page about its left. At position -0.5 the
                    // rotation is -45 degrees.
                    page.setPivotX(position < 0 ? page.getWidth() : 0);
                    page.setPivotY(page.getHeight() * 0.5f);
                    // Pages a full page or more away are set flat, so they come back unrotated.
                    page.setRotationY(Math.abs(position) >= 1 ? 0 : 90f * position);
                }
            }),
            new Effect("Depth", new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // Only the page coming in from the right (0 < position < 1) is transformed.
                    // The current and leaving pages scroll normally.
                    if (position <= 0 || position >= 1) {
                        page.setTranslationX(0);
                        page.setAlpha(1);
                        page.setScaleX(1);
                        page.setScaleY(1);
                    } else {
                        // Scale grows from 0.75 at position 1 to 1 at position 0. Position 0.5
                        // gives 0.875.
                        float scale = 0.75f + 0.25f * (1 - position);
                        page.setAlpha(1 - position);
                        // Cancels the pager's scroll, so the incoming page stays behind the
                        // current one while it fades in and grows.
                        page.setTranslationX(page.getWidth() * -position);
                        page.setScaleX(scale);
                        page.setScaleY(scale);
                    }
                }
            }),
            new Effect("Zoom out", new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // Scale has a floor of 0.85 and alpha a floor of 0.5. Position 0.1 gives scale
                    // 0.9 and alpha 0.9; position 0.3 gives scale 0.85 and alpha 0.7.
                    float scale = Math.max(0.85f, 1 - Math.abs(position));
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                    page.setAlpha(Math.max(0.5f, 1 - Math.abs(position)));
                }
            }),
            new Effect("Rotate", new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    page.setPivotX(page.getWidth() * 0.5f);
                    // Pivot at the bottom centre, so pages swing from below, up to 15 degrees at a
                    // full page away.
                    page.setPivotY(page.getHeight());
                    page.setRotation(Math.abs(position) >= 1 ? 0 : 15f * position);
                }
            }),
            new Effect("Fade", new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    if (Math.abs(position) >= 1) {
                        page.setTranslationX(0);
                        page.setAlpha(1);
                    } else {
                        // Pages stay in place and cross-fade. Translation and alpha are restored
                        // once a page is a full page away.
                        page.setTranslationX(page.getWidth() * -position);
                        page.setAlpha(1 - Math.abs(position));
                    }
                }
            })
    };

    /**
     * The same effects under the names the desktop and the settings code use.
     */
    public static final Effect[] transformers = items;
    /**
     * All three names refer to the same array, so a change to items changes every alias.
     */
    public static final Effect[] effects = items;
}
