/*
 * Holds one configured interstitial: its id, its network type as a string, the network's unit id,
 * and a transient runtime state that starts at INIT.
 */
package info.miveren.control.tv.app.entity;

public class AdUnit {
    private int id;
    private String networkType;
    private String unitId;
    private transient AdUnitState state = AdUnitState.INIT;

    public int getId() {
        return id;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getUnitId() {
        return unitId;
    }

    public AdUnitState getState() {
        return state;
    }

    public void setState(AdUnitState state) {
        this.state = state;
    }
}
