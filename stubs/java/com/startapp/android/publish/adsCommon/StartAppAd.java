// Stand-in for StartApp's interstitial: an ad service, not rebuilt (see the README).
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public StartAppAd(Context context) {
    }

    public void loadAd(AdEventListener listener) {
        boolean noAppId = TextUtils.isEmpty(StartAppSDK.appId);
        handler.post(() -> {
            if (noAppId) {
                listener.onFailedToReceiveAd(this);
            } else {
                listener.onReceiveAd(this);
            }
        });
    }

    /**
     * Displays and hides at once in this stub; StartApp hides the ad only when the user closes it.
     */
    public void showAd(AdDisplayListener listener) {
        handler.post(() -> {
            listener.adDisplayed(this);
            listener.adHidden(this);
        });
    }
}
