package com.alnolor.base.dao;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's base config, read by Gson from the control server's reply (control-new.php), from its
 * cached copy files/txt/base.txt or from the shipped asset base.txt. Fields keep the JSON names.
 * A config without a section gets the defaults below.
 */
public class BaseConfig implements Serializable {
    /**
     * Gson keeps these initial values for any section absent from the JSON. A section sent as JSON
     * null becomes null.
     */
    private themes themes = new themes();
    private List<more_apps> more_apps = new ArrayList<>();
    private List<more_apps> list_popup_home_music = new ArrayList<>();
    private List<ig_games> list_ig_games = new ArrayList<>();
    private config_apps config_apps = new config_apps();
    private thumnail_config thumnail_config = new thumnail_config();
    /**
     * Base URL of the weather city search (…/android/apps/search_city.php).
     */
    private String weather_host = "";

    /**
     * Drops from the promoted lists every app that is already installed, so only apps the user
     * does not have are offered.
     */
    public void initMoreApps(Context context) {
        // Both lists are changed in place. Calling this again after an install also drops that
        // app.
        removeInstalled(context, more_apps);
        removeInstalled(context, list_popup_home_music);
    }

    private static void removeInstalled(Context context, List<more_apps> list) {
        // Covers a list sent as JSON null.
        if (list == null) return;
        PackageManager pm = context.getPackageManager();
        // Iterator.remove is used because removing from the list inside a for-each loop would
        // throw ConcurrentModificationException.
        Iterator<more_apps> iterator = list.iterator();
        while (iterator.hasNext()) {
            more_apps item = iterator.next();
            // Null entries are dropped as well, so readers of the list never meet null.
            if (item == null) {
                iterator.remove();
                continue;
            }
            try {
                // getPackageInfo throws for a package that is not installed, so getting past this
                // call means the app is installed and its entry goes.
                pm.getPackageInfo(item.getPackagename(), 0);
                iterator.remove();
            } catch (Exception ignored) {
                // not installed: keep it
            }
        }
    }

    public themes getThemes() {
        return themes;
    }

    public List<more_apps> getMore_apps() {
        return more_apps;
    }

    public List<more_apps> getList_popup_home_music() {
        return list_popup_home_music;
    }

    public List<ig_games> getList_ig_games() {
        return list_ig_games;
    }

    public config_apps getConfig_apps() {
        return config_apps;
    }

    public thumnail_config getThumnail_config() {
        return thumnail_config;
    }

    public String getWeatherHost() {
        return weather_host;
    }

    /**
     * Which look theme 0 stands for ("ios" or "android") and whether the desktop starts full
     * screen (1).
     */
    public static class themes implements Serializable {
        /**
         * "ios" is the default when the JSON gives no priority.
         */
        private String priority = "ios";
        private int full_screen = 0;

        public String getPriority() {
            return priority;
        }

        public int getFull_screen() {
            return full_screen;
        }
    }

    /**
     * An app promoted in the settings list, the more-apps popup or the full-screen popup.
     */
    public static class more_apps implements Serializable {
        private String title = "";
        private String description = "";
        private String icon = "";
        private String thumbai = "";
        private String packagename = "";
        private String url_store = "";
        private String button_name = "";
        private String popup = "";

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }

        public String getThumbai() {
            return thumbai;
        }

        public String getPackagename() {
            return packagename;
        }

        public String getUrl_store() {
            return url_store;
        }

        public String getButton_name() {
            return button_name;
        }

        public String getPopup() {
            return popup;
        }
    }

    /**
     * A promoted game opened in the Facebook app (url_fb_app) or the browser (url_web).
     */
    public static class ig_games implements Serializable {
        private String title = "";
        private String title_label = "";
        private String description = "";
        private String icon = "";
        private String thumbai = "";
        private String button_name = "";
        private String url_fb_app = "";
        private String url_web = "";

        public String getTitle() {
            return title;
        }

        public String getTitle_label() {
            return title_label;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }

        public String getThumbai() {
            return thumbai;
        }

        public String getButton_name() {
            return button_name;
        }

        public String getUrl_fb_app() {
            return url_fb_app;
        }

        public String getUrl_web() {
            return url_web;
        }
    }

    public static class config_apps implements Serializable {
        private String fanpage = "";

        public String getFanpage() {
            return fanpage;
        }
    }

    public static class thumnail_config implements Serializable {
        /**
         * Seconds between two more-apps popups.
         */
        private long offset_show_popup_home_music = 0;

        public long getOffset_show_popup_home_music() {
            return offset_show_popup_home_music;
        }
    }

    /**
     * An app advertised on a launcher icon.
     */
    public static class ads_popup implements Serializable {
        private String package_name = "";

        public String getPackage_name() {
            return package_name;
        }
    }
}
