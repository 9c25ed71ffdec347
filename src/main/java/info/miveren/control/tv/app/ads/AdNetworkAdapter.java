/*
 * Common contract for interstitial networks: the caller sets interstitialListener, calls
 * loadInterstitial, and calls showInterstitial once the listener reports the unit loaded.
 */
package info.miveren.control.tv.app.ads;

import android.app.Activity;

import info.miveren.control.tv.app.entity.AdUnit;
import info.miveren.control.tv.app.listener.AdEventListener2;

public abstract class AdNetworkAdapter {
    public AdEventListener2 interstitialListener;

    public abstract void loadInterstitial(Activity activity, AdUnit adUnit);

    public abstract void showInterstitial(AdUnit adUnit);
}
