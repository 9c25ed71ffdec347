// Stand-in: an ad SDK, not rebuilt.
package com.facebook.ads;

/**
 * Empty here, unlike Audience Network's AdError, which carries a code and a message.
 */
public class AdError {
}
