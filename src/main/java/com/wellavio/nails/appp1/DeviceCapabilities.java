/*
 * Holds one static device check; the property is read on every call and counts as false when
 * unset.
 */
package com.wellavio.nails.appp1;

import android.os.SystemProperties;

public final class DeviceCapabilities {
    /**
     * True on a low-RAM device, which should not take a wallpaper. It needs no Context, as it runs
     * in static initialisers: it reads the system property that ActivityManager.isLowRamDevice
     * reads.
     */
    public static boolean isWallpaperUnsupported() {
        return SystemProperties.getBoolean("ro.config.low_ram", false);
    }
}
