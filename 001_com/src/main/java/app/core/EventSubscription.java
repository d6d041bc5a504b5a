package app.core;

/**
 * A service of a local device that others subscribe to (cling's LocalService, renamed).
 */
public abstract class EventSubscription extends UpnpDescriptor {
}
