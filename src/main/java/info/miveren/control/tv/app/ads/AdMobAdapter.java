/*
 * Wraps a Google Mobile Ads interstitial behind AdNetworkAdapter. loadInterstitial builds a new ad
 * for the unit's id, registers a listener and requests the ad. Every SDK callback is relayed to
 * interstitialListener with that same AdUnit, so the caller tells ads apart by unit alone.
 */
package info.miveren.control.tv.app.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import info.miveren.control.tv.app.entity.AdUnit;

public class AdMobAdapter extends AdNetworkAdapter {
    /**
     * Replaced on each load, so showInterstitial always acts on the latest one.
     */
    private InterstitialAd interstitialAd;

    @Override
    public void loadInterstitial(Activity activity, final AdUnit adUnit) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(adUnit.getUnitId());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialListener.onAdLoaded(adUnit);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The error code is dropped; listeners only learn that this unit failed.
                interstitialListener.onAdFailed(adUnit);
            }

            @Override
            public void onAdOpened() {
                interstitialListener.onAdShowed(adUnit);
            }

            @Override
            public void onAdClosed() {
                interstitialListener.onAdClosed(adUnit);
            }

            @Override
            public void onAdClicked() {
                interstitialListener.onAdClicked(adUnit);
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void showInterstitial(AdUnit adUnit) {
        interstitialAd.show();
    }
}
