package com.oplus.dispatch;

/**
 * The app's side of the system dispatch service: the service hands its dump commands to the
 * implementation that com.oplus.ocd.WorkDispatch registers through the service's init(IOCDApi).
 */
public interface IOCDApi {

    void debugDump(String s, String[] strings);
}
