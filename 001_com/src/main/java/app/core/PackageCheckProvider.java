package app.core;

/** Registered as "package_check" by AppProviderManager; nothing calls a member of it. */
public class PackageCheckProvider {
}
