package info.miveren.control.tv.app.entity;

/**
 * Lists the states an AdUnit moves through; getInsterstitialState returns the constant's name.
 */
public enum AdUnitState {
    INIT, LOADED, FAILED, SHOWED, CLOSED, OPENED;

    public String getInsterstitialState() {
        return name();
    }
}
