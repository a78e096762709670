package app.launcher.helper;

/**
 * Told the number chosen in LauncherHelper.showNumberPickerDialog.
 */
public interface NumberPickerListener {
    /**
     * Called only on OK, with a value between the picker's min and max.
     */
    void onNumberPicked(int number);
}
