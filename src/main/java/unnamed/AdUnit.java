/*
 * Describes one placement in an AdPool's list of units, as a network number and an id, both set
 * once.
 */
package unnamed;

/**
 * One placement to load ads from: the network (1 Audience Network, 2 AdMob) and its id.
 */
public class AdUnit {
    public final int adType;
    public final String adId;

    public AdUnit(int adType, String adId) {
        this.adType = adType;
        this.adId = adId;
    }
}
