// Stand-in for com.andrognito.patternlockview.utils.PatternLockUtils (PatternLockView library, not
// served here): turns a drawn pattern into the string the app stores as its pass.
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

/**
 * Conversions of drawn patterns.
 */
public class PatternLockUtils {
    private PatternLockUtils() {
    }

    /**
     * Each dot becomes its number on the grid, row * dotCount + column, e.g. the top row drawn
     * left to right on a 3x3 grid gives "012"; no pattern gives "".
     */
    public static String patternToString(PatternLockView patternLockView, List<PatternLockView.Dot> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (PatternLockView.Dot dot : pattern) {
            builder.append(dot.getRow() * patternLockView.getDotCount() + dot.getColumn());
        }
        return builder.toString();
    }
}
