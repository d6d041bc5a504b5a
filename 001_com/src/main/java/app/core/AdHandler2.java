package app.core;

import android.view.ViewGroup;

/**
 * The loader an ad component gets from the "AdProvider" (AdProvider.getAdRequest): it loads the
 * component's ad of type T by ad id or by unit id. AdStatsProviderImpl hands out none, so the
 * widget makes its own (the &lt;ad&gt; widget's AdProxy).
 *
 * @param <T> the ad the loader hands to its component
 */
public abstract class AdHandler2<T> {
    /** Shows the ready ad that a page got under adId (AdManager.takeReadyAd). */
    public abstract void loadAdByAdid(String adId, String type, ViewGroup group);

    /** Loads an ad of the unit from the ad SDK. */
    public abstract void loadAd(String unitId, String type, ViewGroup group);

    /** The component is destroyed: lets go of every ad the loader handed out. */
    public abstract void releaseAd();

    public void runOnMainThread(Runnable runnable) {
        ThreadUtils3.runOnMainThread(runnable);
    }
}
