// Stand-in (an ad service, not rebuilt).
package com.facebook.ads;

public class AdError {
}
