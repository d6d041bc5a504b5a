/*
 * Sends each report result to up to three kinds of listener. reportSuccess and reportFailed take a
 * server-control flag. When the flag is set, the lazily created ServerControlReportListener is
 * told unless the entity's transparent map marks a business stat report. Registered listeners
 * whose getBizType equals the entity's bizType are also notified. The lazily created
 * InnerReportListener is told in every case. Each call is wrapped, so a listener that throws is
 * logged and does not stop the rest. buildReportEntity turns a cached MonitorEntity into the
 * ReportEntity these methods take.
 */
package com.ixtavio.cmn.biz.monitor.report;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.biz.monitor.api.listener.IReportListener;
import com.ixtavio.cmn.biz.monitor.api.listener.ReportEntity;
import com.ixtavio.cmn.biz.monitor.cache.MonitorEntity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 上报管理
 */
public class ReportManager {
    /**
     * Process-wide instance created by getInstance with double-checked locking. It is volatile so
     * other threads see a fully built object.
     */
    private static volatile ReportManager instance = null;
    private static final Object serverLock = new Object();
    private static final Object innerLock = new Object();
    /**
     * Copy-on-write, so the notify loops can iterate while other threads add or remove listeners,
     * without locking and without ConcurrentModificationException.
     */
    private final List<IReportListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Each listener is built on first use from the context passed at that moment and then reused.
     * Each has its own lock, so building one never waits on the other.
     */
    private volatile ServerControlReportListener serverListener = null;
    private volatile InnerReportListener innerListener = null;

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }


    /**
     * True only when the map has the key bizStatReportType with the exact value "1". "01", a
     * missing key or a null map all give false, so the server listener is told.
     */
    private boolean isBizStatReport(ReportEntity entity) {
        if (entity == null) {
            return false;
        }
        Map<String, String> map = entity.getStatTransparentMap();
        if (map == null || map.isEmpty()) {
            return false;
        }
        String bizStatReportType = map.get("bizStatReportType");
        if (bizStatReportType == null) {
            return false;
        }
        return "1".equals(bizStatReportType);
    }

    public void removeReportListener(IReportListener l) {
        if (l == null) {
            return;
        }
        listeners.remove(l);
        LogTool.iArray("ReportManager", "removeReportListener:", l);
    }

    /**
     * A null context or entity drops the report entirely, for the biz listeners too.
     */
    public void reportSuccess(Context context, boolean isServerControl, ReportEntity entity) {
        if (context == null || entity == null) {
            return;
        }
        if (isServerControl) {
            if (!isBizStatReport(entity)) {
                try {
                    IReportListener listener = getServerListener(context);
                    if (listener != null) {
                        listener.onSuccess(entity);
                    }
                } catch (Throwable t) {
                    LogTool.w("ReportManager", "serverControl reportSuccess", t);
                }
            }
            // Biz listeners are notified even when the server listener was skipped for a business
            // stat report.
            notifyBizListenersSuccess(entity);
        }
        // The inner listener runs whether or not isServerControl is set.
        try {
            IReportListener listener = getInnerListener(context);
            if (listener != null) {
                listener.onSuccess(entity);
            }
        } catch (Throwable t) {
            LogTool.w("ReportManager", "inner reportSuccess", t);
        }
    }

    /**
     * Duplicates are not checked, so a listener added twice is called twice per report, and
     * removeReportListener drops only the first copy.
     */
    public void addReportListener(IReportListener l) {
        if (l == null) {
            return;
        }
        listeners.add(l);
        LogTool.iArray("ReportManager", "addReportListener:", l);
    }

    public void reportFailed(Context context, boolean isServerControl, ReportEntity entity) {
        if (context == null || entity == null) {
            return;
        }
        if (isServerControl) {
            if (!isBizStatReport(entity)) {
                try {
                    IReportListener listener = getServerListener(context);
                    if (listener != null) {
                        listener.onFailed(entity);
                    }
                } catch (Throwable t) {
                    LogTool.w("ReportManager", "serverControl reportFailed", t);
                }
            }
            notifyBizListenersFailed(entity);
        }
        try {
            IReportListener listener = getInnerListener(context);
            if (listener != null) {
                listener.onFailed(entity);
            }
        } catch (Throwable t) {
            LogTool.w("ReportManager", "inner reportFailed", t);
        }

    }

    /**
     * The fast path reads the volatile field without locking. The recheck inside innerLock stops
     * two first callers from each building a listener.
     */
    private IReportListener getInnerListener(Context context) {
        if (innerListener != null) {
            return innerListener;
        }
        synchronized (innerLock) {
            if (innerListener == null) {
                innerListener = new InnerReportListener(context);
            }
            return innerListener;
        }
    }

    private void notifyBizListenersFailed(ReportEntity entity) {
        if (entity == null) {
            return;
        }
        String bizType = entity.getBizType();
        // A null bizType notifies no one. Matching uses bizType.equals on the listener's value, so
        // listeners that return null never match either.
        if (bizType == null) {
            return;
        }
        if (listeners.isEmpty()) {
            return;
        }
        for (IReportListener listener : listeners) {
            try {
                String r = listener.getBizType();
                if (bizType.equals(r)) {
                    listener.onFailed(entity);
                }
            } catch (Throwable t) {
                LogTool.w("ReportManager", "biz listener onFailed", t);
            }
        }
    }

    private IReportListener getServerListener(Context context) {
        if (serverListener != null) {
            return serverListener;
        }
        synchronized (serverLock) {
            if (serverListener == null) {
                // Later calls with a different context still get this first instance.
                serverListener = new ServerControlReportListener(context);
            }
            return serverListener;
        }
    }

    private void notifyBizListenersSuccess(ReportEntity entity) {
        if (entity == null) {
            return;
        }
        String bizType = entity.getBizType();
        if (bizType == null) {
            return;
        }
        if (listeners.isEmpty()) {
            return;
        }
        for (IReportListener listener : listeners) {
            try {
                String r = listener.getBizType();
                if (bizType.equals(r)) {
                    listener.onSuccess(entity);
                }
            } catch (Throwable t) {
                LogTool.w("ReportManager", "biz listener onSuccess", t);
            }
        }
    }

    /**
     * 构建 ReportEntity
     */
    public static ReportEntity buildReportEntity(MonitorEntity entity) {
        // A null MonitorEntity yields an empty ReportEntity rather than null. The extra fields are
        // copied only when getExtInfo is non-null. Result fields such as code, message, httpCode
        // and cost time are not set here.
        ReportEntity e = new ReportEntity();
        if (entity != null) {
            e.setReportUrl(entity.getUrl());
            e.setNeedRetry(entity.isNeedRetry());
            e.setExpireTime(entity.getExpiredTime());
            e.setRetryCount(entity.getRetryCount());
            e.setStatTransparentMap(entity.getStatTransparentMap());
            MonitorEntity.EntityExtra extra = entity.getExtInfo();
            if (extra != null) {
                e.setEventTraceId(extra.getEventTraceId());
                e.setTraceId(extra.getTraceId());
                e.setBizType(extra.getBizType());
                e.setUrlUId(extra.getUrlUId());
            }
        }
        return e;
    }

}
