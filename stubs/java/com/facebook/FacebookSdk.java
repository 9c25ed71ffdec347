// Stand-in for the Facebook SDK (not rebuilt): it only remembers that it was started.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static boolean initialized;

    /**
     * Only sets a flag here; the Facebook SDK actually initialises itself.
     */
    public static void sdkInitialize(Context applicationContext) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
