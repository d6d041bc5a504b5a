package app.core;

/**
 * One native ad as a page gets it from service.ad.native's load: the ad material with the SDK's
 * ad id and the ad's interaction type (how a click opens it).
 *
 * @param <T> the SDK's ad object
 */
public class NativeAdItem<T> extends AdMaterial<T> {
    public int interactionType;

    public NativeAdItem(boolean preload) {
        setLoadType(preload ? "preload" : "load");
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }
}
