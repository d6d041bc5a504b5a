/*
 * Holds one process-wide blocking strategy, split by ad type, and keeps it filled from a local
 * cache and a network endpoint. init stores app and device settings, builds a RequestThrottler
 * whose loader reads the cache on its first run and posts a protobuf control request on later
 * runs, then starts a load. Both paths publish an immutable ShieldStrategySnapshot through an
 * AtomicReference, and the network path also writes its result back to the cache in encoded form.
 * Getters read the current snapshot for an ad type; while there is none, they start a load and
 * return defaults. A registered listener is told at most once, when a snapshot is first available.
 */
package com.ixtavio.mobad.qa.service.strategy;

import android.content.Context;

import com.heytap.msp.mobad.api.MobAdManager;
import com.ixtavio.cmn.an.dvcinfo.OSBuildTool;
import com.ixtavio.cmn.an.dvcinfo.OSPropertyTool;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.tp.ThreadPoolTool;
import com.ixtavio.cmn.biz.ext.BrandTool;
import com.ixtavio.cmn.biz.ext.RouteDataTool;
import com.ixtavio.cmn.func.mixnet.api.MixNet;
import com.ixtavio.cmn.func.mixnet.api.NetRequest;
import com.ixtavio.cmn.func.mixnet.api.NetResponse;
import com.ixtavio.mobad.qa.service.AdType;
import com.ixtavio.mobad.qa.service.RequestThrottler;
import com.ixtavio.mobad.shield.strategy.proto.BlockAdConfig;
import com.ixtavio.mobad.shield.strategy.proto.BlockConfig;
import com.ixtavio.mobad.shield.strategy.proto.ControlRequest;
import com.ixtavio.mobad.shield.strategy.proto.ControlResponse;
import com.ixtavio.mobad.shield.strategy.proto.DevId;
import com.ixtavio.mobad.shield.strategy.proto.DevInfo;
import com.ixtavio.mobad.shield.strategy.proto.DevOs;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class ShieldStrategyManager {

    //shield strategy cache
    public static class ShieldStrategySnapshot {
        /**
         * Set to 1 for snapshots built from a network response; snapshots built from the cache
         * carry the stored entity's version.
         */
        public final int version;
        /**
         * Compared with System.currentTimeMillis(), so it is read as epoch milliseconds; it comes
         * from the response's deadLineTime.
         */
        public final long expiredTime;
        /**
         * Any per-type config may be null; the getters then return 0 for that type.
         */
        public final BlockConfig splashConfig;
        public final BlockConfig nativeConfig;
        public final BlockConfig interstitialConfig;
        public final BlockConfig bannerConfig;
        public final BlockConfig rewardVideoConfig;
        public final BlockConfig gameBoxConfig;

        /**
         * Used by the network path, with configs already decoded from the protobuf response.
         */
        public ShieldStrategySnapshot(int version, long expiredTime, BlockConfig splashConfig, BlockConfig nativeConfig, BlockConfig interstitialConfig, BlockConfig bannerConfig, BlockConfig rewardVideoConfig, BlockConfig gameBoxConfig) {
            this.version = version;
            this.expiredTime = expiredTime;
            this.splashConfig = splashConfig;
            this.nativeConfig = nativeConfig;
            this.interstitialConfig = interstitialConfig;
            this.bannerConfig = bannerConfig;
            this.rewardVideoConfig = rewardVideoConfig;
            this.gameBoxConfig = gameBoxConfig;
        }

        /**
         * Used by the cache path: ShieldConfigCoder.decode turns each string back into a
         * BlockConfig, reversing the encode calls in handleResponse.
         */
        public ShieldStrategySnapshot(int version, long expiredTime, String splashAdConfigStr, String nativeAdConfigStr, String interstitialAdConfigStr, String bannerAdConfigStr, String rewardVideoAdConfigStr, String gameBoxAdStr) {
            this.version = version;
            this.expiredTime = expiredTime;
            this.splashConfig = ShieldConfigCoder.decode(splashAdConfigStr);
            this.nativeConfig = ShieldConfigCoder.decode(nativeAdConfigStr);
            this.interstitialConfig = ShieldConfigCoder.decode(interstitialAdConfigStr);
            this.bannerConfig = ShieldConfigCoder.decode(bannerAdConfigStr);
            this.rewardVideoConfig = ShieldConfigCoder.decode(rewardVideoAdConfigStr);
            this.gameBoxConfig = ShieldConfigCoder.decode(gameBoxAdStr);
        }

        /**
         * Expiry includes the deadline itself: with expiredTime 5000, a call at 4999 returns false
         * and a call at 5000 returns true.
         */
        public boolean isExpired2() {
            LogTool.dArray(TAG, "isExpired() current=", System.currentTimeMillis(), "expiredTime=", expiredTime);
            return System.currentTimeMillis() >= expiredTime;
        }

        @Override
        public String toString() {
            return "ShieldStrategy " + "version =" + version + " expiredTime =" + expiredTime + " splashAdConfig = " + splashConfig + " nativeAdConfig = " + nativeConfig + " interstitialAdConfig = " + interstitialConfig + " bannerAdConfig = " + bannerConfig + " rewardVideoAdConfig = " + rewardVideoConfig + " gameBoxAdConfig = " + gameBoxConfig;
        }
    }

    /**
     * Reads the first-login value for the given type from the current snapshot. With no snapshot
     * yet, it starts a load (only once init has built the fetcher) and returns 0 without waiting.
     * INTERSTITIAL_VIDEO shares the interstitial config, and the three game-box types share
     * gameBoxConfig.
     */
    public long getFirstLoginShield(AdType adType) {
        if (snapshotRef.get() == null) {
            if (strategyFetcher != null) {
                strategyFetcher.load();
            }
            return 0;
        }
        ShieldStrategySnapshot snapshot = snapshotRef.get();
        switch (adType) {
            case SPLASH:
                if (snapshot.splashConfig == null) return 0;
                return snapshot.splashConfig.firstLoginShield;
            case BANNER:
                if (snapshot.bannerConfig == null) return 0;
                return snapshot.bannerConfig.firstLoginShield;
            case NATIVE:
                if (snapshot.nativeConfig == null) return 0;
                return snapshot.nativeConfig.firstLoginShield;
            case INTERSTITIAL:
            case INTERSTITIAL_VIDEO:
                if (snapshot.interstitialConfig == null) return 0;
                return snapshot.interstitialConfig.firstLoginShield;
            case GAME_BOX_DRAWER:
            case GAME_BOX_BANNER:
            case GAME_BOX_INTERSTITIAL:
                if (snapshot.gameBoxConfig == null) return 0;
                return snapshot.gameBoxConfig.firstLoginShield;
            case REWARD_VIDEO:
                if (snapshot.rewardVideoConfig == null) return 0;
                return snapshot.rewardVideoConfig.firstLoginShield;
            default:
                return 0;
        }
    }
    /**
     * Same lookup as getFirstLoginShield, but for newUserShield. The default before any snapshot
     * differs: SPLASH gets Long.MAX_VALUE and every other type gets 0, so any duration compared
     * against the splash value falls below it.
     */
    public long getNewUserShield(AdType type) {
        if (snapshotRef.get() == null) {
            if (strategyFetcher != null) {
                strategyFetcher.load();
            }
            return type == AdType.SPLASH ? Long.MAX_VALUE : 0;
        }
        ShieldStrategySnapshot snapshot = snapshotRef.get();
        switch (type) {
            case SPLASH:
                if (snapshot.splashConfig == null) return 0;
                return snapshot.splashConfig.newUserShield;
            case BANNER:
                if (snapshot.bannerConfig == null) return 0;
                return snapshot.bannerConfig.newUserShield;
            case NATIVE:
                if (snapshot.nativeConfig == null) return 0;
                return snapshot.nativeConfig.newUserShield;
            case INTERSTITIAL:
            case INTERSTITIAL_VIDEO:
                if (snapshot.interstitialConfig == null) return 0;
                return snapshot.interstitialConfig.newUserShield;
            case GAME_BOX_DRAWER:
            case GAME_BOX_BANNER:
            case GAME_BOX_INTERSTITIAL:
                if (snapshot.gameBoxConfig == null) return 0;
                return snapshot.gameBoxConfig.newUserShield;
            case REWARD_VIDEO:
                if (snapshot.rewardVideoConfig == null) return 0;
                return snapshot.rewardVideoConfig.newUserShield;
            default:
                return 0;
        }
    }

    private static final String TAG = "ShieldStrategy";
    /**
     * Only written through setShieldVersion and only read by getShieldVersion within this class.
     */
    private volatile int shieldVersion = 0;
    private String packageName;
    private String appId;
    private Context context;
    /**
     * Flipped to true by the first loader run only and never reset here, so that run alone reads
     * the cache and every later run goes to the network.
     */
    private AtomicBoolean refreshing = new AtomicBoolean(false);
    private RequestThrottler strategyFetcher;
    /**
     * Null until the cache or network path publishes a snapshot. The cache path only fills it when
     * it is empty; the network path always replaces it.
     */
    private AtomicReference<ShieldStrategySnapshot> snapshotRef = new AtomicReference<ShieldStrategySnapshot>(null);
    private ShieldCache localCache;
    /**
     * Sent as-is in the control request.
     */
    private boolean appOuidStatus = false;
    /**
     * Stored by init and only returned by the getters below.
     */
    private long loginWindow = 0, newUserWindow = 0;
    private AtomicReference<ShieldUpdateListener> listenerRef = new AtomicReference<>(null);
    /**
     * Set on the first notification, so onUpdated runs at most once per instance, even if
     * clearListener and a new setUpdateListener follow.
     */
    private volatile boolean notified = false;

    public interface ShieldUpdateListener {
        void onUpdated();
    }

    private ShieldStrategyManager() {
    }

    private static volatile ShieldStrategyManager instance = null;

    /**
     * Double-checked locking: because the field is volatile, threads taking the unlocked fast path
     * see a fully built instance.
     */
    public static ShieldStrategyManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (ShieldStrategyManager.class) {
            if (instance == null) {
                instance = new ShieldStrategyManager();
            }
        }
        return instance;
    }

    public long getLoginWindow() {
        return loginWindow;
    }

    public long getNewUserWindow() {
        return newUserWindow;
    }

    public int getShieldVersion() {
        return shieldVersion;
    }

    public boolean hasSnapshot() {
        return snapshotRef.get() != null;
    }

    public void clearListener() {
        listenerRef.set(null);
    }

    /**
     * Accepts 0 through Integer.MAX_VALUE - 1. A negative value or Integer.MAX_VALUE is ignored,
     * and the previous version (0 by default) stays.
     */
    public void setShieldVersion(int version) {
        if (version < Integer.MAX_VALUE && version >= 0) {
            this.shieldVersion = version;
        }
    }

    /**
     * Must run before any load can happen, because the getters skip loading while strategyFetcher
     * is null. The application context is kept for network and device calls, while ShieldCache
     * receives the context exactly as passed.
     */
    public void init(Context context, String appId, String packageName, boolean appOuIdStatus, long loginWindow, long newUserWindow, int shieldVersionFromApp) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.packageName = packageName;
        this.appOuidStatus = appOuIdStatus;
        this.loginWindow = loginWindow;
        this.newUserWindow = newUserWindow;
        setShieldVersion(shieldVersionFromApp);
        localCache = new ShieldCache(context, packageName);

        // Order matters: the fetcher must exist before load() is called, and localCache must
        // already exist because the first load reads it.
        initFetcher();
        strategyFetcher.load();
    }

    /**
     * A null listener is ignored rather than clearing the current one; clearListener does that. If
     * a snapshot is already present, the listener is called immediately instead of waiting for the
     * next publish.
     */
    public void setUpdateListener(ShieldUpdateListener listener) {
        if (listener == null) {
            return;
        }
        listenerRef.set(listener);
        if (hasSnapshot()) {
            notifyListener();
        }
    }

    /**
     * Runs on whichever thread published the snapshot or set the listener, so onUpdated may be
     * called from an IO thread.
     */
    private void notifyListener() {
        ShieldUpdateListener l = listenerRef.get();
        if (!notified && l != null) {
            notified = true;
            l.onUpdated();
            LogTool.d(TAG, "notifyUpdateResult");
        }
    }

    /**
     * The loader decides on each run: the first run wins the compareAndSet and reads the cache,
     * and any later run fetches from the network. The two numeric arguments configure
     * RequestThrottler, whose behaviour is defined outside this class.
     */
    private void initFetcher() {
        strategyFetcher = new RequestThrottler(new RequestThrottler.RequestLoader() {
            @Override
            public void load(RequestThrottler.ResultCallback callback) {
                if (!refreshing.get() && refreshing.compareAndSet(false, true)) {
                    loadFromLocal(callback);
                } else {
                    refreshFromNetwork(callback);
                }
            }
        }, 30_000, Integer.MAX_VALUE);
    }

    /**
     * On an IO thread, builds a protobuf ControlRequest holding app data, device ids and OS
     * details, posts it synchronously through MixNet and, on HTTP 200, decodes and applies the
     * ControlResponse. Any other status, a null response or an exception reports failure, and the
     * response is closed in every case.
     */
    private void refreshFromNetwork(RequestThrottler.ResultCallback callback) {
        LogTool.d(TAG, "refresh shield strategy");
        ThreadPoolTool.executeIOTask(new Runnable() {
            @Override
            public void run() {
                NetResponse response = null;
                try {
                    DevId devId = new DevId.Builder()
                            .anId(MobAdManager.getInstance().getQGHelper().getAnId(context))
                            .imei(MobAdManager.getInstance().getQGHelper().getImei())
                            .mac(MobAdManager.getInstance().getQGHelper().getMac(context))
                            .ouId(MobAdManager.getInstance().getQGHelper().getOuId())
                            .duId(MobAdManager.getInstance().getQGHelper().getDuId())
                            .guId(MobAdManager.getInstance().getQGHelper().getGuId())
                            .build();
                    DevOs devOs = new DevOs.Builder()
                            .anVer(OSBuildTool.getAnVerName())
                            .osVer(OSPropertyTool.getCOSVerName())
                            .romVer(OSPropertyTool.getOSVerName())
                            .build();
                    DevInfo devInfo = new DevInfo.Builder()
                            .devId(devId)
                            .devOs(devOs)
                            .brand(BrandTool.getBrand(context))
                            .model(OSBuildTool.getModel())
                            .build();
                    Map<String, String> headerMap = new HashMap<>();
                    // The body is raw protobuf, and this header declares that format to the
                    // server.
                    headerMap.put("Content-Type", "application/x-protobuf");
                    headerMap.put("Route-Data", RouteDataTool.getRouteDataValue(context));
                    ControlRequest controlRequest = new ControlRequest.Builder()
                            .appId(appId)
                            .devInfo(devInfo)
                            .packageName(packageName)
                            .sdkVerCode(100050007)
                            .ouIdOpenStatus(MobAdManager.getInstance().getQGHelper().getOuIdStatus())
                            .appOuidStatus(appOuidStatus)
                            .build();
                    LogTool.dArray(TAG, "Shield net request=", controlRequest);
                    NetRequest.Builder builder = new NetRequest.Builder()
                            .setData(ControlRequest.ADAPTER.encode(controlRequest))
                            .setHeaderMap(headerMap)
                            .setUrl("https://uapi.ads.example/union/strategy/instant/control/req");
                    builder.setHttpMethod("POST");
                    NetRequest shieldRequest = builder.build();
                    response = MixNet.getInstance().execSync(context, shieldRequest);
                    // Success is reported after handleResponse even when the response has no
                    // shieldType and nothing changed.
                    if (response != null && HttpURLConnection.HTTP_OK == response.code) {
                        ControlResponse controlResponse = ControlResponse.ADAPTER.decode(response.inputStream);
                        LogTool.dArray(TAG, "Shield net succ: response=", controlResponse);
                        handleResponse(controlResponse);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else if (callback != null) {
                        callback.onFailure();
                    }
                } catch (Exception e) {
                    LogTool.w(TAG, "refresh fail", e);
                    callback.onFailure();
                } finally {
                    if (response != null) {
                        response.close();
                    }
                }
            }
        });
    }

    /**
     * Reads the cached entity through a callback. A version below 1 causes the entry to be cleared
     * and the network to be asked instead. Otherwise the cached strategy is published and, if
     * already expired, still served while a fetch runs.
     */
    private void loadFromLocal(RequestThrottler.ResultCallback callback) {
        LogTool.d(TAG, "init from local");
        localCache.read(new ShieldCache.ReadCallback() {
            @Override
            public void onLoaded(ShieldEntity entity, int version) {
                if (version < 1) {
                    LogTool.i(TAG, "init from local but version [" + version + "] is lower than target:1");
                    localCache.clear();
                    refreshFromNetwork(callback);
                    return;
                }
                ShieldStrategySnapshot shieldStrategy = new ShieldStrategySnapshot(entity.version, entity.expiredTime, entity.splashAdConfig, entity.nativeAdConfig, entity.interstitialAdConfig, entity.bannerAdConfig, entity.rewardVideoAdConfig, entity.gameBoxAdConfig);
                // compareAndSet stops older cached data from overwriting a snapshot that a network
                // fetch may already have published.
                snapshotRef.compareAndSet(null, shieldStrategy);
                notifyListener();
                // an expired cached strategy is served, but a fresh one is fetched
                if (snapshotRef.get() != null && snapshotRef.get().isExpired2()) {
                    refreshFromNetwork(callback);
                } else {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                LogTool.dArray(TAG, "read local shield stratrgy success shieldStrategy=", shieldStrategy);
            }

            @Override
            public void onMissing() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * A response without shieldType leaves the snapshot and the cache untouched. Otherwise the
     * in-memory snapshot is replaced and the listener notified first, then the same data is
     * encoded and written to the cache.
     */
    private void handleResponse(ControlResponse response) {
        if (response == null) {
            return;
        }

        long expiredTime = response.deadLineTime;
        BlockAdConfig blockAdConfig = response.shieldType;

        if (blockAdConfig != null) {
            LogTool.d(TAG, "handleResponse write to cache");
            // Version 1 is stored in both the snapshot and the entity, which lets the next cache
            // read pass the version check in loadFromLocal.
            ShieldStrategySnapshot shieldStrategy2 = new ShieldStrategySnapshot(1, expiredTime, blockAdConfig.splashConfig, blockAdConfig.nativeConfig, blockAdConfig.interstitialConfig, blockAdConfig.bannerConfig, blockAdConfig.rewardVideoConfig, blockAdConfig.gameBoxConfig);
            snapshotRef.set(shieldStrategy2);
            notifyListener();
            // Each config is encoded to a string for the cache; the snapshot constructor that
            // takes strings decodes them back.
            String splashAdConfigStr = ShieldConfigCoder.encode(blockAdConfig.splashConfig);
            String nativeAdConfigStr = ShieldConfigCoder.encode(blockAdConfig.nativeConfig);
            String interstitialAdConfigStr = ShieldConfigCoder.encode(blockAdConfig.interstitialConfig);
            String bannerAdConfigStr = ShieldConfigCoder.encode(blockAdConfig.bannerConfig);
            String rewardVideoAdConfigStr = ShieldConfigCoder.encode(blockAdConfig.rewardVideoConfig);
            String gameBoxConfigStr = ShieldConfigCoder.encode(blockAdConfig.gameBoxConfig);
            ShieldEntity localShieldStrategy = new ShieldEntity(1, expiredTime, splashAdConfigStr, nativeAdConfigStr, interstitialAdConfigStr, bannerAdConfigStr, rewardVideoAdConfigStr, gameBoxConfigStr);
            localCache.write(localShieldStrategy);
        }
    }
}
