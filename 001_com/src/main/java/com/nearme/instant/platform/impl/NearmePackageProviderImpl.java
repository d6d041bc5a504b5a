/*
 * Wraps a shared download service client behind the package provider interface. Callers start,
 * pause, cancel and query app downloads, and status changes come back through one registered
 * change listener that turns raw download info into ChangeEvent objects for every added
 * ProviderListener. Each operation first checks support(), which caches the service's availability
 * and registers that listener the first time support is seen. A start may first need a dynamic
 * download token, which authentication() fetches and caches per package; a failed fetch is
 * reported to listeners as a synthetic status change. getStatus throttles repeat queries per
 * package using request and callback timestamps kept under mLock.
 */
package com.nearme.instant.platform.impl;

import app.core.AutoDownloadResponse;
import app.core.AutoDownloadTask;
import app.core.DownloadApi;
import app.core.DownloadApiConfig;
import app.core.DownloadChangeListener;
import app.core.DownloadConfig;
import app.core.DownloadInfo;
import app.core.DownloadRequest;
import app.core.DownloadTokenRequest;
import app.core.NearmePackageProvider;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.fenrenia.oaps.api.download.DownloadStatus;
import com.heytap.cdo.jits.domain.dto.base.Response;
import com.heytap.cdo.jits.domain.dto.base.ResponseCode;
import com.heytap.cdo.jits.domain.dto.privilege.DownloadTokenDto;
import com.nearme.CokaService;
import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.runtime.FlavorDifference;
import com.nearme.network.INetRequestEngine;
import com.oppo.common.EnvConstants;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.RuntimeStatisticsManager;
import org.brivirel.statistics.StatisticsProvider;

public class NearmePackageProviderImpl implements NearmePackageProvider {

    // 参数名
    public static final String PARAM_TK_CON = "tk_con";
    public static final String PARAM_TK_REF = "tk_ref";
    // 子caller
    public static final String PARAM_SUB_CALLER = "sub_caller";
    // 仅接受该详情样式的下载 token
    public static final int DETAIL_STYLE_BACKGROUND = 3;
    /**
     * Cache lifetimes in milliseconds for support(): 1 s after a negative answer and 10 s after a
     * positive one. TIME_REQUEST is the 3 s window in which getStatus may drop repeat queries for
     * the same package.
     */
    public static final long TIME_SUPPORT_NOT = 1 * 1000L;
    public static final long TIME_SUPPORT = 10 * 1000L;
    public static final long TIME_REQUEST = 3 * 1000L;
    private static final String TAG = "NearmePackageProviderIm";
    /**
     * Token authentication is on only when the environment constant is 0. The same flag goes into
     * the download API config and gates the token step in startImp.
     */
    private static final boolean AUTH = EnvConstants.ENV == 0;
    private DownloadApi mDownloadApi;
    /**
     * Set once mDownloadInterceptor has been registered, so initDownloadApi and support() never
     * register it twice.
     */
    private boolean mRegister;
    /**
     * Holds the elapsedRealtime of the last real support query and pairs with mCacheSupport. It
     * starts at 0, so the first support() call normally queries the service.
     */
    private long mLastSupportTimeStamp;
    private boolean mCacheSupport;
    private final List<ProviderListener> mOnChangeListener = new CopyOnWriteArrayList<>();
    /**
     * Holds the server's tokens per package. Access is guarded by synchronizing on the map itself,
     * not on mLock.
     */
    private final Map<String, List<DownloadTokenDto>> mCacheTokens = new HashMap<>();
    /**
     * Both maps are keyed by package, hold elapsedRealtime values and are guarded by mLock. They
     * record when getStatus last asked about a package and when any change callback last arrived
     * for it.
     */
    private final Map<String, Long> mLastGetStatusStamps = new HashMap<>();
    private final Map<String, Long> mReceiverStamps = new HashMap<>();
    private final Object mLock = new Object();

    public NearmePackageProviderImpl() {
        // Constructing the provider initialises the download API right away with the application
        // context.
        initDownloadApi(AppUtil.getAppContext());
    }

