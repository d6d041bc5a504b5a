package app.core;

/**
 * The UPnP stack a protocol runs in (cling's UpnpService, renamed); its members are not used here.
 */
public interface ServiceContext {
}
