package com.oplus.deepthinker.platform.server;

/**
 * Stand-in for the device awareness SDK's IDeepThinkerBridge type (com.oplus.deepthinker, a system service of the maker's
 * devices; no registry serves it); no member of it is called.
 */
public interface IDeepThinkerBridge {
}
