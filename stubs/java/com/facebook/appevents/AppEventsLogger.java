// Stand-in for the Facebook SDK's app events (not rebuilt): it logs the activation instead of sending it.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import com.facebook.FacebookSdk;

public class AppEventsLogger {
    public static void activateApp(Context context) {
        if (!FacebookSdk.isInitialized()) {
            throw new IllegalStateException("The SDK has not been initialized");
        }
        // Logs here instead of sending the event as the Facebook SDK does.
        Log.i("AppEventsLogger", "fb_mobile_activate_app " + context.getPackageName());
    }
}
