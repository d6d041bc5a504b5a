package app.core;

/** Registered as "SignatureCleanProvider" by AppProviderManager; nothing calls a member of it. */
public class SignatureCleanProviderImpl {
}