    /**
     * The single listener registered with the download API. It stamps the receive time, translates
     * the status and error code into this interface's numbers, and fans the event out to all
     * listeners.
     */
    DownloadChangeListener mDownloadInterceptor = new DownloadChangeListener() {
        @Override
        public void onChange(DownloadInfo downloadInfo) {

            String declaredPackage = downloadInfo.getPkgName();
            synchronized (mLock) {
                // The receive stamp is what lets getStatus tell that an earlier query for this
                // package has been answered.
                mReceiverStamps.put(downloadInfo.getPkgName(), SystemClock.elapsedRealtime());
            }
            // 事件类型
            // 0：无效状态；
            // STATUS_STARTED 1：开始下载
            // STATUS_PAUSED 2：暂停下载
            // STATUS_PREPARE 3：准备下载
            // STATUS_FAILED  4：下载失败
            // STATUS_UPDATE  5：有更新
            // STATUS_INSTALLED  6：已安装
            // STATUS_INSTALLING  7:正在安装
            // STATUS_FINISHED    8: 下载完成
            int type = 0;
            // Any status not listed in this switch leaves type at 0.
            switch (DownloadStatus.valueOf(downloadInfo.getStatus())) {
                case FINISHED: {
                    type = 8;
                }
                break;
                case FAILED: {
                    type = 4;
                }
                break;
                case STARTED: {
                    type = 1;
                }
                break;
                case UPDATE: {
                    type = 5;
                }
                break;
                case INSTALLING: {
                    type = 7;
                }
                break;
                case INSTALLED: {
                    type = 6;
                }
                break;
                case PAUSED: {
                    type = 2;
                }
                break;
                case PREPARE: {
                    type = 3;
                }
                break;
            }

            float percent = downloadInfo.getPercent();

            int errorCod = 0;
            // 错误码：-10001 ~ -10008 映射为 401 ~ 408，其余为 0
            switch (downloadInfo.getErrorCode()) {
                case DownloadInfo.ERROR_CODE_1:
                    errorCod = 401;
                    break;
                case DownloadInfo.ERROR_CODE_2:
                    errorCod = 402;
                    break;
                case DownloadInfo.ERROR_CODE_3:
                    errorCod = 403;
                    break;
                case DownloadInfo.ERROR_CODE_4:
                    errorCod = 404;
                    break;
                case DownloadInfo.ERROR_CODE_5:
                    errorCod = 405;
                    break;
                case DownloadInfo.ERROR_CODE_6:
                    errorCod = 406;
                    break;
                case DownloadInfo.ERROR_CODE_7:
                    errorCod = 407;
                    break;
                case DownloadInfo.ERROR_CODE_8:
                    errorCod = 408;
                    break;
            }

            ChangeEvent event = new ChangeEvent();
            event.pkg = declaredPackage;
            event.status = type;
            event.percent = percent;
            event.errorCode = errorCod;
            // The copy-on-write list lets a listener add or remove listeners during dispatch
            // without a ConcurrentModificationException.
            for (ProviderListener stub : mOnChangeListener) {
                stub.onChange(event);
            }

            // A 408 code also logs statistics event 2031/1002 for the package. The synthetic
            // failure built in authentication() sets error -10008, which arrives here as 408 when
            // that is the value of ERROR_CODE_8.
            if (errorCod == 408) {
                StatisticsProvider provider = (StatisticsProvider) ProviderManager.getDefault().getProvider("statistics");
                Map<String, String> map = new HashMap<>();
                map.put("downloadPkg", event.pkg);
                provider.statisEvent3(declaredPackage, "2031", "1002", map);
            }
        }
    };

    @Override
    public void addListener(ProviderListener listener) {
        mOnChangeListener.add(listener);
    }

    @Override
    public void removeListener(ProviderListener listener) {
        mOnChangeListener.remove(listener);
    }

