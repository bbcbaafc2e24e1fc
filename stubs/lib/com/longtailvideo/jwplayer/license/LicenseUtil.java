// Stand-in for the JW Player SDK, which is not served here: only the members this app calls.
// Keeps the licence key the app hands over; it checks, makes and grants nothing. The stand-in
// player reads the key back (getLicenseKey) for the ads entitlement check.
package com.longtailvideo.jwplayer.license;

import android.content.Context;

public class LicenseUtil {
    private static String licenseKey;

    public static void setLicenseKey(Context context, String key) {
        licenseKey = key;
    }

    public static String getLicenseKey() {
        return licenseKey;
    }
}
