/*
 * Holds the app's fetched configuration: interstitial units, their order as rows of unit ids, and
 * the package and image URL of a cross-promoted app.
 */
package info.miveren.control.tv.app.entity;

import java.util.List;

public class AppConfiguration {
    private List<AdUnit> interstitials;
    private int[][] interstitialsOrder;
    private String appPackage;
    private String appImage;

    public List<AdUnit> getInterstitials() {
        return interstitials;
    }

    public int[][] getInterstitialsOrder() {
        return interstitialsOrder;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getAppImage() {
        return appImage;
    }
}
