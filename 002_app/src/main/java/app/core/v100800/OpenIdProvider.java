package app.core.v100800;

/**
 * Holds the bound open id service (ServiceConnectionAdapter sets it and wakes the waiter on lock).
 */
public final class OpenIdProvider {
    public OpenIdService service;
    public final Object lock = new Object();
}
