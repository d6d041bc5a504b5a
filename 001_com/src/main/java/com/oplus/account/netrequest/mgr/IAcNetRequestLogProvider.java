/*
 * Logging sink given to AcNetRequestMgr.init; each level takes the message first, then the tag.
 */
package com.oplus.account.netrequest.mgr;

/**
 * 日志代理
 */
public interface IAcNetRequestLogProvider {
    void d(String msg, String tag);

    void e(String msg, String tag);

    void i(String msg, String tag);

    void w(String msg, String tag);
}
