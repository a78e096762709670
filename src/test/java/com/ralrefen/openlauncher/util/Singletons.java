package com.ralrefen.openlauncher.util;

import com.alnolor.base.dao.BaseTypeface;

import java.lang.reflect.Field;

import app.launcher.helper.AppSettings;
import app.launcher.helper.AppStateManager;
import app.launcher.helper.SplashSettings;

/**
 * Robolectric gives every test a new Application but keeps static fields, so the process-wide
 * singletons that hold a context are dropped before each test.
 */
public final class Singletons {
    private Singletons() {
    }

    public static void reset() throws Exception {
        // Each class must declare a static field named exactly instance, or getDeclaredField
        // throws NoSuchFieldException and the test fails before it starts.
        for (Class<?> type : new Class<?>[]{DatabaseHelper.class, AppManager.class, AppSettings.class, SplashSettings.class, AppStateManager.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            // The target is null because the fields are static.
            field.set(null, null);
        }
        // the typefaces of the font chosen in an earlier test
        BaseTypeface.reset();
    }
}
