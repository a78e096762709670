package app.base;

import com.launcher.launcher2022.R;

/**
 * String resources the base application sends to the config server.
 */
public final class AppStrings {
    /**
     * The app's code on the config and feedback servers.
     */
    public static final int appCode = R.string.code_app;
}
