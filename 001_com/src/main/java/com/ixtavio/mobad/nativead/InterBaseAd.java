/*
 * Serves as the base for interstitial ad components. It holds the ad context, the position id and
 * an AdHandler that the constructor wires to a download-confirm handler, and subclasses supply the
 * fetch request. Request throttling uses two static maps keyed by position id, which every
 * instance shares: one holds the last request time and one holds the server-sent interval.
 * setLastReqAdTime and setReqAdInterval feed meetLimitFrequency and isValidExpose. The exposure
 * and video tracking triggers read the first material of an ad item and hand it to the monitor
 * utilities, and most helpers log and swallow any exception.
 */
package com.ixtavio.mobad.nativead;

import android.app.Activity;
import android.view.View;

import com.ixtavio.cmn.an.crypt.Base64Tool;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.cmn.func.IInteractor;
import com.ixtavio.mobad.cmn.func.adhandler.AdHandler;
import com.ixtavio.mobad.cmn.func.adhandler.IUnlockHandler;
import com.ixtavio.mobad.cmn.func.utils.STEventUtils;
import com.ixtavio.mobad.cmn.func.utils.Utils;
import com.ixtavio.mobad.core.data.model.data.AdData;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.model.entity.FetchAdRequest;
import com.ixtavio.mobad.model.listener.IFetchAdTaskListener;
import com.ixtavio.mobad.monitor.MonitorUtils;
import com.ixtavio.mobad.service.monitor.MonitorServiceManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 插屏广告组件基类
 */
public abstract class InterBaseAd implements IFetchAdTaskListener{

    /**
     * logTag
     */
    private final static String TAG = "InterBaseAd";

    /**
     * 广告有关上下文信息
     */
    protected AdContext mContext;

    /**
     * 广告位id
     */
    protected String mPosId;

    /**
     * Built in the constructor. It reports exposures through handleActivating and carries the
     * download-confirm handler set there.
     */
    protected AdHandler mAdHandler;
    /**
     * 下载确认处理器
     */
    protected AdHandler.IReceivedDownloadConfirmHandler mDownloadConfirmHandler;

    /**
     * 请求广告成功的状态码
     */
    protected static final int LOAD_AD_STATUS_CODE_OK = 0;

    /**
     * 是否已经销毁
     */
    protected boolean mHasDestroyed;

    /**
     * 请求广告等待结果超时默认时间
     */
    protected final static long DEFAULT_FETCH_AD_TIME_OUT = 30 * 1000L;

    /**
     * URL中Js签名参数
     */
    private final static String URL_JS_SIGN_PARAM = Base64Tool.decodeToString("b3Bwb191bmlvbl90b2tlbj0=");

    /**
     * 请求广告时间间隔的默认值（也是最小值）
     */
    private long DEFAULT_REQ_AD_MIX_INTERVAL = 1500L;


    /**
     * 记录上次请求广告时间
     */
    private static Map<String, Long> sReqLastTimeHashMap = new ConcurrentHashMap<>();

    /**
     * 记录请求广告时间间隔
     */
    private static Map<String, Long> sReqIntervalHashMap = new ConcurrentHashMap<>();

    /**
     * 广告曝光时间
     */
    protected long mExposeTime = 0L;

    /**
     * 广告点击时间
     */
    protected long mClickTime = 0L;



    /**
     * 构造广告模块
     *
     * @param posId 广告位
     */
    public InterBaseAd(AdContext context, String posId, IInteractor interactor, IUnlockHandler unlockHandler) {
        // mContext must be assigned before the download-confirm lookup below, because that lookup
        // calls mContext.getContext().
        mContext = context;
        mPosId = posId;
        // The handler must exist before the setter call at the end of the constructor, because
        // that call configures this instance.
        mAdHandler = new AdHandler(context, posId, interactor, unlockHandler);
        //获取 下载确认提示框接入层
        mDownloadConfirmHandler = Utils.getDownloadConfirmHandler(mContext.getContext());

        //设置 下载确认处理器
        mAdHandler.setIReceivedDownloaderConfirmHandler(mDownloadConfirmHandler);

    }
    /**
     * 构造拉取广告的请求
     */
    public abstract FetchAdRequest getFetchAdRequest(String posId);