    @Override
    public org.brivirel.bridge.Response autoDownload(HashMap<String, String> downApps, HashMap<String, String> e_app) {
        // Returns code 203 when the service is unsupported or when the task fails. A null task
        // response gives 203 with a null message, and only a successful response maps to
        // Response.SUCCESS.
        if (!support(AppUtil.getAppContext())) {
            LogUtility.e(TAG, "not support,cancel autoDownload");
            return new org.brivirel.bridge.Response(203, "not support,cancel autoDownload");
        }

        AutoDownloadTask task = new AutoDownloadTask(e_app, downApps);
        AutoDownloadResponse response = task.onTask();

        LogUtility.e(TAG, response != null ? response.toString() : "autodownload response is null");

        return response != null && response.isSuccess() ? org.brivirel.bridge.Response.SUCCESS : new org.brivirel.bridge.Response(203, response != null ? response.getMessageValue() : null);
    }

    @Override
    public boolean support(Context context) {
        // 支持状态缓存：支持时缓存 10s，不支持时缓存 1s
        long gapSupport = SystemClock.elapsedRealtime() - mLastSupportTimeStamp;
        // Example: if the last query ran at elapsedRealtime 50,000 and returned true, every call
        // up to 59,999 returns true without asking the service. Had it returned false, the service
        // is asked again from 51,000 on.
        if (gapSupport < (mCacheSupport ? TIME_SUPPORT : TIME_SUPPORT_NOT)) {
            return mCacheSupport;
        }
        mLastSupportTimeStamp = SystemClock.elapsedRealtime();
        mCacheSupport = getDownloadApi(context).enableSupport();

        // Registration is deferred to this point when the service was unavailable at construction
        // time.
        if (mCacheSupport && !mRegister) {
            mDownloadApi.register(mDownloadInterceptor);
            mRegister = true;
        }

        return mCacheSupport;
    }

    @Override
    public void start(Context context, String pkg, String usageForStat, String con, String ref) {
        startImp(context, pkg, usageForStat, con, ref, "", "", null);
    }

    @Override
    public void startForStatWithData(Context context, String pkg, String usageForStat, String con, String ref, String detailStyle, String transferStatData, Map<String, String> data) {
        startImp(context, pkg, usageForStat, con, ref, detailStyle, transferStatData, data);
    }

    @Override
    public void startForStat(Context context, String pkg, String usageForStat, String con, String ref, String detailStyle, String transferStatData) {
        startImp(context, pkg, usageForStat, con, ref, detailStyle, transferStatData, null);
    }

    private void startImp(Context context, String pkg, String usageForStat, String con, String ref, String detailStyle, String transferStatData, Map<String, String> data) {
        // A caller can skip the support check by passing is_check_support = "0" in data. With null
        // data the check always applies.
        boolean ignoreSupport = data != null && TextUtils.equals(data.get("is_check_support"), "0");
        if (!support(context) && !ignoreSupport) {
            LogUtility.e(TAG, "not support,cancel startImp:" + pkg);
            return;
        }

        DownloadRequest.DownloadRequestBuilder requestBuilder = DownloadRequest.newBuilder().setPackageName(pkg).setChannel(usageForStat);
        // An empty con, ref, detail style or stat data value is left off the request rather than
        // sent empty.
        if (!TextUtils.isEmpty(con)) {
            requestBuilder.putExtra(PARAM_TK_CON, con);
        }
        if (!TextUtils.isEmpty(ref)) {
            requestBuilder.putExtra(PARAM_TK_REF, ref);
        }
        if (!TextUtils.isEmpty(detailStyle)) {
            requestBuilder.setModule(detailStyle);
        }
        if (!TextUtils.isEmpty(transferStatData)) {
            requestBuilder.setTransferStatData(transferStatData);
        }

        String subCaller = "";

        // The E_app entry becomes the sub caller, both on the request and in the download
        // statistics. Without it, the statistics record an empty sub caller.
        if (data != null && data.containsKey("E_app")) {
            subCaller = data.get("E_app");
            requestBuilder.putExtra(PARAM_SUB_CALLER, subCaller);
        }

        // 下载通知显示方式
        if (data != null && !TextUtils.isEmpty(data.get("showNotify"))) {
            String showNotify = data.get("showNotify");
            // A non-numeric showNotify is logged and ignored, and the download still starts
            // without a notify setting.
            try {
                requestBuilder.setShowNotify(Integer.parseInt(showNotify));
            } catch (NumberFormatException e) {
                LogUtility.w(TAG, "showNotify error:" + showNotify, e);
            }
        }

        // A token is required only when auth is enabled and the domestic flavor is in use. An
        // empty token aborts the start, and by then authentication() has already sent the failure
        // event to listeners.
        if (AUTH && FlavorDifference.isDomestic()) {
            String token = authentication("com.nearme.instant.platform", pkg, data == null ? "" : data.get("E_app"));
            if (TextUtils.isEmpty(token)) {
                LogUtility.w(TAG, "authentication fail,cancel download " + pkg);
                return;
            }
            requestBuilder.setToken(token);
        }
        getDownloadApi(context).start(requestBuilder.build());
        // The download is recorded for statistics only after the request has been handed to the
        // download API.
        RuntimeStatisticsManager.getDefault().recordDownloadApp(subCaller, pkg);
    }


