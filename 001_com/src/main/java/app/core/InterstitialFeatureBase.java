/*
 * Base for interstitial ad features: fixes the feature name and delegates state lookup to
 * AdStateHelper.
 */
package app.core;

public abstract class InterstitialFeatureBase extends AdFeature implements AdInstance.Showable, AdInstance.Loadable {

    @Override
    public String getFeatureName() {
        return "service.ad.interstitial";
    }

    @Override
    public String getState() {
        return AdStateHelper.getState(this);
    }
}
