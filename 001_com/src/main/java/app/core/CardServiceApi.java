package app.core;

/**
 * The card service as the "CardServiceProvider" provider serves it: which packages may use the
 * platform's card components.
 */
public interface CardServiceApi {

    /** The card white list from the cloud config, as stored. */
    String getCardWhiteList();

    /** Whether the package is on the card white list from the cloud config. */
    boolean inCardWhiteList(String pkg);

    /** Whether the package is one the card service knows (signed like this app). */
    boolean checkPackage(String pkg);

    /** Whether the cloud config has been fetched. */
    boolean isConfigReady();
}