    /**
     * 判断请求状态码
     */
    public int getLoadAdStatusCode(int resultCode) {
        // resultCode is not inspected, so every call returns LOAD_AD_STATUS_CODE_OK (0).
        return LOAD_AD_STATUS_CODE_OK;
    }

    /**
     * 根据状态码获取对应的提示信息
     *
     * @param resultCode
     */
    public String getLoadAdStatusMsg(int resultCode) {
        // Any code not listed, including 0, leaves the empty string. For example, 11003 maps to
        // "you request ad too often."
        String result = "";
        switch (resultCode) {

            case 10008:
                result = "ad has showed, please reload ad";
                break;
            case 11001:
                result = "ad has destroyed.";
                break;
            case 11003:
                result = "you request ad too often.";
                break;
            case 11005:
                result = "ads must display on android version after19";
                break;
        }
        return result;
    }

    /**
     * 处理广告展示：上报曝光并记录埋点
     */
    public void handleAdShowSTEvent(View sourceView, AdItemData adItemData, boolean videoType,
                                    Map<String, String> extras) {
        try {
            if (adItemData != null) {
                // Only the first material is used. A null or empty material list throws, and the
                // catch below logs it, so no exposure is reported and no event is recorded.
                MaterialData materialData = adItemData.getMaterialDataList().get(0);
                if (materialData != null) {
                    //广告曝光上报
                    mAdHandler.handleActivating(adItemData);
                    //埋点数据收集
                    STEventUtils.recordAdExpEvent(mContext, sourceView, mPosId, adItemData, materialData, videoType,
                            0, extras);
                }
            }
        } catch (Exception e) {
            // Failures are logged at info level and never reach the caller.
            LogTool.i(TAG, "", e);
        }
    }

    /**
     * 判断Activity是否为空或正在结束
     *
     * @param activity
     */
    public boolean isActivityFinished(Activity activity) {
        boolean result = false;
        // A null activity counts as finished, so callers can skip showing an ad without a separate
        // null check.
        if (activity == null || activity.isFinishing() == true) {
            result = true;
        }
        LogTool.d(TAG, "isActivityFinished=" + result);
        return result;
    }



    /**
     * 获取广告响应包的respId
     *
     * @param adData 广告数据
     */
    public String getRespId(AdData adData) {
        String respId = "";
        try {
            // Only the first ad item is read. With no data or an empty list, the result stays the
            // empty string, but it can still be null if that item's respId is null.
            if (adData != null && adData.getAdItemDataList() != null && adData.getAdItemDataList().size() > 0) {
                AdItemData adItemData = adData.getAdItemDataList().get(0);
                if (adItemData != null) {
                    respId = adItemData.getRespId();
                }
            }
        } catch (Exception e) {
            LogTool.i(TAG, "", e);
        }
        LogTool.d(TAG, "getRespId=" + respId);
        return respId;
    }


    /**
     * 获取视频时长
     *
     * @param adItemData
     */
    public long getVideoDuration(AdItemData adItemData) {
        long duration = 0;
        try {
            if (adItemData != null) {
                // Any exception, such as an empty material list, leaves the duration at 0.
                duration = adItemData.getMaterialDataList().get(0).getVideoDuration();
            }
        } catch (Exception e) {
            LogTool.i(TAG, "", e);
        }
        LogTool.d(TAG, "getVideoDuration=" + duration);
        return duration;
    }

    /**
     * 获取广告来源
     *
     * @param adData
     */
    public String getAdSourceFromAdData(AdData adData) {

        String source = "";
        // This method has no try block, unlike getRespId. A null source from the item is returned
        // as null, and only the log line substitutes an empty string.
        if (adData != null && adData.getAdItemDataList() != null && adData.getAdItemDataList().size() > 0) {
            AdItemData adItemData = adData.getAdItemDataList().get(0);
            if (adItemData != null) {
                source = adItemData.getAdSource();
            }
        }

        LogTool.d(TAG, "getAdSourceFromAdData=" + (source != null ? source : ""));
        return source;
    }

