/*
 * Part of the test host, not of the app: Robolectric 4.18.1's ShadowWallpaperManager names this
 * API 36 class, which android-all 15 lacks, so WallpaperManager.getInstance would throw
 * NoClassDefFoundError without this empty class on the test class path.
 */
package android.app.wallpaper;

/**
 * Declared in android.app.wallpaper so the shadow's reference resolves to it by its full name.
 */
public final class WallpaperDescription {
}
