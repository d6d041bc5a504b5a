package app.core;

/**
 * A service of a remote device whose events reach this app (cling's RemoteService, renamed).
 */
public abstract class EventSource extends UpnpDescriptor {
}
