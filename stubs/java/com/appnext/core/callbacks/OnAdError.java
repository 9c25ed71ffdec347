// Stand-in: an ad SDK, not rebuilt.
package com.appnext.core.callbacks;

public interface OnAdError {
    void adError(String error);
}
