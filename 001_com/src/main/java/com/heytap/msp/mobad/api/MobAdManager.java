package com.heytap.msp.mobad.api;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.listener.IInitListener;
import com.ixtavio.cmn.ConfigChangeManager;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.BuildConfig;
import com.ixtavio.mobad.ad.IConfigChangeListener;
import com.ixtavio.mobad.bservice.BizServiceManager;
import com.ixtavio.mobad.factory.QuickUtils;
import com.ixtavio.mobad.factory.MobAdInstance;
import org.json.JSONObject;

/**
 * The ad SDK's entry for the host: init with the host's InitParams, version, config listener and
 * exit. The ads themselves are made through ProxyManager.
 */
public class MobAdManager {
    private static final String TAG = "MobAdManager";
    private static volatile MobAdManager sInstance;
    private static final QuickUtils sQGHelper = new QuickUtils();

    private String mAppId;
    private InitParams mInitParams;
    private final MobAdInstance mAdInstance = new MobAdInstance();

    private MobAdManager() {
    }

    public static MobAdManager getInstance() {
        if (sInstance == null) {
            synchronized (MobAdManager.class) {
                if (sInstance == null) {
                    sInstance = new MobAdManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Fails when the context, appId, the app's version name or the instant interactor is missing;
     * otherwise the SDK keeps the app's parameters and answers success. The listener may be null.
     */
    public void init(Context context, String appId, InitParams initParams, IInitListener initListener) {
        if (context == null || TextUtils.isEmpty(appId) || initParams == null
                || TextUtils.isEmpty(initParams.versionName) || initParams.instantInteractor == null) {
            if (initListener != null) {
                initListener.onFailed("context or appId is null.");
            }
            return;
        }
        mAppId = appId;
        mInitParams = initParams;
        LogTool.d(TAG, "init appId=" + appId + ", pkg=" + initParams.packageName);
        if (initListener != null) {
            initListener.onSuccess();
        }
    }

    public int getSdkVerCode() {
        return BuildConfig.SDK_VER_CODE;
    }

    public String getSdkVerName() {
        return BuildConfig.SDK_VER_NAME;
    }

    /**
     * The quick-game helper of the SDK: dispatch config, position sizes, device ids and shield
     * records, all answered by the SDK's QuickUtils.
     */
    public QuickUtils getQGHelper() {
        return sQGHelper;
    }

    public void setConfigChangeListener(IConfigChangeListener listener) {
        ConfigChangeManager.getInstance().setConfigChangeListener(listener);
    }

    /**
     * The trace data of the app's ad entry, sent with the SDK's ad requests.
     */
    public void setAdTraceData(String adTraceData) {
        BizServiceManager.getInfo().setAdTraceData(adTraceData);
    }

    /**
     * The host's extra ad parameters (the launch scene and the ad motion policy), kept by the SDK's
     * instance for its ad requests.
     */
    public void setAdExtraJSONObject(JSONObject jsonObject) {
        mAdInstance.setAdExtraJSONObject(jsonObject);
    }

    public boolean setKeyWords(String keyWords) {
        return BizServiceManager.getInfo().setKeyWords(keyWords);
    }

    /**
     * Whether the device is one the SDK serves: the dispatch strategy says so by asking for the
     * device id.
     */
    public boolean isSupportedMobile() {
        return BizServiceManager.getDispatchModel().isDeviceIdRequire();
    }

    /**
     * Hands the app's newly logged-in account and its VIP status to the SDK's account manager.
     */
    public void refreshAccount(String openId, InitParams.Builder.VIPStatus status) {
        BizServiceManager.getAccountManager().refresh(openId, status == null ? 0 : status.ordinal());
    }

    /**
     * The SDK sets up no downloader of TT's: nothing to do.
     */
    public void initTTDownload(Context context, boolean supportMultiProcess, String processName) {
    }

    /**
     * Nor one of GDT's: nothing to do.
     */
    public void initGDTDownload(Context context, boolean supportMultiProcess, boolean useTextureView) {
    }

    /**
     * Drops the app's parameters and the config listeners; a later init starts afresh.
     */
    public void exit(Context context) {
        if (context == null) {
            LogTool.e(TAG, "exit with null context");
            return;
        }
        mAppId = null;
        mInitParams = null;
        ConfigChangeManager.getInstance().destroy();
    }
}
