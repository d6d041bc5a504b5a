package com.ixtavio.cmn.biz.monitor.net;

/**
 * Sends the monitor's report requests; the monitor manager takes one through setRequestHandler.
 */
public interface IRequestResolver {
}
