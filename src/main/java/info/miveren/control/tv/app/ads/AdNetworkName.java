package info.miveren.control.tv.app.ads;

/**
 * Enumerates ad network names; ADMOB, STARTAPP, FACEBOOK and APPNEXT each have an adapter class
 * alongside.
 */
public enum AdNetworkName {
    ADMOB, STARTAPP, FACEBOOK, APPNEXT, DUMMY
}
