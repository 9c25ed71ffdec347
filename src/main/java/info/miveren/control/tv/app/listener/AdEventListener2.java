/*
 * Receives an ad unit's lifecycle events, each with the AdUnit concerned; the adapters here raise
 * only loaded, failed, showed, closed and clicked.
 */
package info.miveren.control.tv.app.listener;

import info.miveren.control.tv.app.entity.AdUnit;

public interface AdEventListener2 {
    void onAdPending(AdUnit adUnit);

    void onAdLoaded(AdUnit adUnit);

    void onAdFailed(AdUnit adUnit);

    void onAdShowed(AdUnit adUnit);

    void onAdPaused(AdUnit adUnit);

    void onAdResumed(AdUnit adUnit);

    void onAdClosed(AdUnit adUnit);

    void onAdIdle(AdUnit adUnit);

    void onAdTimeout(AdUnit adUnit);

    void onAdStatus(AdUnit adUnit);

    void onAdReset(AdUnit adUnit);

    void onAdClicked(AdUnit adUnit);
}
