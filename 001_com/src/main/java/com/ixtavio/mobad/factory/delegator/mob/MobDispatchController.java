package com.ixtavio.mobad.factory.delegator.mob;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ads.AdsInfoManager;
import com.ixtavio.mobad.ads.AdsModel;
import com.ixtavio.mobad.ads.IErrorHandler;
import com.ixtavio.mobad.bservice.BizServiceManager;
import com.ixtavio.mobad.service.info.ClassifyByAgeInfo;
import com.ixtavio.mobad.utils.MobadEnvUtils;
import com.ixtavio.process.bridge.provider.BridgeException;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 广告拦截策略控制类
 */
public class MobDispatchController {
    private static final String TAG = "mcc_MobDispatchController";

    private Context mContext;

    /**
     * Latch set once the intercept counter trips; while true every check short-circuits to 4, and
     * only exit() clears it.
     */
    private AtomicBoolean mHasRejectAds = new AtomicBoolean(false);

    /**
     * Each bridge failure is first fed to the intercept counter, then reported with its error
     * code; a null exception is reported as -10000. Failures in reporting are logged and swallowed
     * so the caller never sees them.
     */
    public IErrorHandler mErrorHandler = new IErrorHandler() {
        @Override
        public void handleError(BridgeException e) {
            try {
                mCounter.handleBridgeException(e);
                int code = -10000;
                if (e != null) {
                    code = e.getCode();
                }
                BizServiceManager.getStatisticManager().getWatchReporter().recordAdsProcessBridgeError(code, getCoreVer());
            } catch (Exception e1) {
                LogTool.w(TAG, "handleError() failed", e1);
            }
        }

        @Override
        public void reportMethodUsages(JSONObject result) {
            try {
                BizServiceManager.getStatisticManager().getWatchReporter().recordMobCoreMethodUsages(result);
            } catch (Exception e) {
                LogTool.w(TAG, "reportMethodUsages() failed", e);
            }
        }
    };
    /**
     * The handler above reads this field at call time, so after exit() swaps in a new counter,
     * later errors are counted on the new one.
     */
    private InterceptCounter mCounter = new InterceptCounter();

    private static volatile MobDispatchController mInstance;

    private MobDispatchController() {

    }

    /**
     * Double-checked locking; the volatile field lets other threads see the fully built instance.
     */
    public static MobDispatchController getInstance() {
        if (mInstance == null) {
            synchronized (MobDispatchController.class) {
                if (mInstance == null) {
                    mInstance = new MobDispatchController();
                }
            }
        }
        return mInstance;
    }

    private void log(String msg, String posId) {
        LogTool.dArray(TAG, msg, posId);
    }

    /**
     * 保存应用上下文
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }


    /**
     * 检查广告是否允许使用
     */
    public int checkAdsAllow(String posId) {
        // The result code is also stored per posId through BizServiceManager before being
        // returned.
        int result = checkAdsAllowInner(posId);
        BizServiceManager.setCanUseMobCoreStatus(posId, result);
        return result;
    }

    /**
     * Checks run in a fixed order and the first failure decides the code: 1 empty posId, 4 already
     * rejected, 2 child mode, 7 tourist mode, 6 posId unsupported, 3 ads apk missing or too old, 4
     * counter intercept, 5 kit version too low, 0 allowed.
     */
    private int checkAdsAllowInner(String posId) {
        if (TextUtils.isEmpty(posId)) {
            LogTool.dArray(TAG, "checkAdsAllowInner() failed: posId=null");
            return 1;
        }
        if (mHasRejectAds.get()) {
            log("checkAdsAllowInner() failed: mHasRejectAds=true, posId=", posId);
            return 4;
        }
        if (ClassifyByAgeInfo.checkAgeChild(BizServiceManager.getInfo().getClassifyByAgeProvider())) {
            log("checkAdsAllowInner() failed: child mode causes ads not to be supported, posId=", posId);
            return 2;
        }
        if (BizServiceManager.getInfo().isTouristMode()) {
            log("checkAdsAllowInner() failed: tourist mode causes ads not to be supported, posId=", posId);
            return 7;
        }
        if (!BizServiceManager.getDispatchModel().isSupportAds(posId)) {
            log("checkAdsAllowInner() failed: posId does not support, posId=", posId);
            return 6;
        }
        if (!AdsInfoManager.getInstance().isSupportAdsVer()) {
            log("checkAdsAllowInner() failed: The ads apk is not installed, or the ads apk version is too low, posId=", posId);
            return 3;
        }
        if (mCounter.needToIntercept()) {
            // Latches the rejection, so later calls return 4 at the earlier check without
            // consulting the counter again.
            mHasRejectAds.compareAndSet(false, true);
            log("checkAdsAllowInner() failed: needToIntercept=true, posId=", posId);
            return 4;
        }

        int sdkVerCode = 100050007;
        int coreVerCode = AdsModel.getInstance().getCoreVerCode();
        // Non-release builds skip the version comparison and are allowed.
        if (!MobadEnvUtils.isRelease() || compareCoreVerBigger(sdkVerCode, coreVerCode)) {
            log("checkAdsAllowInner() success, posId=", posId);
            return 0;
        }

        LogTool.dArray(TAG, "checkAdsAllowInner() failed: Ads apk's kit version is lower than sdk version, posId=", posId,
                "sdkVerCode=", sdkVerCode,
                "coreVerCode=", coreVerCode);
        return 5;
    }

    /**
     * 比较广告服务Kit与SDK的版本号
     *
     * @return true:广告服务Kit版本号>=SDK版本号,false:广告服务Kit版本号<SDK版本号
     */
    public static boolean compareCoreVerBigger(int sdkverCode, int coreverCode) {
        // A non-positive code on either side counts as not bigger.
        if (sdkverCode <= 0 || coreverCode <= 0) {
            return false;
        }
        // Integer division drops the last three digits, so only the remaining prefix is compared:
        // 100050007 gives 100050, a core code of 100050999 gives 100050 and passes, while
        // 100049999 gives 100049 and fails.
        int sdkMajor = sdkverCode / 1000;
        int coreMajor = coreverCode / 1000;
        // Codes below 1000 give a prefix of 0 and are treated as not bigger.
        if (sdkMajor <= 0 || coreMajor <= 0) {
            return false;
        }
        if (coreMajor >= sdkMajor) {
            return true;
        }
        return false;
    }

    /**
     * 退出清理缓存
     */
    public void exit() {
        // Resets the interception state so that a later checkAdsAllow starts with a fresh counter
        // and no latched rejection.
        mCounter = new InterceptCounter();
        mHasRejectAds.set(false);
    }

    public int getCoreVer() {
        return AdsModel.getInstance().getCoreVerCode();
    }

    public IErrorHandler getErrorHandler() {
        return mErrorHandler;
    }

}
