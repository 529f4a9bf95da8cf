/*
 * Static answers about wallpaper routes: both capability checks always return false, and
 * runFallback starts the platform's ACTION_SET_WALLPAPER picker.
 */
package com.wellavio.nails.appp1;

import android.app.Activity;
import android.content.Intent;

/**
 * What the platform offers for setting a wallpaper beside the galleries' own ATTACH_DATA chooser.
 */
public final class WallpaperHelper {
    // Whether a platform older than SDK 9 takes ATTACH_DATA: none does.
    public static boolean supportsAttachIntent() {
        return false;
    }

    // Whether a fallback screen is known for when no app takes ATTACH_DATA. Without a Context none
    // is, so the galleries set the wallpaper directly through WallpaperManager.
    public static boolean hasFallback() {
        return false;
    }

    // Opens the system's wallpaper picker.
    public static void runFallback(Activity activity) {
        // startActivity throws ActivityNotFoundException when no installed app handles
        // ACTION_SET_WALLPAPER.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
