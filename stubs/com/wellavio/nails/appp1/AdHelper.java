/*
 * Stand-in for the ad network, which is not rebuilt here: it loads no ad and leaves the ad
 * container empty.
 */
package com.wellavio.nails.appp1;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper {
    public static void loadAd(Activity activity, LinearLayout container) {
    }
}
