/*
 * Tells which wallpaper route suits the device, and shows a dialog with the
 * failed_to_set_wallpaper message.
 */
package com.mivorio.dev648448.app795506;

import android.app.Activity;
import android.app.WallpaperManager;
import android.os.Build;
import android.os.Environment;
import android.support.v7.app.AlertDialog;

/**
 * Routes for setting a wallpaper, beside the gallery screens' own.
 */
final class WallpaperUtils {

    /**
     * Whether the copy-and-chooser route can be taken: it copies the photo to external storage.
     */
    static boolean useChooser() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Whether a dialog takes the place of setting the wallpaper directly: where the user may not
     * change the wallpaper (API 24 on), the direct route would fail.
     */
    static boolean hasFallbackDialog() {
        // On releases before N the check is skipped and false is returned.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && !WallpaperManager.getInstance(MivorioApplication.getInstance()).isSetWallpaperAllowed();
    }

    static void showFallbackDialog(Activity activity) {
        // The OK button has a null listener, so it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.failed_to_set_wallpaper)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }
}
