/*
 * The single place through which the app's screens are started; it hands the intent unchanged to
 * startActivity.
 */
package com.wellavio.nails.appp1;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class Navigator {
    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