    /**
     * 拼接点击坐标字符串
     *
     * @param coordinateArray
     */
    public String getCoordinate(int[] coordinateArray) {
        String coordinate = "";
        // Exactly four entries are required, in the order downX, downY, upX, upY. For example,
        // {10,20,12,22} gives "downX=10,downY=20,upX=12,upY=22". Any other length or null gives
        // the empty string.
        if (coordinateArray != null && 4 == coordinateArray.length) {
            coordinate = "downX=" + coordinateArray[0]
                    + ",downY=" + coordinateArray[1]
                    + ",upX=" + coordinateArray[2]
                    + ",upY=" + coordinateArray[3];
        }
        LogTool.d(TAG, "getCoordinate=" + coordinate);
        return coordinate;
    }

    /**
     * 记录上次请求广告请求时间
     */
    public void setLastReqAdTime(long reqTime) {
        try {
            LogTool.d(TAG, "setLastReqAdTime=" + reqTime);
            // The map is static and keyed by position id, so every instance with the same posId
            // shares this value, and each call overwrites the previous one.
            sReqLastTimeHashMap.put(mPosId, reqTime);
        } catch (Exception e) {
            LogTool.i(TAG, "", e);
        }
    }

    /**
     * 记录请求广告时间间隔
     *
     * @param requestType
     * @param adData
     */
    public void setReqAdInterval(int requestType, AdData adData) {
        try {
            if (adData != null) {
                // Zero or negative intervals are ignored, and any interval already stored for this
                // posId stays in force.
                if (adData.getRequestInterval() > 0) {
                    //sReqIntervalHashMap的间隔数据单位是ms, 服务器下发的值的单位是S,这里统一转成ms
                    long interval = adData.getRequestInterval() * 1000;
                    LogTool.d(TAG, "setReqAdInterval=" + interval);
                    sReqIntervalHashMap.put(mPosId, interval);
                }
            }
        } catch (Exception e) {
            LogTool.i(TAG, "", e);
        }
    }

    /**
     * 检查广告请求时间间隔，返回true表示通过
     */
    public boolean meetLimitFrequency(long currentTime) {
        boolean result = true;
        long lastTime = getLastReqAdTime();
        // The request passes when the elapsed time is at least the interval. For example, with
        // lastTime 10000, currentTime 11000 and an interval of 1500, the gap is 1000, which is
        // less than 1500, so the result is false. If no time was ever recorded, lastTime is 0 and
        // the check passes for any current timestamp of at least the interval.
        result = (currentTime - lastTime) >= getReqAdInterval();
        LogTool.d(TAG, "meetLimitFrequency currentTime=" + currentTime + ",lastTime=" + lastTime + ",result=" + result);
        return result;
    }

    /**
     * 获取上次请求广告的时间
     */
    public long getLastReqAdTime() {
        long lastTime = 0;
        try {
            if (sReqLastTimeHashMap.containsKey(mPosId)) {
                // A missing entry keeps lastTime at 0, which the frequency check and the expose
                // check both treat as "never requested".
                lastTime = sReqLastTimeHashMap.get(mPosId);
            }
        } catch (Exception e) {
            LogTool.i(TAG, "", e);
        }
        LogTool.d(TAG, "getLastReqAdTime=" + lastTime);
        return lastTime;
    }

    /**
     * 获取请求广告时间间隔
     */
    public long getReqAdInterval() {
        // The value starts at the 1500 ms default, so a posId without a server interval uses it.
        long interval = DEFAULT_REQ_AD_MIX_INTERVAL;
        try {
            if (sReqIntervalHashMap.containsKey(mPosId)) {
                interval = sReqIntervalHashMap.get(mPosId);
            }
        } catch (Exception e) {
            LogTool.i(TAG, "", e);
        }
        LogTool.d(TAG, "getReqAdInterval before=" + interval);
        // Intervals are clamped to at least the default. A stored 1000 ms is raised to 1500 ms,
        // while 3000 ms is kept.
        if (interval < DEFAULT_REQ_AD_MIX_INTERVAL) {
            interval = DEFAULT_REQ_AD_MIX_INTERVAL;
        }
        LogTool.d(TAG, "getReqAdInterval after=" + interval);
        return interval;
    }


