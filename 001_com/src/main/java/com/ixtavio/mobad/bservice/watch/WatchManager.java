/*
 * Collects runtime health signals and forwards them to a watch model once thresholds or triggers
 * are met. Cache results, unexpected ad states, parser errors and unexpected shows feed WatchDog
 * instances that fire after enough events in a window. The per-id dogs live in LRU caches of 10
 * keyed by position id, or by id and state. Position ids the dispatch model does not enable, and
 * strategy errors, are stored in fields and handed to ActionDriver instances whose actions read
 * the latest stored value. The cache, state, parser, show and error-recording methods return early
 * until init has run.
 */
package com.ixtavio.mobad.bservice.watch;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.kwad.sdk.api.KsScene;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.utils.ActionDriver;
import com.ixtavio.mobad.bservice.BizServiceManager;
import com.ixtavio.mobad.bservice.IBizServicesContext;

public class WatchManager {

    private static final String TAG = "WatchManager";

    private IBizServicesContext mServicesContext;

    private WatchModel mWatchModel;

    private WatchDog mVideoCacheWatch;

    private WatchDog mImgCacheWatch;

    private Context mContext;

    private LruCache<String, WatchDog> mUnexpectedShowMap;

    private LruCache<String, WatchDog> mUnexpectedStateMap;

    private LruCache<String, WatchDog> mUnexpectedParserMap;

    /**
     * Latest TT position id that the dispatch model does not enable; the TT action reads this
     * field when it runs, so a later id replaces an earlier one not yet recorded.
     */
    private String mUnexpectedTTPosId;

    /**
     * Same as the TT field, for GDT ids.
     */
    private String mUnexpectedGDTPosId;

    /**
     * Same as the TT field, for KS ids.
     */
    private String mUnexpectedKSPosId;

    private ActionDriver mUnexpectedTTAction;

    private ActionDriver mUnexpectedGDTAction;

    private ActionDriver mUnexpectedKSAction;

    /**
     * Latest strategy error waiting to be recorded; cleared once recorded, so a later run without
     * a new error fails.
     */
    private Throwable mUnexpectedStrategyThrowable;

    private ActionDriver mStrategyExceptionAction;

    public WatchManager(IBizServicesContext servicesContext) {
        mServicesContext = servicesContext;
    }

    /**
     * Builds every watch dog and action driver; until this runs, mContext and mWatchModel stay
     * null, which the public watch and record methods check.
     */
    public void init(Context context) {
        mContext = context;
        mWatchModel = new WatchModel(mServicesContext, mContext);
        // Fires at 10 or more cache results once the 180-second window has passed, passing
        // successes and totals to the model; the rate gate is zero, so any hit ratio qualifies.
        mVideoCacheWatch = new WatchDog(180000, 10, new WatchDog.WatchAction() {
            @Override
            public void action(WatchDog watchDog) {
                mWatchModel.recordVideoCache(watchDog.getMolecular(), watchDog.getDenominator());
            }
        });

        // Same rule as the video dog, fed by watchResourceCache.
        mImgCacheWatch = new WatchDog(180000, 10, new WatchDog.WatchAction() {
            @Override
            public void action(WatchDog watchDog) {
                mWatchModel.recordImgCache(watchDog.getMolecular(), watchDog.getDenominator());
            }
        });

        // Each map holds at most 10 dogs; an evicted entry drops its partial counts and a new dog
        // starts from zero.
        mUnexpectedShowMap = new LruCache<>(10);
        mUnexpectedStateMap = new LruCache<>(10);
        mUnexpectedParserMap = new LruCache<>(10);

        mUnexpectedTTAction = new ActionDriver(new ActionDriver.IAction() {
            @Override
            public void execute(ActionDriver.Callback callback) {
                String posId = mUnexpectedTTPosId;
                // An empty id reports failure to the driver instead of recording.
                if (TextUtils.isEmpty(posId)) {
                    callback.onFail();
                } else {
                    mWatchModel.recordUnexpectedTT(posId);
                    callback.onSuccess();
                }
            }
        }, 0, 180000);

        mUnexpectedGDTAction = new ActionDriver(new ActionDriver.IAction() {
            @Override
            public void execute(ActionDriver.Callback callback) {
                String posId = mUnexpectedGDTPosId;
                if (TextUtils.isEmpty(posId)) {
                    callback.onFail();
                } else {
                    mWatchModel.recordUnexpectedGDT(posId);
                    callback.onSuccess();
                }
            }
        }, 0, 180000);

        mUnexpectedKSAction = new ActionDriver(new ActionDriver.IAction() {
            @Override
            public void execute(ActionDriver.Callback callback) {
                String posId = mUnexpectedKSPosId;
                if (TextUtils.isEmpty(posId)) {
                    callback.onFail();
                } else {
                    mWatchModel.recordUnexpectedKS(posId);
                    callback.onSuccess();
                }
            }
        }, 0, 180000);

        mStrategyExceptionAction = new ActionDriver(new ActionDriver.IAction() {
            @Override
            public void execute(ActionDriver.Callback callback) {
                Throwable throwable = mUnexpectedStrategyThrowable;
                if (throwable == null) {
                    callback.onFail();
                } else {
                    mWatchModel.recordUnexpectedStrategyError(throwable);
                    // Cleared after recording so the same error is not recorded again on a later
                    // run.
                    mUnexpectedStrategyThrowable = null;
                    callback.onSuccess();
                }
            }
        }, 0, 180000);

    }

