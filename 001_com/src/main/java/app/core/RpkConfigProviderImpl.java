package app.core;

/**
 * Registered as "RpkConfigProvider" by AppProviderManager; nothing built calls a member of it (its callers
 * DownloadStats, WebGeolocation and CardStatusProvider are still out).
 */
public class RpkConfigProviderImpl {
}
