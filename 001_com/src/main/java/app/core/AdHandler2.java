package app.core;

/**
 * The loader an ad component gets from the "AdProvider" (AdProvider.getAdRequest): it loads the
 * component's ad of type T by ad id or by unit id. AdStatsProviderImpl hands out none.
 *
 * @param <T> the ad the loader hands to its component
 */
public abstract class AdHandler2<T> {
}
