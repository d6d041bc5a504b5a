/*
 * Sends monitoring URLs on background threads and routes each outcome to reporting and a retry
 * cache. A report call initializes the cache and the application context holder on first use,
 * drops null contexts or empty URLs, and passes the application context to sendRequest.
 * sendRequest optionally delays, replaces URL macros, builds a MonitorEntity and executes a
 * MonitorRequest through the configured or default request resolver. Expired entities are reported
 * as failures and never cached, and failed or unverified sends are saved for retry when the entity
 * allows it. Every success callback also triggers a resend of cached entries.
 */
package com.ixtavio.cmn.biz.monitor.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.tp.ThreadPoolTool;
import com.ixtavio.cmn.biz.monitor.InitParams;
import com.ixtavio.cmn.biz.monitor.MonitorEvent;
import com.ixtavio.cmn.biz.monitor.MonitorParams;
import com.ixtavio.cmn.biz.monitor.api.listener.IReportListener;
import com.ixtavio.cmn.biz.monitor.api.listener.IStatListener;
import com.ixtavio.cmn.biz.monitor.api.listener.ReportEntity;
import com.ixtavio.cmn.biz.monitor.cache.CacheModel;
import com.ixtavio.cmn.biz.monitor.cache.MonitorEntity;
import com.ixtavio.cmn.biz.monitor.report.ReportManager;
import com.ixtavio.cmn.biz.monitor.manager.request.DefaultRequestResolver;
import com.ixtavio.cmn.biz.monitor.manager.request.MonitorRequest;
import com.ixtavio.cmn.biz.monitor.util.AppContextHolder;
import com.ixtavio.cmn.biz.monitor.manager.util.IdUtils2;
import com.ixtavio.cmn.biz.monitor.manager.util.StatUtils;
import com.ixtavio.cmn.biz.monitor.net.IRequestResolver;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MonitorManagerImpl implements IMonitorManager {

    /**
     * Set only at the end of a successful init and volatile so pool threads and other callers see
     * it; init returns early once it is true.
     */
    private volatile boolean initialized = false;

    /**
     * Caller-supplied resolver; while it is null, getRequestHandler falls back to
     * defaultRequestResolver.
     */
    private IRequestResolver requestResolver;

    private IRequestResolver defaultRequestResolver = new DefaultRequestResolver();

    /**
     * Optional; consulted only when a send is dropped as expired.
     */
    private IStatListener statListener;

    @Override
    public  void addReportListener(IReportListener iReportListener) {
        ReportManager.getInstance().addReportListener(iReportListener);
    }

    @Override
    public boolean hasResendCache() {
        return CacheModel.getInstance().hasCache();
    }

    @Override
    public void init(Context context) {
        // Delegates with null InitParams; the two-argument init never reads its params.
        init(context, null);
    }

    @Override
    public String macroReplaceUrl(Context context,String url) {
        // Macro substitution without an event; replaceUrl substitutes an empty built event for the
        // null.
        return replaceUrl(context, url, null);
    }

    @Override
    public IRequestResolver getRequestHandler() {
        if (requestResolver != null) {
            return requestResolver;
        }
        return defaultRequestResolver;
    }

    @Override
    public void removeReportListener(IReportListener iReportListener) {
        ReportManager.getInstance().removeReportListener(iReportListener);
    }

    @Override
    public void setRequestHandler(IRequestResolver requestResolver) {
        this.requestResolver = requestResolver;
    }

    @Override
    public String replaceUrl(Context context, String url, MonitorEvent monitorEvent) {
        // Attempts lazy init first; with a null context init just logs and returns, and the next
        // check hands the url back unchanged.
        ensureInitialized(context);
        if (context == null) {
            return url;
        }
        if(TextUtils.isEmpty(url)) {
            return url;
        }

        // Any exception from substitution is logged and the unmodified url is returned, so null or
        // empty input and failures all come back as given.
        try {
           return StatUtils.replaceUrl(context, url, monitorEvent == null ? new MonitorEvent.Builder().build() : monitorEvent);
        } catch (Exception e) {
            LogTool.w("MonitorMangerImpl", "", e);
        }
        return url;
    }

    @Override
    public void setStatListener(IStatListener _statListener) {
        this.statListener = _statListener;
    }

    @Override
    public void init(Context context, InitParams initParams) {

        // A null context leaves initialized false, so the next call through ensureInitialized
        // tries init again.
        if (context == null) {
            LogTool.w("MonitorMangerImpl", "init monitor failed, context can not be null");
            return;
        }

        if (initialized) {
            return;
        }



        // Both helpers are set up before the flag flips, so a caller that sees initialized true
        // finds them ready.
        CacheModel.getInstance().init(context);

        AppContextHolder.init(context);


        this.initialized = true;

    }


    @Override
    public void report(Context context, String url, MonitorEvent monitorEvent) {
        //replace all url macro
        report(context, url, monitorEvent, new MonitorParams.Builder().setNeedReplaceUrl(true).build());
    }


    @Override
    public void reportCacheIfNeed() {
        // Without init the cache is not touched; reportCacheIfNeed(Context) instead attempts init
        // itself.
        if (initialized) {
            CacheModel.getInstance().triggerResend();
        } else {
            LogTool.w("MonitorMangerImpl", "report cache failed, please init first");
        }
    }


    @Override
    public void report(Context context, final String url, final MonitorEvent event, final MonitorParams monitorParams) {

        // Lazy init before validation; a null context makes init log and return, and the check
        // below then drops the report.
        ensureInitialized(context);



        if (context == null) {
            LogTool.w("MonitorMangerImpl", "report with context null");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            LogTool.w("MonitorMangerImpl", "report with url null");
            return;
        }

        // A null event is only logged at debug level and replaced below with an empty built event,
        // so sendRequest receives a non-null event from this path.
        if (event == null) {
            LogTool.d("MonitorMangerImpl", "report with monitor event null");
        }

        // Only the application context is captured by the background task, not the caller's
        // context.
        sendRequest(context.getApplicationContext(), url, event == null ? new MonitorEvent.Builder().build(): event, monitorParams);

    }

    @Override
    public void reportCacheIfNeed(Context context) {
        // The resend is triggered even when init fails here, for example on a null context.
        ensureInitialized(context);
        CacheModel.getInstance().triggerResend();
    }

    /**
     * Records one more failed attempt and schedules the next: retryCount 0 becomes 1, CacheModel
     * computes nextRetryTime for count 1, and the entity is saved for a later triggerResend.
     */
    private void cacheForRetry(MonitorEntity entity) {

        if (entity == null) {
            return;
        }
        entity.setRetryCount(entity.getRetryCount() + 1);
        entity.setNextRetryTime(CacheModel.getInstance().computeNextRetryDelay(entity.getRetryCount()));
        CacheModel.getInstance().saveEntity(entity);
    }

    private void sendRequest(final Context context, final String url, final MonitorEvent event, final MonitorParams monitorParams) {

        // With null params the delay stays 0 and URL macros are replaced by default.
        long delayMill = 0;
        if(monitorParams != null) {
            delayMill = monitorParams.delayMill;
        }

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Start time and unique id are taken when the task actually runs, so costTime
                // excludes any scheduling delay.
                final long start = System.currentTimeMillis();
                final String urlUId = IdUtils2.generateId();

                try {
                    String replaceUrl = url;
                    // Replacement runs on the pool thread; the log below prints the original url
                    // while the entity carries the replaced one.
                    if (monitorParams == null || monitorParams.needReplaceUrl) {
                        replaceUrl = StatUtils.replaceUrl(context, replaceUrl, event);
                    }
                    LogTool.i("MonitorMangerImpl", "send request url:" + url + " monitorEvent:" + event + ", monitorParams: " + monitorParams);
                    final MonitorEntity entity = buildEntity(replaceUrl, event, urlUId);
                    // Expiry applies only when the entity opts into it; with expireTime in the
                    // past the send is abandoned: the stat listener is told, a code 2 failure is
                    // reported, and nothing is cached for retry.
                    if (entity.isUseExpire() && entity.getExpireTime() < System.currentTimeMillis()) {
                        LogTool.i("MonitorMangerImpl", "monitor url is expired, do not send, monitorEntity:" + entity);


                        //report expire
                        try {
                            // Each notification has its own try so a throwing listener cannot stop
                            // the failure report.
                            if(statListener != null) {
                                statListener.onReportExpire(url, entity.getExpireTime(), null, event!= null ? event.getStatTransparentMap() : null);
                            }
                        }catch (Throwable e) {
                            LogTool.w("MonitorMangerImpl", "onReportExpire", e);
                        }

                        //report
                        try {
                            ReportEntity reportEntity = ReportManager.buildReportEntity((entity));
                            reportEntity.setCode(2);
                            reportEntity.setMsg("monitor url is expired");
                            reportEntity.setCostTime(System.currentTimeMillis()-start);
                            ReportManager.getInstance().reportFailed(context, entity.getExtra() == null ? false : entity.getExtra().isNeedUploadSendTrackStatus(), reportEntity);
                        } catch (Throwable e) {
                            LogTool.w("MonitorMangerImpl", "onReportExpire", e);
                        }
                        return; // expire do not need cache or resend
                    }
                    // The listener closes over entity and start, so each outcome can compute
                    // costTime and decide whether to cache.
                    MonitorRequest monitorRequest = new MonitorRequest(context, entity, getRequestHandler(), new MonitorRequest.ResponseListener() {
                        @Override
                        public void onSuccess(int httpCode, byte[] entityBuf) {
                            LogTool.i("MonitorMangerImpl", "onSuccess: "+ entity);
                            // When mix-in checking is required, a response body that fails
                            // checkMixInData counts as a code 8 failure despite the success
                            // callback, and is cached when retry is allowed.
                            if (entity.isNeedCheckMixIn() && !MonitorRequest.checkMixInData(entityBuf)) {
                                //check data failed
                                if (entity.isNeedRetry()) {
                                    MonitorManagerImpl.this.cacheForRetry(entity);
                                }

                                ReportEntity reportEntity = ReportManager.buildReportEntity(entity);
                                reportEntity.setCode(8);
                                reportEntity.setMsg("check mix in data failed");
                                reportEntity.setCostTime(System.currentTimeMillis()-start);
                                ReportManager.getInstance().reportFailed(context, entity.getExtra() != null && entity.getExtra().isNeedUploadSendTrackStatus(), reportEntity);
                            }else {

                                //report success
                                try {
                                    ReportEntity reportEntity = ReportManager.buildReportEntity(entity);
                                    reportEntity.setCode(0);
                                    reportEntity.setHttpCode(httpCode);
                                    reportEntity.setMsg("monitor url report success");
                                    reportEntity.setCostTime(System.currentTimeMillis()-start);
                                    ReportManager.getInstance().reportSuccess(context, entity.getExtra() != null && entity.getExtra().isNeedUploadSendTrackStatus(), reportEntity);
                                } catch (Throwable e) {
                                    LogTool.w("MonitorMangerImpl", "reportSuccess error", e);
                                }
                            }
                            //trigger cache resend
                            CacheModel.getInstance().triggerResend();
                        }

                        @Override
                        public void onFail(ReportEntity reportEntity) {
                            LogTool.i("MonitorMangerImpl", "onFail: "+ entity);

                            // Only entities flagged needRetry are cached; a null reportEntity from
                            // the request gets no cost time and is passed on as is.
                            if (entity.isNeedRetry()) {
                                MonitorManagerImpl.this.cacheForRetry(entity);
                            }
                            if(reportEntity != null) {
                                reportEntity.setCostTime(System.currentTimeMillis()-start);
                            }
                            ReportManager.getInstance().reportFailed(context, entity.getExtra() != null && entity.getExtra().isNeedUploadSendTrackStatus(), reportEntity);
                        }
                    });

                    monitorRequest.execute();

                } catch(Throwable e) {
                    // Anything thrown while replacing, building or starting the request lands
                    // here; a code 1 failure is built from the original url, the call trace and
                    // the event's data, and its own errors are only logged so nothing escapes the
                    // pool thread.
                    LogTool.w("MonitorMangerImpl", "sendRequest", e);
                    try {
                        ReportEntity reportEntity = new ReportEntity();
                        reportEntity.setCode(1);
                        reportEntity.setMsg(e.getMessage());
                        reportEntity.setReportUrl(url);
                        Map<String, String> stringMap = new HashMap<>();
                        stringMap.put("callTrace", StatUtils.getCallTrace(e));
                        stringMap.put("occurClass", "MonitorMangerImpl");
                        stringMap.put("occurMethod", "sendRequest");
                        reportEntity.setExtStatMsg(stringMap);
                        reportEntity.setCostTime(System.currentTimeMillis()-start);
                        reportEntity.setUrlUId(urlUId);
                        if(event != null) {
                            reportEntity.setStatTransparentMap(event.getStatTransparentMap());
                            reportEntity.setBizType(event.getBizType());
                        }
                        ReportManager.getInstance().reportFailed(context,event !=null && event.isNeedUploadSendTrackStatus(), reportEntity);
                    } catch (Throwable e1) {
                        LogTool.w("MonitorMangerImpl", "sendRequest reportFailed", e1);
                    }
                }


            }
        };
        // A zero or negative delay runs at once on the io pool; otherwise the scheduler only waits
        // and then hands the task to the io pool, so the send itself runs there in both cases.
        if(delayMill <= 0) {
            ThreadPoolTool.io().execute(runnable);
        }else {
            ThreadPoolTool.scheduleTask(new Runnable() {
                @Override
                public void run() {
                    //execute real task
                    ThreadPoolTool.io().execute(runnable);
                }
            }, delayMill, TimeUnit.MILLISECONDS);

        }

    }


    /**
     * A flag check lets later calls skip init; a failed init, such as with a null context, is
     * retried on each call.
     */
    private void ensureInitialized(Context context) {
        if(initialized) {
            return ;
        }
        init(context);
    }


    /**
     * Every new entity starts unsent with retryCount 0, a first retry time from
     * computeNextRetryDelay(0) and a limit of 3; the extra is attached even without an event, so
     * it always carries urlUId.
     */
    private MonitorEntity buildEntity(String url, MonitorEvent event, String urlUId) {

        MonitorEntity entity = new MonitorEntity();
        entity.setNeedRetry(isNeedRetry(url, event));
        entity.setSent(false);
        entity.setRetryExpireTime(getRetryExpireTime(event));
        entity.setRetryCount(0);
        entity.setNextRetryTime(CacheModel.getInstance().computeNextRetryDelay(0));
        entity.setMixInUrl(getMixInUrl(url));
        entity.setRetryLimit(3);

        MonitorEntity.EntityExtra extra = new MonitorEntity.EntityExtra();

        entity.setExtra(extra);
        extra.setUrlUId(urlUId);

        if(event !=null) {
            entity.setCustomHeaders(event.getCustomHeaderMap());
            entity.setExpireTime(event.getExpireTime());
            entity.setStatTransparentMap(event.getStatTransparentMap());

            extra.setBizType(event.getBizType());
            extra.setNeedUploadSendTrackStatus(event.isNeedUploadSendTrackStatus());
            extra.setEventTraceId(event.getEventTraceId());
            extra.setTraceId(event.getTraceId());

        }

        return entity;
    }

    private String getMixInUrl(String url) {
        return StatUtils.appendMixIn(url, "mix_in");
    }


    /**
     * The retry window ends at the earliest of now plus seven days, a positive retryExpiredTime
     * not beyond that, and a positive event expireTime. Example with now 1,000,000: the default is
     * 605,800,000; retryExpiredTime 5,000,000 lowers it to 5,000,000 and expireTime 3,000,000
     * lowers it to 3,000,000, while a retryExpiredTime of 700,000,000 is ignored.
     */
    private long getRetryExpireTime(MonitorEvent event) {
        long etime = 0;
        try {
            if (event != null && event.getTransparentMap() != null && event.getTransparentMap().size() > 0) {
                String etimeVal = event.getTransparentMap().get("retryExpiredTime");
                if (!TextUtils.isEmpty(etimeVal)) {
                    // A non-numeric value throws, is logged, and leaves etime 0, so only the
                    // default and expireTime count.
                    etime = Long.parseLong(etimeVal);
                }
            }
        } catch (Throwable e) {
            LogTool.w("MonitorMangerImpl", "getRetryValidTime", e);
        }
        // default retry window is seven days from now
        long def = System.currentTimeMillis() + 604800000L;
        if (etime > 0 && etime <= def) {
            def = etime;
        }
        if(event != null && event.getExpireTime() > 0 && event.getExpireTime() < def) {
            def = event.getExpireTime();
        }
        return def;
    }

    /**
     * An explicit needRetry transparent entry decides, and Boolean.parseBoolean means only a
     * case-insensitive "true" enables it; otherwise retry happens only when the url carries a
     * non-empty mix_in value. An exception leaves the result false.
     */
    private boolean isNeedRetry(String url, MonitorEvent event) {
        boolean needRetry = false;
        try {
            if (event != null && event.getTransparentMap() != null && event.getTransparentMap().size() > 0) {

                String needRetryVal = event.getTransparentMap().get("needRetry");
                if (!TextUtils.isEmpty(needRetryVal)) {
                    needRetry = Boolean.parseBoolean(needRetryVal);
                } else {
                    //retry when the url carries a mix in value
                    String mixInValue = StatUtils.getMixIn(url, "mix_in");
                    needRetry = !TextUtils.isEmpty(mixInValue);
                }
            } else {
                //retry when the url carries a mix in value
                String mixInValue = StatUtils.getMixIn(url, "mix_in");
                needRetry = !TextUtils.isEmpty(mixInValue);
            }
        } catch (Exception e) {
            LogTool.w("MonitorMangerImpl", "isNeedRetry", e);
        }
        LogTool.d("MonitorMangerImpl", "isNeedRetry=" + needRetry);
        return needRetry;
    }

}
