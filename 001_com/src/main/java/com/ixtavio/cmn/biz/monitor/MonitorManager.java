/*
 * Gives callers one process-wide entry point to the monitor reporting API: a lazily created
 * singleton that forwards every IMonitorManager call unchanged to the one MonitorManagerImpl it
 * owns. It adds no checks, logic or state of its own, so URL macro replacement, resend caching,
 * listener handling and request resolution all come from the delegate. Callers reach it through
 * getInstance.
 */
package com.ixtavio.cmn.biz.monitor;

import android.content.Context;

import com.ixtavio.cmn.biz.monitor.api.listener.IReportListener;
import com.ixtavio.cmn.biz.monitor.api.listener.IStatListener;
import com.ixtavio.cmn.biz.monitor.manager.IMonitorManager;
import com.ixtavio.cmn.biz.monitor.manager.MonitorManagerImpl;
import com.ixtavio.cmn.biz.monitor.net.IRequestResolver;

public class MonitorManager implements IMonitorManager {
    /**
     * Built once per MonitorManager, and only one MonitorManager is ever created, so all callers
     * share whatever state this delegate holds.
     */
    private IMonitorManager delegate = new MonitorManagerImpl();
    /**
     * Volatile so a thread that takes the unlocked fast path sees a fully constructed object,
     * which double-checked locking needs.
     */
    private volatile static MonitorManager instance;

    private MonitorManager() {
    }

    public static MonitorManager getInstance() {
        // Fast path with no locking once the instance exists.
        if (instance != null) {
            return instance;
        }
        synchronized (MonitorManager.class) {
            // Rechecked under the lock because another thread may have created the instance
            // between the first check and taking the lock.
            if (instance == null) {
                instance = new MonitorManager();
            }
            return instance;
        }
    }

    @Override
    public void init(Context context) {
        delegate.init(context);
    }

    /**
     * 增加上报监听器
     */
    @Override
    public void addReportListener(IReportListener listener) {
        delegate.addReportListener(listener);
    }

    /**
     * 是否存在缓存的上报
     */
    @Override
    public boolean hasResendCache() {
        return delegate.hasResendCache();
    }

    /**
     * 移除上报监听器
     */
    @Override
    public void removeReportListener(IReportListener listener) {
        delegate.removeReportListener(listener);
    }

    /**
     * 上报url
     *
     * @param url 请求url
     */
    @Override
    public void report(Context context, String url, MonitorEvent event) {
        delegate.report(context, url, event);
    }

    /**
     * 上报url
     *
     * @param url 请求url
     */
    @Override
    public void report(Context context, String url, MonitorEvent event, MonitorParams monitorParams) {
        delegate.report(context, url, event, monitorParams);
    }

    /**
     * @param url ex:http://www.baidu.com?{IMEI_MD5}&{OAID}  其中 {IMEI_MD5} or {OAID} 为宏标签
     */
    @Override
    public String replaceUrl(Context context, String url, MonitorEvent event) {
        return delegate.replaceUrl(context, url, event);
    }

    @Override
    public String macroReplaceUrl(Context context, String url) {
        return delegate.macroReplaceUrl(context, url);
    }

    @Override
    @Deprecated
    public void reportCacheIfNeed() {
        // Overload without a Context; it is forwarded the same way as the Context version below.
        delegate.reportCacheIfNeed();
    }

    @Override
    public void reportCacheIfNeed(Context context) {
        delegate.reportCacheIfNeed(context);
    }

    /**
     * 设置请求handler
     *
     * @param requestHandler 请求功能handler
     */
    @Override
    public void setRequestHandler(IRequestResolver requestHandler) {
        delegate.setRequestHandler(requestHandler);
    }

    @Override
    public IRequestResolver getRequestHandler() {
        return delegate.getRequestHandler();
    }

    /**
     * sdk的埋点接口
     */
    @Override
    public void setStatListener(IStatListener statListener) {
        delegate.setStatListener(statListener);
    }

    @Override
    public void init(Context context, InitParams initParams) {
        // Init form taking InitParams, passed through as-is like the one-argument init.
        delegate.init(context, initParams);
    }
}
