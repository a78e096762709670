package com.ralrefen.openlauncher.activity.settings;

/**
 * Base of the settings screens: the same slide animations and light status bar as
 * SettingsActivity2, which holds them.
 */
public class BaseActivity extends SettingsActivity2 {
}
