package com.oplus.deepthinker.sdk.app.deepthinkermanager;

/**
 * Stand-in for the device awareness SDK's IDeviceDomainManager type (com.oplus.deepthinker, a system service of the maker's
 * devices; no registry serves it); no member of it is called.
 */
public interface IDeviceDomainManager {
}
