/*
 * Gives the theme resource id that ApplicationInfo reports, which is 0 when none is declared.
 */
package com.wellavio.nails.appp1;

import android.content.Context;

public final class ConfigUtil {
    // The theme resource id that the manifest gives the app.
    public static int getThemeId(Context context) {
        return context.getApplicationInfo().theme;
    }
}
