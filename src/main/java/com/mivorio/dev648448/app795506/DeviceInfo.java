/*
 * Asks WallpaperManager, through the application instance, whether wallpapers are supported; the
 * && keeps older releases from calling a method they lack.
 */
package com.mivorio.dev648448.app795506;

import android.app.WallpaperManager;
import android.os.Build;

final class DeviceInfo {

    /**
     * Whether the device can take no wallpaper; before API 23 every device can.
     */
    static boolean lacksWallpaperSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !WallpaperManager.getInstance(MivorioApplication.getInstance()).isWallpaperSupported();
    }
}
