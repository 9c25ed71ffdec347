// Stand-in: an ad SDK, not rebuilt.
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
}