    /**
     * 判断点击是否发生在曝光后的有效时间内
     */
    public boolean isValidClick(AdItemData adItemData) {
        boolean result = false;
        try {
            // The click must come strictly after the exposure and within getClickInterval minutes
            // of it. For example, with an interval of 2 the window is 120000 ms, so an exposure at
            // 1000 and a click at 61000 give 60000, which is valid. An interval of 0 rejects every
            // click, and equal timestamps are also rejected.
            if (adItemData != null && mExposeTime < mClickTime && (mClickTime - mExposeTime) <= adItemData.getClickInterval() * 60000) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            LogTool.i(TAG, "", e);
        }
        LogTool.d(TAG, "isValidClickWithInteraction =" + result);
        return result;
    }

    /**
     * 判断曝光是否发生在请求后的有效时间内
     */
    public boolean isValidExpose(AdItemData adItemData) {
        boolean result = false;
        try {
            // The same rule applies between the last request time for this posId and mExposeTime,
            // using getShowInterval in minutes. With no recorded request, lastTime is 0, so the
            // gap is the full exposure timestamp.
            if (adItemData != null && getLastReqAdTime() < mExposeTime && (mExposeTime - getLastReqAdTime()) <= adItemData.getShowInterval() * 60000) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            LogTool.i(TAG, "", e);
        }
        LogTool.d(TAG, "isValidExpose =" + result);
        return result;
    }


    /**
     * 触发曝光开始监测集合
     */
    public void triggerExpStartUrls(AdItemData adItemData) {
        if (adItemData != null) {
            try {
                // A null or empty material list throws here, and the catch logs it, so no tracking
                // fires.
                MaterialData materialData = adItemData.getMaterialDataList().get(0);
                if (materialData != null) {
                    // The monitor is only triggered when start URLs exist, so an ad without them
                    // produces no call.
                    if (materialData.getExpStartUrls() != null && materialData.getExpStartUrls().size() > 0) {
                        MonitorUtils.triggerExposeStart(mContext, adItemData, materialData);
                    }
                }
            } catch (Exception e) {
                LogTool.i(TAG, "", e);
            }
        }
    }

    /**
     * 触发曝光结束监测集合
     * @param adItemData
     */
    public void triggerExpEndUrls(AdItemData adItemData) {
        if (adItemData != null) {
            try {
                MaterialData materialData = adItemData.getMaterialDataList().get(0);
                if (materialData != null) {
                    // The same guard applies here: an empty or null end-URL list skips the report.
                    if (materialData.getExpEndUrls() != null && materialData.getExpEndUrls().size() > 0) {
                        MonitorUtils.triggerExposeEnd(mContext,adItemData, materialData);
                    }
                }
            } catch (Exception e) {
                LogTool.i(TAG, "", e);
            }
        }
    }

    /**
     * 触发视频广告播放开始监测集合
     * @param adItemData
     * @param currentTime
     */
    public void triggerVideoPlayStartUrls(AdItemData adItemData, long currentTime) {
        if (adItemData != null) {
            try {
                MaterialData materialData = adItemData.getMaterialDataList().get(0);
                if (materialData != null) {
                    // currentTime is passed through as the playback position reported with the
                    // start event.
                    if (materialData.getVideoStartUrls() != null && materialData.getVideoStartUrls().size() > 0) {
                        MonitorUtils.triggerVideoPlayStart(mContext, adItemData, materialData, currentTime);
                    }
                }
            } catch (Exception e) {
                LogTool.i(TAG, "", e);
            }
        }
    }

