/*
 * Lets something be told to load its ads.
 */
package info.miveren.control.tv.app.listener;

public interface AdLifecycleListener {
    void loadAds();
}
