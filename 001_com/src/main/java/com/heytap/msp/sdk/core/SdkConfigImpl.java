/*
 * Decides whether SDK calls should be routed through the host app and keeps a server-supplied
 * global configuration, both cached in memory and in persisted stores. Global config fields are
 * loaded once from the "msp_config" store by reflection, and refreshed by tryToReqGlobalConfig
 * when the last successful fetch is older than the config's expireIn seconds. Per-business routing
 * entries are seeded from SDK_MODULE_ meta-data plus the "compatible" store, and refreshed by
 * resolveUseApp when an entry is unrecorded or expired. Both kinds of network call go through
 * requestNet, which each ConfigNetStrategy throttles with a random first-call delay, a three-hour
 * minimum interval and an in-flight guard.
 */
package com.heytap.msp.sdk.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.heytap.msp.bean.BaseRequest;
import com.heytap.msp.bean.GlobalConfig;
import com.heytap.msp.bean.ServerResponseObject;
import com.heytap.msp.sdk.base.common.Constants;
import com.heytap.msp.sdk.base.common.log.MspLog;
import com.heytap.msp.sdk.base.common.util.FeatureSwitchUtil;
import com.heytap.msp.sdk.base.common.util.JsonUtil2;
import com.heytap.msp.sdk.base.common.util.PackageUtil;
import com.heytap.msp.sdk.base.common.util.SpStore;
import com.heytap.msp.sdk.base.common.util.TokenMaskUtil;
import com.heytap.msp.sdk.base.interfaces.ISdkConfig;
import com.heytap.msp.sdk.bean.Compatible;
import com.heytap.msp.sdk.bean.CompatibleBizInfo;
import com.heytap.msp.sdk.bean.CompatibleBizRequest;
import com.heytap.msp.sdk.bean.CompatibleInfo;
import com.heytap.msp.sdk.common.utils.ApiUtil;
import com.heytap.msp.sdk.common.utils.OkHttpUtil;
import com.heytap.msp.sdk.common.utils.SdkUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SdkConfigImpl implements ISdkConfig {

    private Context context;

    // 请求频控策略
    private volatile ConfigNetStrategy compatibleNetStrategy;
    /**
     * Each strategy is built on the same store as the data it refreshes, so the routing and
     * global-config requests keep separate first-call, delay and last-request timestamps and never
     * throttle each other.
     */
    private volatile ConfigNetStrategy configNetStrategy;

    /**
     * Serves both as the "loaded" flag and as the monitor for initGlobalConfig's locked section;
     * compatibleInfoInited plays the same two roles for initCompatibleInfo.
     */
    private AtomicBoolean globalConfigInited = new AtomicBoolean(false);
    private final AtomicBoolean compatibleInfoInited = new AtomicBoolean(false);

    /**
     * compatibleSp holds the four per-business keys built by SdkUtil.keyOfCompatible; configSp
     * holds one key per GlobalConfig field name plus sp_name_last_req_suc_time.
     */
    private SpStore compatibleSp, configSp;

    public SdkConfigImpl(Context context) {
        this.context = context;

        compatibleSp = new SpStore(context, "compatible", Context.MODE_PRIVATE);
        configSp = new SpStore(context, "msp_config", Context.MODE_PRIVATE);
        compatibleNetStrategy = new ConfigNetStrategy(compatibleSp);
        configNetStrategy = new ConfigNetStrategy(configSp);
    }

    @Override
    public GlobalConfig getGlobalConfig() {
        return loadGlobalConfig();
    }

    @Override
    public void initOnSubThread() {
        initGlobalConfig();
        initCompatibleInfo();
    }

    /**
     * Starts as a default-constructed GlobalConfig and is only ever replaced as a whole reference,
     * never mutated in place, so volatile is enough for readers to see a complete object.
     */
    private volatile GlobalConfig globalConfig = new GlobalConfig();
    /**
     * Double-checked locking: the unlocked read skips the monitor once loading is done, and the
     * second read under the lock stops two threads that both saw false from loading twice.
     */
    private void initGlobalConfig() {
        if (globalConfigInited.get()) {
            return;
        }

        synchronized (globalConfigInited) {
            if (globalConfigInited.get()) {
                return;
            }

            // On the very first run on a device this stores the first-call time and a random
            // delay, which doCheck later uses to hold back the first global-config request.
            configNetStrategy.initFirstCall();

            // 首次init，读缓存
            GlobalConfig localConfig = new GlobalConfig();
            // Each field's value in a fresh GlobalConfig serves as the fallback passed to
            // configSp.get, so a field never saved keeps its class default; a failure on one field
            // is logged and leaves that field at its default while the loop goes on.
            Field[] fields = GlobalConfig.class.getDeclaredFields();
            for (Field f : fields) {
                f.setAccessible(true);
                try {
                    Object value = f.get(localConfig);
                    f.set(localConfig, configSp.get(f.getName(), value));
                } catch (Exception e) {
                    MspLog.error("SdkConfigImpl", "initGlobalConfig: " + e.getMessage());
                }
            }

            String fTag = "SdkConfigImpl";
            MspLog.debugLazy(fTag, () -> {
                StringBuilder builder = new StringBuilder();
                builder.append("initGlobalConfig:");
                builder.append(JsonUtil2.toJson(localConfig));
                return builder.toString();
            });

            // The flag is set only after the filled object is published, so a thread that sees
            // true through the fast path also sees the loaded config.
            globalConfig = localConfig;
            globalConfigInited.set(true);
        }
    }

    // 线程安全
    @Override
    public void initCompatibleInfo() {
        // Fast path once the entries are loaded; the locked section below repeats this check for
        // threads that raced past it.
        if (compatibleInfoInited.get()) {
            return;
        }

        // Returns without setting the flag, so on other brands the map stays empty, this check
        // runs again on every call, and hasUseAppBiz reports false.
        if (!FeatureSwitchUtil.isOwnBrand()) {
            return;
        }

        synchronized (compatibleInfoInited) {
            if (compatibleInfoInited.get()) {
                return;
            }

            // 首次init，读缓存
            compatibleNetStrategy.initFirstCall();

            // Drops any entry that was written before the first full load, so the map reflects
            // only meta-data keys seeded from the store.
            if (!compatibleInfoMap.isEmpty()) {
                compatibleInfoMap.clear();
            }

            // 补齐缓存
            ApplicationInfo appInfo = null;
            try {
                appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // Also fills the field read by isNeedPrestartAppBySdkMeta, sparing it a second
                // package-manager lookup.
                applicationInfo = appInfo;
            } catch (PackageManager.NameNotFoundException e) {
                MspLog.logException("SdkConfigImpl", e);
            }
            if (appInfo != null && appInfo.metaData != null) {
                Set<String> keys = appInfo.metaData.keySet();
                for (String k : keys) {
                    if (TextUtils.isEmpty(k)) {
                        continue;
                    }
                    // Only meta-data entries whose key starts with SDK_MODULE_ count; the entry's
                    // value, converted with toString, is the business number used as the map key,
                    // so an integer value 1001 becomes the key "1001".
                    if (!k.startsWith("SDK_MODULE_")) {
                        continue;
                    }
                    Object bizNoObj = appInfo.metaData.get(k);
                    String bizNoVal = bizNoObj != null ? bizNoObj.toString() : null;
                    if (TextUtils.isEmpty(bizNoVal)) {
                        continue;
                    }

                    // 已经在缓存不处理
                    if (compatibleInfoMap.containsKey(bizNoVal)) {
                        continue;
                    }

                    // Defaults for a business never stored are false, 0, 0 and false, which
                    // resolveUseApp reads as an unrecorded entry and so triggers a network request
                    // for it.
                    boolean isRecorded = compatibleSp.get(SdkUtil.keyOfCompatible(bizNoVal, Constants.CompatibleInfo.KeyType.Record), false);
                    long recordTime = compatibleSp.get(SdkUtil.keyOfCompatible(bizNoVal, Constants.CompatibleInfo.KeyType.Record_Time), 0L);
                    long expireTime = compatibleSp.get(SdkUtil.keyOfCompatible(bizNoVal, Constants.CompatibleInfo.KeyType.Expire), 0L);
                    boolean isUseApp = compatibleSp.get(SdkUtil.keyOfCompatible(bizNoVal, Constants.CompatibleInfo.KeyType.Route), false);

                    CompatibleInfoWrapper item = new CompatibleInfoWrapper(isRecorded, recordTime, expireTime, isUseApp);
                    compatibleInfoMap.put(bizNoVal, item);
                }
            }

            String fTag = "SdkConfigImpl";
            MspLog.debugLazy(fTag, () -> {
                StringBuilder builder = new StringBuilder();
                builder.append("initCompatibleInfo { \n");
                Set<String> keys = compatibleInfoMap.keySet();
                for (String biz : keys) {
                    CompatibleInfoWrapper item = compatibleInfoMap.get(biz);
                    builder.append("biz=");
                    builder.append(biz);
                    builder.append(",\n");
                    builder.append("info=");
                    builder.append(item);
                    builder.append("\n");
                }
                builder.append("}");
                return builder.toString();
            });

            compatibleInfoInited.set(true);
        }
    }

    // 内存缓存
    private Map<String, CompatibleInfoWrapper> compatibleInfoMap = new ConcurrentHashMap<>();

    /**
     * Every read of the map goes through here so that the meta-data seeding has run before the map
     * is consulted.
     */
    private Map<String, CompatibleInfoWrapper> getCompatibleInfoMap() {
        initCompatibleInfo();
        return compatibleInfoMap;
    }

    /**
     * Runs the one-time init before writing, because the init clears the map; writing first would
     * let a later first init wipe a freshly fetched entry.
     */
    private void putCompatibleEntry(String bizNo, CompatibleInfoWrapper item) {
        initCompatibleInfo();
        compatibleInfoMap.put(bizNo, item);
    }

    /**
     * True as soon as any entry is both recorded and routed to the app; unrecorded entries and
     * null values never count.
     */
    @Override
    public boolean hasUseAppBiz() {
        Map<String, CompatibleInfoWrapper> map = getCompatibleInfoMap();
        if (map.isEmpty()) {
            return false;
        }
        Collection<CompatibleInfoWrapper> values = map.values();
        if (values.isEmpty()) {
            return false;
        }
        for (CompatibleInfoWrapper item : values) {
            if (item == null) {
                continue;
            }
            boolean hasUseApp = item.recorded && item.useApp;
            if (hasUseApp) {
                return true;
            }
        }
        return false;
    }

    /**
     * Other brands and requests without an origin app package always route to the app; only
     * own-brand requests that name an origin package consult the cached routing table.
     */
    @Override
    public boolean shouldUseApp(BaseRequest compatibleRequest) {
        String fTag = "SdkConfigImpl";
        MspLog.debug(fTag, "shouldUseApp() compatibleRequest:" + compatibleRequest.toString());
        if (!FeatureSwitchUtil.isOwnBrand()) {
            MspLog.info(fTag, "not own brand");
            return true;
        }

        if (TextUtils.isEmpty(compatibleRequest.getOriginAppPackageName())) {
            MspLog.info(fTag, "origin app pkg is null");
            return true;
        }

        return resolveUseApp(compatibleRequest);
    }

    /**
     * Answers from the cache only: a recorded entry returns its stored routing choice, and an
     * unrecorded or unknown entry returns false. A refresh, when needed, runs asynchronously and
     * can only affect later calls.
     */
    private boolean resolveUseApp(BaseRequest compatibleRequest) {
        if (compatibleRequest == null || TextUtils.isEmpty(compatibleRequest.getBizNo())) {
            return false;
        }

        boolean result = false;
        String bizNo = compatibleRequest.getBizNo();
        Map<String, CompatibleInfoWrapper> map = getCompatibleInfoMap();
        CompatibleInfoWrapper info = map.get(bizNo);
        // A business number absent from the map (not declared in SDK_MODULE_ meta-data) yields
        // false and never triggers a request.
        if (info != null) {
            if (info.recorded) {
                result = info.useApp;
                CompatibleInfoWrapper fInfo = info;
                String fTag = "SdkConfigImpl";
                MspLog.debugLazy(fTag, () -> {
                    StringBuilder builder = new StringBuilder();
                    builder.append("doCompatible(), result from Cache, isUseApp: ");
                    builder.append(fInfo.useApp);
                    builder.append(", bizNo: ");
                    builder.append(TokenMaskUtil.mask(bizNo));
                    return builder.toString();
                });
                MspLog.info(fTag, "do compatible app");
            } else {
                result = false;
            }

            // recordTime is in milliseconds and expireTime in seconds, hence the factor 1000: with
            // expireTime 86400 an entry recorded 90,000,000 ms ago is expired, since 90,000,000 >
            // 86,400,000. An unrecorded entry has both at 0, so it is always expired. Using the
            // absolute difference also treats a record time ahead of the clock as expired once the
            // gap is large enough.
            boolean isExpire = Math.abs(System.currentTimeMillis() - info.recordTime) > info.expireTime * 1000;
            boolean fExpire = isExpire;
            MspLog.debugLazy("SdkConfigImpl", () -> {
                StringBuilder builder = new StringBuilder();
                builder.append("doCompatible(), isExpire: ");
                builder.append(fExpire);
                builder.append(", bizNo: ");
                builder.append(TokenMaskUtil.mask(bizNo));
                builder.append(", ");
                builder.append(info.toString());
                return builder.toString();
            });

            // The cached answer is still returned below even when expired; this request only
            // rewrites the cache for later calls, and requestNet may drop it if throttling forbids
            // a request now.
            if (!info.recorded || isExpire) {
                CompatibleInfo compatibleInfo = SdkUtil.getCompatibleInfo(context);

                CompatibleBizInfo bizInfo = new CompatibleBizInfo(
                        PackageUtil.getPackageInfo(context, compatibleRequest.getOriginAppPackageName()),
                        bizNo, compatibleRequest.getSdkVersion());
                requestBizCompatible(compatibleInfo, bizInfo);
            }
        } else {
            String fTag = "SdkConfigImpl";
            MspLog.debugLazy(fTag, () -> {
                StringBuilder builder = new StringBuilder();
                builder.append("doCompatible(), No record of ");
                builder.append(TokenMaskUtil.mask(bizNo));
                return builder.toString();
            });
        }

        return result;
    }

    /**
     * Posts the app and business description to the compatible endpoint and, on a valid reply,
     * stores the routing choice both in compatibleSp and in the in-memory map.
     */
    private void requestBizCompatible(CompatibleInfo compatibleInfo, CompatibleBizInfo compatibleBizInfo) {
        MspLog.debug("SdkConfigImpl", "reqBizComp called");
        long startTime = System.currentTimeMillis();

        CompatibleBizRequest requestObj = new CompatibleBizRequest(compatibleInfo, compatibleBizInfo);
        String url = ApiUtil.getCompatibleUrl();
        Callback respCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MspLog.error("SdkConfigImpl", "reqBizComp.onFailure, error: " + e.getMessage());
                statisticsNetCall2(startTime, call, false, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean ret = false;
                Response body = null;
                RuntimeException createException = null;
                MspLog.debug("SdkConfigImpl", "reqBizComp onResponse called");

                // Single-pass block: each failure check breaks out with ret, body and
                // createException set to what the statistics call at the end should report.
                do {
                    // For a failed HTTP status the body is closed here and body stays null, so the
                    // statistics call logs code -1 rather than the real status.
                    if (response == null || !response.isSuccessful()) {
                        MspLog.error("SdkConfigImpl", "reqBizComp.onResponse, error, response is null");
                        if (response != null && response.body() != null) {
                            response.body().close();
                        }
                        ret = false;
                        break;
                    }
                    if (response.body() == null) {
                        MspLog.error("SdkConfigImpl", "reqBizComp.onResponse, error, Response Body is NULL");
                        createException = new RuntimeException("Response Body is NULL");
                        ret = false;
                        break;
                    }

                    // The body can be read only once, so its string is kept in respStr and used
                    // for both logging and parsing.
                    String respStr = response.body().string();

                    if (TextUtils.isEmpty(respStr)) {
                        MspLog.error("SdkConfigImpl", "reqBizComp.onResponse, error, Response Body is NULL");
                        createException = new RuntimeException("Response Body is NULL");
                        ret = false;
                        break;
                    }

                    String fTag = "SdkConfigImpl";
                    MspLog.debugLazy(fTag, () -> "reqBizComp.onResponse body:" + respStr);

                    ServerResponseObject<Compatible> respCompat = JsonUtil2.parseObject(respStr,
                            new TypeReference<ServerResponseObject<Compatible>>() {
                            });
                    // From here on body is set to the response, so a parse or server-side error is
                    // reported with the real HTTP code.
                    if (respCompat == null || !respCompat.isSuccess()) {
                        MspLog.error("SdkConfigImpl", "reqBizComp.onResponse, error, Response error");
                        ret = false;
                        body = response;
                        break;
                    }

                    Compatible compatible = respCompat.getData();
                    // An expireIn of 0 would make the entry expired on every lookup, so such a
                    // reply is rejected and nothing is stored.
                    if (compatible.getExpireIn() == 0) {
                        MspLog.error("SdkConfigImpl", "reqBizComp.onResponse, error, Response ExpireIn error");
                        ret = false;
                        body = response;
                        break;
                    }
                    boolean isUseApp = compatible.routeApp();
                    // The record time comes from the local clock, the same one resolveUseApp
                    // compares against, so the expiry depends only on local elapsed time.
                    long recordTime = System.currentTimeMillis();

                    // 更新sp
                    compatibleSp.put(SdkUtil.keyOfCompatible(compatibleBizInfo.getBizNo(), Constants.CompatibleInfo.KeyType.Record), true)
                            .put(SdkUtil.keyOfCompatible(compatibleBizInfo.getBizNo(), Constants.CompatibleInfo.KeyType.Route), isUseApp)
                            .put(SdkUtil.keyOfCompatible(compatibleBizInfo.getBizNo(), Constants.CompatibleInfo.KeyType.Record_Time), recordTime)
                            .put(SdkUtil.keyOfCompatible(compatibleBizInfo.getBizNo(), Constants.CompatibleInfo.KeyType.Expire), compatible.getExpireIn())
                            .save();

                    // 更新内存
                    CompatibleInfoWrapper info = new CompatibleInfoWrapper(true, recordTime, compatible.getExpireIn(), isUseApp);
                    boolean isUseAppF = isUseApp;
                    // The memory entry is written after the persisted keys are saved, so a reader
                    // that sees it would also find the same values after a restart.
                    putCompatibleEntry(compatibleBizInfo.getBizNo(), info);
                    MspLog.debugLazy("SdkConfigImpl", () -> "reqBizComp.onResponse, isUseApp:" + isUseAppF + ", bizNo:" + TokenMaskUtil.mask(compatibleBizInfo.getBizNo()));
                    MspLog.debug("SdkConfigImpl", "reqBizComp.onResponse, success");

                    ret = true;
                    body = response;
                    createException = null;
                } while (false);

                // Called on every outcome of the response path; the onFailure branch above reports
                // through the same method with a null response.
                statisticsNetCall2(startTime, call, ret, body, createException);
            }
        };

        // If throttling rejects the call, neither callback runs and nothing is logged through
        // statisticsNetCall2.
        requestNet(url, requestObj, compatibleNetStrategy, respCallback);
    }

    /**
     * 类内部封装的包装类，对外不可见
     */
    private final class CompatibleInfoWrapper {
        boolean recorded;
        /**
         * Milliseconds since the epoch from System.currentTimeMillis; 0 means never recorded.
         */
        long recordTime;
        /**
         * Lifetime in seconds as sent by the server; resolveUseApp multiplies it by 1000 before
         * comparing it with elapsed milliseconds.
         */
        long expireTime;
        boolean useApp;

        CompatibleInfoWrapper(boolean isRecorded, long recordTime, long expireTime, boolean isUseApp) {
            this.recorded = isRecorded;
            this.recordTime = recordTime;
            this.expireTime = expireTime;
            this.useApp = isUseApp;
        }

        @Override
        public String toString() {
            return "CompatibleInfoWrapper{" +
                    "isRecorded=" + recorded +
                    ",recordTime=" + recordTime +
                    ",expireTime=" + expireTime +
                    ",isUseApp=" + useApp +
                    "}";
        }
    }


    // 频控
    private static class ConfigNetStrategy {

        private final String ttag = "SdkConfigImpl.ConfigNetStrategy";
        private static final int REQ_STATUS_IDLE = 0;     // 空闲状态
        private static final int REQ_STATUS_ING = 1;      // 请求中状态
        private static final int REQ_STATUS_FAIL = 2;     // 请求失败或网络结束状态

        /**
         * These key names are shared by both strategies, but each strategy writes to its own
         * store, so they never collide.
         */
        private static final String SP_NAME_FIRST_CALL_TIME = "sp_name_first_call_time";
        private static final String SP_NAME_FIRST_REQ_DELAY_TIME = "sp_name_first_req_delay_time";
        private static final String SP_NAME_LAST_REQ_TIME = "sp_name_last_req_time";

        private AtomicInteger reqStatus;    // 当前请求的状态
        private SpStore timeStore;

        /**
         * reqStatus moves IDLE to ING when a request is sent and to FAIL when it fails or ends;
         * only ING blocks doCheck, so FAIL behaves like IDLE for later checks. The in-memory
         * status resets with each new instance, while the timestamps persist in timeStore.
         */
        ConfigNetStrategy(SpStore timeStore) {
            this.timeStore = timeStore;
            this.reqStatus = new AtomicInteger(REQ_STATUS_IDLE);
        }

        /**
         * Writes the first-call time and delay once per store; after that, calls only read and log
         * the saved values, so the delay survives restarts.
         */
        public void initFirstCall() {
            long firstCallTime = timeStore.get(SP_NAME_FIRST_CALL_TIME, 0L);
            int firstReqDelayTime = timeStore.get(SP_NAME_FIRST_REQ_DELAY_TIME, 0);
            if (firstCallTime == 0) {
                firstCallTime = System.currentTimeMillis();
                // A uniform delay from 0 to 599,999 ms, up to ten minutes after the first call,
                // spreads first requests over time.
                firstReqDelayTime = new Random().nextInt(10 * 60 * 1000);

                timeStore.put(SP_NAME_FIRST_CALL_TIME, firstCallTime).put(SP_NAME_FIRST_REQ_DELAY_TIME, firstReqDelayTime).save();
            }

            MspLog.debug(ttag, "init, firstCallTime=" + firstCallTime + ", firstReqDelayTime=" + firstReqDelayTime);

        }

        /**
         * Three gates in order: the first-request delay (own brand only, and only before any
         * response has been recorded), the minimum interval since the last response, and the
         * in-flight guard.
         */
        public boolean doCheck() {
            MspLog.debug(ttag, "doCheck start");
            long nowTime = System.currentTimeMillis();
            long lastReqTime = timeStore.get(SP_NAME_LAST_REQ_TIME, 0L);

            //判断是否首次请求
            if (lastReqTime == 0) {
                //非own brand 不限定首次请求延时
                if (FeatureSwitchUtil.isOwnBrand()) {
                    long firstCallTime = timeStore.get(SP_NAME_FIRST_CALL_TIME, 0L);
                    int firstReqDelayTime = timeStore.get(SP_NAME_FIRST_REQ_DELAY_TIME, 0);

                    // Example: first call at t=1,000,000 with delay 300,000; a check at
                    // t=1,200,000 gives 200,000 < 300,000 and is refused, while one at t=1,400,000
                    // passes this gate.
                    if (Math.abs(nowTime - firstCallTime) < firstReqDelayTime) {
                        MspLog.warn(ttag, "doCheck return, reqDelayTime forbid, " + "lastReqTime=" + lastReqTime
                                + ", firstCallTime=" + firstCallTime + ", reqDelayTime=" + firstReqDelayTime);

                        return false;
                    }
                }else{
                    MspLog.warn(ttag,"request globalconfig ignore isFirstReqNet value, device is not own brand");
                }
            }
            // 校验最小请求时间间隔
            if (Math.abs(nowTime - lastReqTime) < 10800000L) {
                // 10,800,000 ms is three hours. With lastReqTime 0 the difference is the whole
                // current epoch time, so a device's first request always clears this gate.
                MspLog.warn(ttag, "doCheck return, reqIntervalTime forbid, " + "lastReqTime=" + lastReqTime);
                return false;
            }


            // 当前请求状态为请求中，禁止再次发起请求
            if (reqStatus.get() == REQ_STATUS_ING) {
                // Blocks a second request while one is in flight; requestNet runs this check and
                // markRealRequest under one lock so two threads cannot both pass.
                MspLog.warn(ttag, "doCheck return, mReqStatus is req_ing");
                return false;
            }

            MspLog.debug(ttag, "doCheck pass");
            return true;
        }

        public void markRealRequest() {

            MspLog.debug(ttag, "doRealRequest start");
            //修改当前状态为请求中
            reqStatus.set(REQ_STATUS_ING);
        }

        public void markFailure() {

            MspLog.debug(ttag, "onFailure");
            //修改当前状态为请求失败
            reqStatus.set(REQ_STATUS_FAIL);
        }

        /**
         * Any response, including an HTTP error or a server-side failure, stamps the last-request
         * time and so starts a new three-hour wait; a transport failure through markFailure does
         * not, and leaves the next check to the interval from the previous response.
         */
        public void markResponse() {

            MspLog.debug(ttag, "onResponse");

            long nowTime = System.currentTimeMillis();
            //返回请求响应后表示设备非首次请求
            timeStore.put(SP_NAME_LAST_REQ_TIME, nowTime).save();
            //修改当前状态为网络请求结束状态
            reqStatus.set(REQ_STATUS_FAIL);
        }
    }

    private ApplicationInfo applicationInfo = null;

    /**
     * Reads the host app's meta-data, reusing the ApplicationInfo cached by initCompatibleInfo
     * when that has already run.
     */
    @Override
    public boolean isNeedPrestartAppBySdkMeta() {
        // Looked up here when initCompatibleInfo has not run or did not store it; a failed lookup
        // leaves it null, and the method then returns false.
        if (applicationInfo == null) {
            try {
                applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                MspLog.logException("SdkConfigImpl", e);
            }
        }

        // Any key ending in _NEED_PRESTART_APP with value 1 is enough; other values, including 0,
        // are ignored. A non-numeric value is skipped.
        if (applicationInfo != null && applicationInfo.metaData != null) {
            Set<String> keys = applicationInfo.metaData.keySet();
            for (String k : keys) {
                if (TextUtils.isEmpty(k)) {
                    continue;
                }
                // 是否需要提前拉起App
                if (k.endsWith("_NEED_PRESTART_APP")) {
                    String val = applicationInfo.metaData.get(k).toString();
                    MspLog.info("SdkConfigImpl", "meta val " + val);
                    if (TextUtils.isEmpty(val)) {
                        continue;
                    }
                    int need;
                    try {
                        need = Integer.parseInt(val);
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    if (need == 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Compares the last successful fetch time with the config's expireIn, in seconds, and requests
     * a fresh config only when it has expired; throttling in requestNet can still drop the
     * request.
     */
    @Override
    public void tryToReqGlobalConfig() {
        long nowTime = System.currentTimeMillis();
        long lastReqSucTime = configSp.get("sp_name_last_req_suc_time",
                0L);
        // With no recorded success lastReqSucTime is 0, so the difference is the full epoch time
        // and counts as expired for any ordinary expireIn; with expireIn 3600 a success 4,000,000
        // ms ago is expired, since 4,000,000 > 3,600,000.
        boolean isExpire = Math.abs(nowTime - lastReqSucTime) > loadGlobalConfig()
                .getExpireIn() * 1000L;
        boolean fExpire = isExpire;
        String fTag = "SdkConfigImpl";
        MspLog.debugLazy(fTag, () -> {
            StringBuilder builder = new StringBuilder();
            builder.append("tryToReqGlobalConfig(), isExpire: ");
            builder.append(fExpire);
            builder.append(",\n mConfig:");
            builder.append(loadGlobalConfig().toString());
            return builder.toString();
        });

        if (isExpire) {
            requestGlobalConfig();
        }

    }

    private void requestGlobalConfig() {
        MspLog.debug("SdkConfigImpl", "reqGlobalConf called");
        long startTime = System.currentTimeMillis();

        String url = ApiUtil.getGlobalConfigUrl();
        // The common request info is built once when the request is prepared, before requestNet
        // decides whether to send it.
        Object reqMap = SdkUtil.getCommonRequestInfo(context, true);
        Callback respCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MspLog.error("SdkConfigImpl", "reqGlobalConf.onFailure, error: " + e.getMessage());
                statisticsNetCall2(startTime, call, false, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean ret = false;
                Response body = null;
                RuntimeException createException = null;

                MspLog.debug("SdkConfigImpl", "reqGlobalConf.onResponse called");
                // Runs at most once: every path ends in a break, so the loop only gives the
                // failure checks a way to jump to the statistics call.
                while (true) {
                    if (response == null || !response.isSuccessful()) {
                        MspLog.error("SdkConfigImpl", "reqGlobalConf.onResponse, error, Response is NULL");
                        if (response != null && response.body() != null) {
                            response.body().close();
                        }
                        ret = false;
                        break;
                    }
                    if (response.body() == null) {
                        MspLog.error("SdkConfigImpl", "reqGlobalConf.onResponse, error, Response Body is NULL");
                        createException = new RuntimeException("Response Body is NULL");
                        ret = false;
                        break;
                    }

                    String respStr = response.body().string();

                    if (TextUtils.isEmpty(respStr)) {
                        MspLog.error("SdkConfigImpl", "reqGlobalConf.onResponse, error, Response Body is NULL");
                        createException = new RuntimeException("Response Body is NULL");
                        ret = false;
                        break;
                    }

                    String fTag = "SdkConfigImpl";
                    MspLog.debugLazy(fTag, () -> "reqGlobalConf.onResponse body:" + respStr);

                    ServerResponseObject<GlobalConfig> respConf = JsonUtil2.parseObject(respStr,
                            new TypeReference<ServerResponseObject<GlobalConfig>>() {
                            });
                    // A parse or server-side error leaves body null, so the statistics call logs
                    // it as a failure with code -1.
                    if (respConf == null || !respConf.isSuccess()) {
                        MspLog.error("SdkConfigImpl", "reqGlobalConf,onResponse, error, Response ERROR");
                        ret = false;
                        break;
                    }

                    // 服务器配置逐字段保存到sp
                    GlobalConfig globalConfig = respConf.getData();
                    // Writes every declared field under its own name, the same names
                    // initGlobalConfig reads back; a null field is stored as an empty string.
                    Field[] fields = globalConfig.getClass().getDeclaredFields();
                    for (Field f : fields) {
                        f.setAccessible(true);
                        try {
                            Object value = f.get(globalConfig);
                            if (value != null) {
                                configSp.put(f.getName(), value);
                            } else {
                                configSp.put(f.getName(), "");
                            }
                        } catch (Exception e) {
                            MspLog.error("SdkConfigImpl", "requestGlobalConfig error: " + e.getMessage());
                        }
                    }
                    //更新内存
                    setGlobalConfig(globalConfig);
                    // save() is called only here, after the field puts in the loop and this
                    // timestamp put, and the timestamp is written only on this success path, so
                    // failed fetches keep the config expired for tryToReqGlobalConfig.
                    configSp.put("sp_name_last_req_suc_time",
                            System.currentTimeMillis()).save();

                    String fTag2 = "SdkConfigImpl";
                    MspLog.debugLazy(fTag2, () -> "reqGlobalConf.onResponse:" + JsonUtil2.toJson(loadGlobalConfig()));
                    MspLog.debug("SdkConfigImpl", "reqGlobalConf.onResponse success");
                    ret = true;
                    createException = null;
                    body = response;
                    break;
                }
                statisticsNetCall2(startTime, call, ret, body, createException);
            }
        };
        requestNet(url, reqMap, configNetStrategy, respCallback);
    }

    /**
     * Every read goes through initGlobalConfig first, so callers never see the plain default
     * object once a stored config exists.
     */
    private GlobalConfig loadGlobalConfig() {
        initGlobalConfig();
        return globalConfig;
    }

    /**
     * Runs the one-time load before replacing the reference, so a later first load cannot
     * overwrite the fetched config with values read from the store.
     */
    private void setGlobalConfig(GlobalConfig globalConfig) {
        initGlobalConfig();
        this.globalConfig = globalConfig;
    }

    /**
     * Sends the object as JSON by asynchronous POST, but only if the strategy's doCheck passes;
     * the wrapped callback keeps the strategy's state in step with the outcome.
     */
    private void requestNet(String url, Object object, ConfigNetStrategy configNetStrategy, final Callback respCallBack) {
        // Locking on the strategy makes the check and the switch to the in-flight state one step,
        // so concurrent callers cannot both send a request.
        synchronized (configNetStrategy) {
            if (!configNetStrategy.doCheck()) {
                MspLog.warn("SdkConfigImpl", "doNetRequest return, netStrategy.doCheck not pass");
                return;
            }
            configNetStrategy.markRealRequest();
        }

        String fTag = "SdkConfigImpl";
        MspLog.debugLazy(fTag, () -> "doNetRequest start\n" + object.toString());
        OkHttpUtil.doPostAsync(context, url, JsonUtil2.toJson(object), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (respCallBack != null) {
                    respCallBack.onFailure(call, e);
                }
                configNetStrategy.markFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The finally block records the response on the strategy even if the caller's
                // callback throws, so the strategy never stays stuck in the in-flight state.
                try {
                    if (respCallBack != null) {
                        respCallBack.onResponse(call, response);
                    }
                } finally {
                    configNetStrategy.markResponse();
                }
            }
        });
    }

    /**
     * Works out the request URL (or "unknown"), the elapsed time and the status code (-1 without a
     * response), and logs an error line only for failed or missing responses; any exception inside
     * is caught and logged so the network callbacks are not interrupted.
     */
    private void statisticsNetCall2(long startTime, Call call, boolean success, Response response, Exception createException) {

        try {
            String url = "unknown";
            if (call != null && call.request() != null && call.request().url() != null && call.request().url().url().toString() != null) {
                url = call.request().url().url().toString();
            }

            long cost = System.currentTimeMillis() - startTime;
            int code = -1;
            if (response != null) {
                code = response.code();
            }

            if (response == null || !response.isSuccessful()) {
                MspLog.error("SdkConfigImpl", "statisticsNetCall() fail, code=" + code + ", u=" + url);
            }
        } catch (Exception e) {
            MspLog.error("SdkConfigImpl", "statisticsNetCall: " + e.getMessage());
        }
    }
}