    @Override
    public void pause(Context context, String pkg) {
        if (!support(context)) {
            LogUtility.e(TAG, "not support,cancel pause:" + pkg);
            return;
        }
        getDownloadApi(context).pause(pkg);
    }

    @Override
    public void cancel(Context context, String pkg) {
        if (!support(context)) {
            LogUtility.e(TAG, "not support,cancel:" + pkg);
            return;
        }
        getDownloadApi(context).cancel(pkg);
    }

    @Override
    public void getStatus(Context context, String declaredPackage) {
        if (!support(context)) {
            LogUtility.e(TAG, "not support,cancel getStatus:" + declaredPackage);
            return;
        }
        synchronized (mLock) {
            // Example: a query sent at 100,000 followed by a callback at 100,500 lets a repeat at
            // 101,000 through, since 100,000 is not greater than 100,500. With no callback since
            // the query, that repeat is dropped. Once 3,000 ms have passed since the last query, a
            // repeat always goes through.
            if (mLastGetStatusStamps.containsKey(declaredPackage) && (SystemClock.elapsedRealtime() - mLastGetStatusStamps.get(declaredPackage)) < TIME_REQUEST) {
                if (!mReceiverStamps.containsKey(declaredPackage)) {
                    LogUtility.w(TAG, "not ever response,cancel getStatus:" + declaredPackage);
                    return;
                }
                if (mLastGetStatusStamps.get(declaredPackage) > mReceiverStamps.get(declaredPackage)) {
                    LogUtility.w(TAG, "not response of last call,cancel getStatus:" + declaredPackage);
                    return;
                }
            }
            // The request stamp is updated only when the query will actually be sent.
            mLastGetStatusStamps.put(declaredPackage, SystemClock.elapsedRealtime());
        }
        // The answer comes back asynchronously through mDownloadInterceptor, not as a return
        // value.
        getDownloadApi(context).syncPackage(declaredPackage);
    }

    /**
     * The context is not used; this returns whatever instance initDownloadApi set up.
     */
    public DownloadApi getDownloadApi(Context context) {
        return mDownloadApi;
    }

    public void initDownloadApi(Context context) {
        DownloadApiConfig config = new DownloadApiConfig();
        // The key and secret come from DownloadConfig, and client-side auth follows AUTH.
        config.setKey(DownloadConfig.getKey()).setSecret(DownloadConfig.getSecret()).setAuthEnabled(AUTH).setDebug(false);
        mDownloadApi = DownloadApi.getInstance().init(context, config);
        // If support is off at this point, registration waits for the first positive support()
        // check.
        if (mDownloadApi.enableSupport()) {
            mDownloadApi.register(mDownloadInterceptor);
            mRegister = true;
        }
    }

