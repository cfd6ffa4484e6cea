package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its methods; Android
 * 15 lacks it, and WallpaperManager fails to load under Robolectric without it. Tests only.
 */
public final class WallpaperDescription {
}
