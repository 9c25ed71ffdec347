// Stand-in: an ad SDK, not rebuilt.
package com.appnext.core.callbacks;

public interface OnAdLoaded {
    void adLoaded(String bannerId);
}
