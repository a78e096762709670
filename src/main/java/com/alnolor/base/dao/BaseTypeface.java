/*
 * Provides typefaces read from the app's assets under fonts/<folder>/<weight>.ttf. The static
 * getters cache one Typeface per weight for the font name held in AppStateManager and fall back to
 * regular when a weight file is missing. reset clears that cache so the next calls load whatever
 * font is then chosen. The STYLE enum lists the font folders with a display name each, and its
 * getters load a weight fresh on every call.
 */
package com.alnolor.base.dao;

import android.graphics.Typeface;
import android.text.TextUtils;

import app.base.BaseApplication;

import app.launcher.helper.AppStateManager;

import java.util.ArrayList;
import java.util.Arrays;

public class BaseTypeface {
    /**
     * Returns every STYLE constant except San_Francisco_Pro as a new mutable list in declaration
     * order; the enum itself keeps that constant, so values and valueOf still see it.
     */
    public static ArrayList<STYLE> getAlls() {
        ArrayList<STYLE> l = new ArrayList<>(Arrays.asList(STYLE.values()));
        l.remove(STYLE.San_Francisco_Pro);
        return l;
    }

    /**
     * Per-weight caches for the current font; null means not loaded yet or not loadable, so a
     * missing file is tried again on each later call.
     */
    private static Typeface medium;
    private static Typeface bold;
    private static Typeface regular;
    private static Typeface italic;
    private static Typeface thin;

    public static Typeface getMedium() {
        // Loads only while the cache is null; an empty font name or an unreadable asset leaves it
        // null.
        if (BaseTypeface.medium == null) {
            String font = AppStateManager.getInstance().getFontName();
            if (!TextUtils.isEmpty(font)) {
                try {
                    // createFromAsset throws when the file is absent, and the swallowed exception
                    // sends the caller to the regular fallback below.
                    BaseTypeface.medium = Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/" + font + "/medium.ttf");
                } catch (Exception e) {
                }
            }
        }
        if (BaseTypeface.medium != null) {
            return BaseTypeface.medium;
        } else {
            // Falls back to regular, which is itself null when no font name is set or regular.ttf
            // cannot be read, so callers can receive null.
            return getRegular();
        }
    }

    public static Typeface getBold() {
        // Same load-then-fall-back pattern as getMedium, using bold.ttf.
        if (BaseTypeface.bold == null) {
            String font = AppStateManager.getInstance().getFontName();
            if (!TextUtils.isEmpty(font)) {
                try {
                    BaseTypeface.bold = Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/" + font + "/bold.ttf");
                } catch (Exception e) {
                }
            }
        }
        if (BaseTypeface.bold != null) {
            return BaseTypeface.bold;
        } else {
            return getRegular();
        }
    }

    /**
     * Every fallback ends here, and it has none of its own: it returns null when the font name is
     * empty or regular.ttf cannot be read.
     */
    public static Typeface getRegular() {
        if (BaseTypeface.regular == null) {
            String font = AppStateManager.getInstance().getFontName();
            if (!TextUtils.isEmpty(font)) {
                try {
                    BaseTypeface.regular = Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/" + font + "/regular.ttf");
                } catch (Exception e) {
                }
            }
        }
        return BaseTypeface.regular;
    }

    public static Typeface getItalic() {
        // Same pattern as getMedium, using italic.ttf.
        if (BaseTypeface.italic == null) {
            String font = AppStateManager.getInstance().getFontName();
            if (!TextUtils.isEmpty(font)) {
                try {
                    BaseTypeface.italic = Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/" + font + "/italic.ttf");
                } catch (Exception e) {
                }
            }
        }
        if (BaseTypeface.italic != null) {
            return BaseTypeface.italic;
        } else {
            return getRegular();
        }
    }