    /**
     * A success adds to both counts, numerator first, so the ratio is successes over all results;
     * a failure adds only to the total.
     */
    public void watchVideoCache(boolean isSuccess) {
        if (mContext == null) return;
        if (isSuccess) mVideoCacheWatch.addMolecular();
        mVideoCacheWatch.addDenominator();
    }

    public void watchResourceCache(boolean isSuccess) {
        if (mContext == null) return;
        if (isSuccess) mImgCacheWatch.addMolecular();
        mImgCacheWatch.addDenominator();
    }

    public void watchUnexpectedAdState(final String posId, final int state) {
        if (mContext == null) return;
        if (TextUtils.isEmpty(posId)) return;
        WatchDog watchDog = getUnexpectedStateWatch(posId, state);
        watchDog.addDenominator();
    }

    private WatchDog getUnexpectedStateWatch(final String posId, final int state) {
        // The key joins id and state, e.g. id "123" with state 4 gives "123_4", so each pair has
        // its own dog.
        String key = posId + "_" + state;
        WatchDog watchDog = mUnexpectedStateMap.get(key);
        if (watchDog != null) return watchDog;
        // Rechecks under the map's lock so concurrent first calls for one key create only one dog.
        synchronized (mUnexpectedStateMap) {
            watchDog = mUnexpectedStateMap.get(key);
            if (watchDog == null) {
                // Records the id and state after at least 10 reports, once 300 seconds have passed
                // since the last reset.
                watchDog = new WatchDog(300000, 10, new WatchDog.WatchAction() {
                    @Override
                    public void action(WatchDog watchDog) {
                        mWatchModel.recordUnexpectedState(posId, state);
                    }
                });
                mUnexpectedStateMap.put(key, watchDog);
            }
        }
        return watchDog;
    }

    public void watchUnexpectedParser(final String posId) {
        if (mContext == null) return;
        if (TextUtils.isEmpty(posId)) return;
        WatchDog watchDog = getUnexpectedParserWatch(posId);
        watchDog.addDenominator();
    }

    private WatchDog getUnexpectedParserWatch(final String posId) {
        WatchDog watchDog = mUnexpectedParserMap.get(posId);
        if (watchDog != null) return watchDog;
        synchronized (mUnexpectedParserMap) {
            watchDog = mUnexpectedParserMap.get(posId);
            if (watchDog == null) {
                // Passes the window's total count of parser reports, 10 or more, with a 180-second
                // window.
                watchDog = new WatchDog(180000, 10, new WatchDog.WatchAction() {
                    @Override
                    public void action(WatchDog watchDog) {
                        mWatchModel.recordUnexpectedParserError(posId, watchDog.getDenominator());
                    }
                });
                mUnexpectedParserMap.put(posId, watchDog);
            }
        }
        return watchDog;
    }


