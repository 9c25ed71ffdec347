/*
 * Wraps a StartApp interstitial behind AdNetworkAdapter. The adapter is both the load listener and
 * the display listener, and it relays each event to interstitialListener with the unit stored at
 * load time.
 */
package info.miveren.control.tv.app.ads;

import android.app.Activity;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import info.miveren.control.tv.app.entity.AdUnit;

public class StartAppAdapter extends AdNetworkAdapter implements AdEventListener, AdDisplayListener {
    private StartAppAd interstitialAd;
    private AdUnit adUnit;

    @Override
    public void loadInterstitial(Activity activity, AdUnit adUnit) {
        this.adUnit = adUnit;
        // The unit's id goes to the SDK as its app id, and init runs again on every load, so the
        // latest unit's id wins.
        StartAppSDK.init(activity, adUnit.getUnitId(), false);
        interstitialAd = new StartAppAd(activity);
        interstitialAd.loadAd(this);
    }

    @Override
    public void showInterstitial(AdUnit adUnit) {
        // Display events reach this adapter because it is passed here as the listener; the
        // argument unit is ignored.
        interstitialAd.showAd(this);
    }

    @Override
    public void onReceiveAd(Ad ad) {
        interstitialListener.onAdLoaded(adUnit);
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        interstitialListener.onAdFailed(adUnit);
    }

    @Override
    public void adDisplayed(Ad ad) {
        interstitialListener.onAdShowed(adUnit);
    }

    @Override
    public void adHidden(Ad ad) {
        interstitialListener.onAdClosed(adUnit);
    }

    @Override
    public void adClicked(Ad ad) {
        interstitialListener.onAdClicked(adUnit);
    }
}
