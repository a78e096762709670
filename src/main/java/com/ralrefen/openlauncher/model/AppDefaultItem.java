/*
 * Describes one default-app role by a numeric id, the app now chosen for it, which setApp can
 * replace, and two lookups keyed on that same id. getName gives the role's display string, and the
 * static getIntent gives the intent whose handlers can fill the role. Both switches treat ids 1 to
 * 9 one by one and send every other id to the music role, so the two stay in step only while their
 * case numbers match.
 */
package com.ralrefen.openlauncher.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.AlarmClock;
import android.provider.MediaStore;

import com.launcher.launcher2022.R;

/**
 * One role the user can pick a default app for (id 1 to 10) and the app now picked for it.
 */
public class AppDefaultItem {
    /**
     * Role id, fixed at construction; it selects both the name and the candidate intent.
     */
    private int id;
    private App app;

    public AppDefaultItem(int id, App app) {
        this.id = id;
        this.app = app;
    }

    public int getId() {
        return id;
    }

    public App getApp() {
        return app;
    }

    public void setApp(App app) {
        this.app = app;
    }

    /**
     * An id outside 1 to 9, such as 0 or 11, falls to the default branch and reads as the music
     * role.
     */
    public String getName(Context context) {
        switch (id) {
            case 1:
                return context.getString(R.string.app_default_phone);
            case 2:
                return context.getString(R.string.app_default_messages);
            case 3:
                return context.getString(R.string.app_default_browser);
            case 4:
                return context.getString(R.string.app_default_mail);
            case 5:
                return context.getString(R.string.app_default_contacts);
            case 6:
                return context.getString(R.string.app_default_calendar);
            case 7:
                return context.getString(R.string.app_default_camera);
            case 8:
                return context.getString(R.string.app_default_clock);
            case 9:
                return context.getString(R.string.app_default_photos);
            default:
                return context.getString(R.string.app_default_music);
        }
    }

    /**
     * The intent whose handlers are the candidates for the role.
     */
    public static Intent getIntent(int id) {
        switch (id) {
            case 1:
                return new Intent(Intent.ACTION_DIAL);
            case 2:
                return new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            case 3:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
            case 4:
                return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            case 5:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("content://contacts/people"));
            case 6:
                // Calendar, photos and music are matched by category on ACTION_MAIN rather than by
                // a data URI.
                return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_CALENDAR);
            case 7:
                return new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            case 8:
                return new Intent(AlarmClock.ACTION_SHOW_ALARMS);
            case 9:
                return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_GALLERY);
            default:
                return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MUSIC);
        }
    }
}