    /**
     * Tries thin.ttf, then light.ttf only if thin fails, then regular; for a folder holding only
     * light.ttf and regular.ttf, the light face is cached as thin.
     */
    public static Typeface getThin() {
        if (BaseTypeface.thin == null) {
            String font = AppStateManager.getInstance().getFontName();
            if (!TextUtils.isEmpty(font)) {
                try {
                    BaseTypeface.thin = Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/" + font + "/thin.ttf");
                } catch (Exception e) {
                    try {
                        BaseTypeface.thin = Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/" + font + "/light.ttf");
                    } catch (Exception e2) {
                    }
                }
            }
        }
        if (BaseTypeface.thin != null) {
            return BaseTypeface.thin;
        } else {
            return getRegular();
        }
    }

    /**
     * Must run after the font name in AppStateManager changes, otherwise the getters keep
     * returning faces cached from the old font.
     */
    public static void reset() {
        medium = null;
        bold = null;
        regular = null;
        italic = null;
        thin = null;
    }

    /**
     * Each constant's name(), not its display name, is the asset folder, so Exo_2 loads from
     * fonts/Exo_2/ while getRealName returns "Exo 2".
     */
    public enum STYLE {
        Open_Sans("Open Sans"),
        Source_Sans_Pro("Source Sans Pro"),
        Roboto("Roboto"),
        /**
         * Its display name differs from the constant name, and getAlls leaves this constant out of
         * its list.
         */
        San_Francisco_Pro("San"),
        Barlow_Condensed("Barlow Condensed"),
        Changa("Changa"),
        Comfortaa("Comfortaa"),
        Cormorant_Garamond("Cormorant Garamond"),
        Crimson_Pro("Crimson Pro"),
        Dosis("Dosis"),
        Epilogue("Epilogue"),
        Exo_2("Exo 2"),
        Fira_Code("Fira Code"),
        Fira_Sans_Extra_Condensed("Fira Sans Extra Condensed"),
        Grenze_Gotisch("Grenze Gotisch"),
        Heebo("Heebo"),
        Hepta_Slab("Hepta Slab"),
        IBM_Plex_Mono("IBM Plex Mono"),
        Inter("Inter"),
        Jost("Jost"),
        Jura("Jura"),
        Manrope("Manrope"),
        Muli("Muli"),
        Mulish("Mulish"),
        Museo_Moderno("Museo Moderno"),
        Public_Sans("Public Sans"),
        Quicksand("Quicksand"),
        Rosario("Rosario"),
        Spartan("Spartan"),
        Varta("Varta"),
        Work_Sans("Work Sans"),
        Zilla_Slab("Zilla Slab");

        private String realName = "";

        private STYLE(String realName) {
            this.realName = realName;
        }

        public String getRealName() {
            return realName;
        }

        /**
         * Unlike the static getters these cache nothing: each call reads the asset again, and a
         * missing weight falls back to this constant's own regular face.
         */
        public Typeface getMedium() {
            try {
                return Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/" + name() + "/medium.ttf");
            } catch (Exception e) {
                return getRegular();
            }
        }

        public Typeface getBold() {
            try {
                return Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/" + name() + "/bold.ttf");
            } catch (Exception e) {
                return getRegular();
            }
        }

        public Typeface getItalic() {
            try {
                return Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/" + name() + "/italic.ttf");
            } catch (Exception e) {
                return getRegular();
            }
        }

        /**
         * Same thin-then-light order as the static getThin, ending in this constant's regular
         * face.
         */
        public Typeface getThin() {
            try {
                return Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/" + name() + "/thin.ttf");
            } catch (Exception e) {
                try {
                    return Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/" + name() + "/light.ttf");
                } catch (Exception e2) {
                    return getRegular();
                }
            }
        }

        /**
         * Returns null when regular.ttf cannot be read, so any STYLE getter can end in null.
         */
        public Typeface getRegular() {
            try {
                return Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), "fonts/" + name() + "/regular.ttf");
            } catch (Exception e) {
                return null;
            }
        }
    }
}