    public void watchUnexpectedShow(final String posId) {
        if (mContext == null) return;
        if (TextUtils.isEmpty(posId)) return;
        WatchDog watchDog = getUnexpectedShowWatch(posId);
        watchDog.addDenominator();
    }

    private WatchDog getUnexpectedShowWatch(final String posId) {
        WatchDog watchDog = mUnexpectedShowMap.get(posId);
        if (watchDog != null) return watchDog;
        synchronized (mUnexpectedShowMap) {
            watchDog = mUnexpectedShowMap.get(posId);
            if (watchDog == null) {
                // Same as the state dog but keyed by id alone, and it passes the window's report
                // count.
                watchDog = new WatchDog(300000, 10, new WatchDog.WatchAction() {
                    @Override
                    public void action(WatchDog watchDog) {
                        mWatchModel.recordUnexpectedShow(posId, watchDog.getDenominator());
                    }
                });
                mUnexpectedShowMap.put(posId, watchDog);
            }
        }
        return watchDog;
    }


    /**
     * Any Exception inside is logged and not rethrown. Empty and enabled ids are ignored, so only
     * ids the dispatch model does not report as enabled reach the driver.
     */
    public static final void watchGDT(String posId) {
        try {
            if (TextUtils.isEmpty(posId)) return;
            if (BizServiceManager.getDispatchModel().isGDTPosIdEnable(posId)) return;
            BizServiceManager.getWatchManager().watchInternalGDT(posId);
        } catch (Exception e) {
            LogTool.d(TAG, "", e);
        }
    }

    private void watchInternalGDT(String posId) {
        LogTool.d(TAG, "gdt id =" + posId);
        mUnexpectedGDTPosId = posId;
        mUnexpectedGDTAction.start();
    }

    /**
     * Same gating as watchGDT; the id is the scene's pos id turned into a string with
     * String.valueOf.
     */
    public static final void watchKS(KsScene ksScene) {
        if (ksScene == null) return;
        try {
            String posId = String.valueOf(ksScene.getPosId());
            if (TextUtils.isEmpty(posId)) return;
            if (BizServiceManager.getDispatchModel().isKSPosIdEnable(posId)) return;
            BizServiceManager.getWatchManager().watchInternalKS(posId);
            LogTool.d(TAG, "watchKS " + posId);
        } catch (Exception e) {
            LogTool.d(TAG, "", e);
        }
    }

    private void watchInternalKS(String posId) {
        LogTool.d(TAG, "ks id =" + posId);
        mUnexpectedKSPosId = posId;
        mUnexpectedKSAction.start();
    }

    /**
     * Same gating as watchGDT, using the slot's code id.
     */
    public static final void watchTT(AdSlot adSlot) {
        if (adSlot == null) return;
        try {
            String posId = adSlot.getCodeId();
            if (TextUtils.isEmpty(posId)) return;
            if (BizServiceManager.getDispatchModel().isTTPosIdEnable(posId)) return;
            BizServiceManager.getWatchManager().watchInternalTT(posId);
        } catch (Exception e) {
            LogTool.d(TAG, "", e);
        }
    }

    private void watchInternalTT(String posId) {
        LogTool.d(TAG, "tt id =" + posId);
        mUnexpectedTTPosId = posId;
        mUnexpectedTTAction.start();
    }

    /**
     * Only the newest error is kept; the driver's action records whichever error is stored when it
     * runs.
     */
    public void recordStrategyError(Throwable throwable) {
        if (mWatchModel == null) return;
        if (throwable == null) return;
        mUnexpectedStrategyThrowable = throwable;
        mStrategyExceptionAction.start();
    }

    /**
     * Passes straight to the model with no throttling; a null throwable is passed on as is.
     */
    public void recordCrash(Throwable throwable) {
        if (mWatchModel == null) return;
        mWatchModel.recordCrash(throwable);
    }

    public void watchAdShow(String posId) {

    }


    public void watchAdClick(String posId) {

    }
}
