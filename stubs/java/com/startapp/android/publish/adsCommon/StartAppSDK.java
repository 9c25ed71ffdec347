// Stand-in for StartApp's SDK (an ad service, not rebuilt): it keeps the app id that loads use.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;

public class StartAppSDK {
    static String appId;

    public static void init(Activity activity, String appId, boolean returnAdsEnabled) {
        // Only stores the id here, unlike StartApp's init.
        StartAppSDK.appId = appId;
    }
}
