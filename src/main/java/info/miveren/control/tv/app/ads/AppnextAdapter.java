/*
 * Wraps an Appnext interstitial behind AdNetworkAdapter by making the adapter itself every Appnext
 * callback. loadInterstitial remembers the unit and registers this before loading, and each
 * callback relays to interstitialListener with that unit.
 */
package info.miveren.control.tv.app.ads;

import android.app.Activity;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

import info.miveren.control.tv.app.entity.AdUnit;

public class AppnextAdapter extends AdNetworkAdapter implements OnAdLoaded, OnAdError, OnAdOpened, OnAdClosed, OnAdClicked {
    private Interstitial interstitialAd;
    /**
     * Kept because Appnext callbacks carry no unit; a second load overwrites it, so one adapter
     * tracks one unit at a time.
     */
    private AdUnit adUnit;

    @Override
    public void loadInterstitial(Activity activity, AdUnit adUnit) {
        this.adUnit = adUnit;
        interstitialAd = new Interstitial(activity, adUnit.getUnitId());
        interstitialAd.setOnAdLoadedCallback(this);
        interstitialAd.setOnAdErrorCallback(this);
        interstitialAd.setOnAdOpenedCallback(this);
        interstitialAd.setOnAdClosedCallback(this);
        interstitialAd.setOnAdClickedCallback(this);
        interstitialAd.loadAd();
    }

    @Override
    public void showInterstitial(AdUnit adUnit) {
        // Shows the ad from the latest load, whatever unit is passed.
        interstitialAd.showAd();
    }

    @Override
    public void adLoaded(String bannerId) {
        interstitialListener.onAdLoaded(adUnit);
    }

    @Override
    public void adError(String error) {
        // The error text is dropped, as is the bannerId in adLoaded.
        interstitialListener.onAdFailed(adUnit);
    }

    @Override
    public void adOpened() {
        interstitialListener.onAdShowed(adUnit);
    }

    @Override
    public void onAdClosed() {
        interstitialListener.onAdClosed(adUnit);
    }

    @Override
    public void adClicked() {
        interstitialListener.onAdClicked(adUnit);
    }
}
