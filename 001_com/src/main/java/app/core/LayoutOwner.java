package app.core;

/** Registered as "InstallInterceptProvider" by AppProviderManager; nothing calls a member of it. */
public class LayoutOwner {
}