    /**
     * 触发视频播放25%进度监测集合
     * @param adItemData
     * @param currentTime
     */
    public void triggerVideoPlay25PercentUrls(AdItemData adItemData, long currentTime) {
        if (adItemData != null) {
            try {
                MaterialData materialData = adItemData.getMaterialDataList().get(0);
                if (materialData != null) {
                    // This fires only when 25% URLs are present, and the caller decides when
                    // playback reached a quarter.
                    if (materialData.getVideo25PercentUrls() != null && materialData.getVideo25PercentUrls().size() > 0) {
                        MonitorUtils.triggerVideoPlay25(mContext, adItemData, materialData, currentTime);
                    }
                }
            } catch (Exception e) {
                LogTool.i(TAG, "", e);
            }
        }
    }
    /**
     * 触发视频播放50%进度监测集合
     * @param adItemData
     * @param currentTime
     */
    public void triggerVideoPlay50PercentUrls(AdItemData adItemData,long currentTime) {
        if (adItemData != null) {
            try {
                MaterialData materialData = adItemData.getMaterialDataList().get(0);
                if (materialData != null) {
                    // This fires only when 50% URLs are present, and the caller passes the current
                    // playback time.
                    if (materialData.getVideo50PercentUrls() != null && materialData.getVideo50PercentUrls().size() > 0) {
                        MonitorUtils.triggerVideoPlay50(mContext, adItemData, materialData,currentTime);
                    }
                }
            } catch (Exception e) {
                LogTool.i(TAG, "", e);
            }
        }
    }

    /**
     * 触发视频播放75%进度监测集合
     * @param adItemData
     * @param currentTime
     */
    public void triggerVideoPlay75PercentUrls(AdItemData adItemData,long currentTime) {
        if (adItemData != null) {
            try {
                MaterialData materialData = adItemData.getMaterialDataList().get(0);
                if (materialData != null) {
                    // This fires only when 75% URLs are present, and the caller passes the current
                    // playback time.
                    if (materialData.getVideo75PercentUrls() != null && materialData.getVideo75PercentUrls().size() > 0) {
                        MonitorUtils.triggerVideoPlay75(mContext,adItemData, materialData, currentTime);
                    }
                }
            } catch (Exception e) {
                LogTool.i(TAG, "", e);
            }
        }
    }

    /**
     * 触发视频广告播放完毕监测集合
     * @param adItemData
     * @param currentTime
     */
    public void triggerVideoPlayCompleteUrls(AdItemData adItemData, long currentTime) {
        if (adItemData != null) {
            try {
                MaterialData materialData = adItemData.getMaterialDataList().get(0);
                if (materialData != null) {
                    // This fires only when completion URLs are present, and currentTime is passed
                    // through as the play position.
                    if (materialData.getVideoCompleteUrls() != null && materialData.getVideoCompleteUrls().size() > 0) {
                        MonitorUtils.triggerVideoPlayComplete(mContext, adItemData, materialData, currentTime);
                    }
                }
            } catch (Exception e) {
                LogTool.i(TAG, "", e);
            }
        }
    }

    /**
     * 触发视频广告关闭监测集合
     * @param adItemData
     * @param motionArray
     * @param currentTime
     */
    public void triggerVideoCloseUrls(AdItemData adItemData, int[] motionArray, long currentTime) {
        if (adItemData != null) {
            try {
                MaterialData materialData = adItemData.getMaterialDataList().get(0);
                if (materialData != null) {
                    if (materialData.getVideoCloseUrls() != null && materialData.getVideoCloseUrls().size() > 0) {
                        // Unlike the other triggers, this one builds a monitor directly. It
                        // attaches the close URLs, the click coordinates from motionArray and the
                        // play position, then reports with the Android context held by mContext.
                        MonitorServiceManager.createMonitor()
                                .setMonitorUrl(materialData.getVideoCloseUrls())
                                .setClickMotionArray(motionArray)
                                .setVideoPlayPosition(currentTime)
                                .report(mContext.getContext());
                    }
                }
            } catch (Exception e) {
                LogTool.i(TAG, "", e);
            }
        }
    }
}
