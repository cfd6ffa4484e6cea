/*
 * Reads display facts for grid layouts: a resource flag that turns column adjustment on, and the
 * width that a span count is planned for.
 */
package com.mivorio.dev648448.app795506;

import android.content.Context;
import android.util.DisplayMetrics;

final class DisplayUtils {

    static boolean isColumnAdjustmentEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.column_adjustment_enabled);
    }

    /**
     * The width in pixels that a desired span count is meant for: the display's shorter side.
     */
    static int getReferenceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Portrait 1080x1920 and landscape 1920x1080 both give 1080, so the result stays the same
        // when the device rotates.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
