/*
 * Wraps an Audience Network interstitial behind AdNetworkAdapter, with the adapter as its
 * InterstitialAdListener. A load keeps the unit and starts a request, and each callback relays to
 * interstitialListener with that unit, ignoring the Ad argument.
 */
package info.miveren.control.tv.app.ads;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import info.miveren.control.tv.app.entity.AdUnit;

public class FacebookAdapter extends AdNetworkAdapter implements InterstitialAdListener {
    private InterstitialAd interstitialAd;
    /**
     * Needed because the callbacks pass only the SDK's Ad; overwritten by each load.
     */
    private AdUnit adUnit;

    @Override
    public void loadInterstitial(Activity activity, AdUnit adUnit) {
        this.adUnit = adUnit;
        interstitialAd = new InterstitialAd(activity, adUnit.getUnitId());
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void showInterstitial(AdUnit adUnit) {
        interstitialAd.show();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        interstitialListener.onAdLoaded(adUnit);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The AdError is not passed on; listeners only see the failed unit.
        interstitialListener.onAdFailed(adUnit);
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        interstitialListener.onAdShowed(adUnit);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        interstitialListener.onAdClosed(adUnit);
    }

    @Override
    public void onAdClicked(Ad ad) {
        interstitialListener.onAdClicked(adUnit);
    }
}
