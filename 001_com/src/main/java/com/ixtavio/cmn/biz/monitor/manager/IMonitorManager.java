/*
 * Declares the monitoring entry points: initialization with a context, sending a report URL for a
 * MonitorEvent with optional MonitorParams, macro substitution in URLs, resending cached reports,
 * and hooks for report listeners, a stat listener and the request resolver that performs the
 * network calls.
 */
package com.ixtavio.cmn.biz.monitor.manager;

import android.content.Context;

import com.ixtavio.cmn.biz.monitor.InitParams;
import com.ixtavio.cmn.biz.monitor.MonitorEvent;
import com.ixtavio.cmn.biz.monitor.MonitorParams;
import com.ixtavio.cmn.biz.monitor.api.listener.IReportListener;
import com.ixtavio.cmn.biz.monitor.api.listener.IStatListener;
import com.ixtavio.cmn.biz.monitor.net.IRequestResolver;

public interface IMonitorManager {

    void addReportListener(IReportListener iReportListener);

    /**
     * Reports whether the resend cache still holds entries.
     */
    boolean hasResendCache();

    void init(Context context);

    void init(Context context, InitParams initParams);

    String macroReplaceUrl(Context context, String str);

    IRequestResolver getRequestHandler();

    void removeReportListener(IReportListener iReportListener);

    void report(Context context, String str, MonitorEvent monitorEvent);

    void reportCacheIfNeed();

    String replaceUrl(Context context, String str, MonitorEvent monitorEvent);

    void report(Context context, String url, MonitorEvent event, MonitorParams monitorParams);

    void reportCacheIfNeed(Context context);

    void setRequestHandler(IRequestResolver requestResolver);

    void setStatListener(IStatListener _statListener);
}