    /**
     * Returns a dynamic token for downloadPackage, or an empty string after reporting failure. A
     * token counts as usable only if it is non-empty, its expire value parsed as epoch
     * milliseconds lies in the future, and its detail style equals DETAIL_STYLE_BACKGROUND.
     */
    private String authentication(String callerPackage, String downloadPackage, String sub_caller) {
        List<DownloadTokenDto> dtoList = mCacheTokens.get(downloadPackage);
        synchronized (mCacheTokens) {
            // Cached tokens are scanned in order. Unusable ones met before the first usable one
            // are dropped from the cache, and the first usable one is returned without a network
            // call.
            if (dtoList != null && !dtoList.isEmpty()) {
                Iterator<DownloadTokenDto> iterator = dtoList.iterator();
                while (iterator.hasNext()) {
                    DownloadTokenDto downloadTokenDto = iterator.next();
                    if (!TextUtils.isEmpty(downloadTokenDto.getDynamicToken()) && Long.parseLong(downloadTokenDto.getExpire()) > System.currentTimeMillis() && downloadTokenDto.getDetailStyle() == DETAIL_STYLE_BACKGROUND) {
                        return downloadTokenDto.getDynamicToken();
                    } else {
                        // 移除无效或过期的 token
                        iterator.remove();
                    }
                }
            }
        }

        DownloadTokenRequest request = new DownloadTokenRequest(callerPackage, downloadPackage);
        try {
            // The network engine is looked up as the service component named netengine. Any
            // exception from the lookup or the request falls through to the failure path below.
            INetRequestEngine netApi = (INetRequestEngine) CokaService.getInstance(AppUtil.getAppContext()).getServiceComponent("netengine");
            //noinspection ConstantConditions
            Response<List<DownloadTokenDto>> response = (Response<List<DownloadTokenDto>>) netApi.request(null, request, null);
            if (response != null && response.getCode().equals(ResponseCode.SUCCESS.getCode())) {
                List<DownloadTokenDto> downloadTokenDtos = response.getData();
                if (downloadTokenDtos != null && !downloadTokenDtos.isEmpty()) {
                    Iterator<DownloadTokenDto> iterator = downloadTokenDtos.iterator();
                    DownloadTokenDto result = null;
                    // The server list gets the same filter as the cache: invalid entries before
                    // the first match are removed, and entries after the match are kept unchecked.
                    while (iterator.hasNext()) {
                        DownloadTokenDto downloadTokenDto = iterator.next();
                        if (!TextUtils.isEmpty(downloadTokenDto.getDynamicToken()) && Long.parseLong(downloadTokenDto.getExpire()) > System.currentTimeMillis() && downloadTokenDto.getDetailStyle() == DETAIL_STYLE_BACKGROUND) {
                            result = downloadTokenDto;
                            break;
                        } else {
                            // 移除无效或过期的 token
                            iterator.remove();
                        }
                    }
                    // What remains of the list, match included, is appended to any cached list for
                    // the package or becomes that list, so a later call can reuse the token.
                    synchronized (mCacheTokens) {
                        if (mCacheTokens.get(downloadPackage) != null) {
                            mCacheTokens.get(downloadPackage).addAll(downloadTokenDtos);
                        } else {
                            mCacheTokens.put(downloadPackage, downloadTokenDtos);
                        }
                    }
                    if (result != null) {
                        return result.getDynamicToken();
                    }
                } else {
                    LogUtility.w(TAG, "downloadTokenDtos null or empty");
                }
            }
        } catch (Exception e) {
            LogUtility.w(TAG, "authentication fail", e);
        }
        // Reached when the request threw, returned a non-success code, returned no data, or
        // returned no usable token.
        LogUtility.w(TAG, "fail to get token:authPkg=" + callerPackage + ",downloadPkg:" + downloadPackage);
        // 模拟一次鉴权失败的状态回调
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setPkgName(downloadPackage);
        downloadInfo.setStatus(8);
        downloadInfo.setErrorCode(-10008);
        mDownloadInterceptor.onChange(downloadInfo);
        StatisticsProvider provider = (StatisticsProvider) ProviderManager.getDefault().getProvider("statistics");
        Map<String, String> map = new HashMap<>();
        map.put("downloadPkg", downloadPackage);
        // The failure statistic is keyed by the sub caller rather than the package and uses event
        // 1001.
        provider.statisEvent3(sub_caller, "2031", "1001", map);

        return "";
    }

    /**
     * Renders a token for logging, formatting its expire milliseconds as a local date and time.
     */
    private String formatDownloadTokenDto(DownloadTokenDto downloadTokenDto) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format = simpleDateFormat.format(Long.parseLong(downloadTokenDto.getExpire()));

        return "token:" + downloadTokenDto.getDynamicToken() + ",detailStyle" + downloadTokenDto.getDetailStyle() + ",expire:" + format;
    }

}
