package app.core;

/**
 * The "injection" provider with debug settings on; nothing in the tree shows how it differs from
 * InjectionProvider, so it answers the same.
 */
public class InjectionProviderImpl extends InjectionProvider {
}
