package com.ixtavio.mobad.bservice.config;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

import com.ixtavio.mobad.bservice.IBizServicesContext;
import com.ixtavio.mobad.strategy.proto.Channel;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 分发模型: the dispatch strategy of the app's ad positions (token, supported positions, the
 * third-party position ids it dispatches to, control flags). The strategy is the ad server's
 * answer; until one is held every position is unsupported and no third-party id is enabled.
 */
public class DispatchModel {

    private final IBizServicesContext mServicesContext;
    private Context mContext;
    private String mAppId;
    private String mAppPkgName;
    private int mPlatform;
    private int mSdkVerCode;
    private long mUserLoginTime;

    private volatile String mToken;
    private volatile String mTransportData;
    private volatile boolean mAdsChannelEnable;
    private volatile boolean mDisallowCollectSensor;
    private volatile Set<String> mSupportPosIds = Collections.emptySet();
    private volatile Map<Channel, Set<String>> mChannelPosIds = Collections.emptyMap();
    private volatile Map<String, Long> mEcpmThresholds = Collections.emptyMap();
    private volatile Set<String> mBiddingOutPosIds = Collections.emptySet();
    private volatile Map<String, Point> mPosSizes = Collections.emptyMap();
    private volatile int mControlFlags;

    public DispatchModel(IBizServicesContext servicesContext) {
        mServicesContext = servicesContext;
    }

    public synchronized void init(Context context, String appId, String appPkgName, int platform, int sdkVerCode, long userLoginTime) {
        mContext = context.getApplicationContext();
        mAppId = appId;
        mAppPkgName = appPkgName;
        mPlatform = platform;
        mSdkVerCode = sdkVerCode;
        mUserLoginTime = userLoginTime;
    }

    /**
     * Whether the strategy asks for the device id: no strategy is held, so it does not.
     */
    public boolean isDeviceIdRequire() {
        return false;
    }

    /**
     * Whether the strategy closes native ads on the slot: no strategy is held, so none is closed.
     */
    public boolean isCloseNative(String slotId) {
        return false;
    }

    /**
     * The GDT app id the strategy gives: none is held, so callers use their default.
     */
    public static String getGDTAppId(Context context) {
        return null;
    }

    /**
     * Asks for the strategy again: the tree holds no strategy request, so the held (empty) one stays.
     */
    public void refresh() {
    }

    public boolean disallowCollectSensor() {
        return mDisallowCollectSensor;
    }

    public String getStrategyTransportData() {
        return mTransportData;
    }

    public String getToken() {
        return mToken;
    }

    public boolean isAdsChannelEnable() {
        return mAdsChannelEnable;
    }

    public boolean isSupportAds(String posId) {
        return !TextUtils.isEmpty(posId) && mSupportPosIds.contains(posId);
    }

    /**
     * The strategy's control flags; a clear bit forces the matching part of a native ad (button,
     * privacy component, close button) to show.
     */
    public int getControlFlags() {
        return mControlFlags;
    }

    public boolean isBiddingOutEnable(String posId) {
        return !TextUtils.isEmpty(posId) && mBiddingOutPosIds.contains(posId);
    }

    /**
     * The size the strategy gives the position, null when it gives none.
     */
    public Point getPosSize(String posId) {
        return mPosSizes.get(posId);
    }

    public boolean isGDTPosIdEnable(String channelPosId) {
        return isChannelPosId(Channel.GDT, channelPosId);
    }

    public boolean isKSPosIdEnable(String channelPosId) {
        return isChannelPosId(Channel.KS, channelPosId);
    }

    public boolean isTTPosIdEnable(String channelPosId) {
        return isChannelPosId(Channel.TT, channelPosId);
    }

    private boolean isChannelPosId(Channel channel, String channelPosId) {
        return !TextUtils.isEmpty(channelPosId) && getChannelPosIdSet(channel).contains(channelPosId);
    }

    /**
     * The network's position ids the strategy dispatches to; empty when it names none.
     */
    public Set<String> getChannelPosIdSet(Channel channel) {
        Set<String> posIds = mChannelPosIds.get(channel);
        return posIds == null ? Collections.<String>emptySet() : posIds;
    }

    /**
     * The lowest eCPM the strategy accepts from the network position for this request; 0 (no
     * threshold) when it sets none.
     */
    public long getEcpmFilterThresholdByChannelPosId(String requestId, String channelPosId) {
        Long threshold = mEcpmThresholds.get(channelPosId);
        return threshold == null ? 0L : threshold;
    }

    /**
     * Whether the strategy asks for the SDK-level load reports: no strategy is held, so it does not.
     */
    public boolean isSdkApiLoadReportEnable() {
        return false;
    }

    /**
     * The position's channels and how they are dispatched (1 serial, 2 DSP, 3 bidding); null while
     * no strategy is held, as now. What the flag selects is not in the tree.
     */
    public DispatchChannelStrategy getChannelStrategy(String posId, boolean flag) {
        return null;
    }

    /**
     * A position's dispatch: its channels and the dispatch mode.
     */
    public static class DispatchChannelStrategy {
        public final List<ChannelEntity> channelList;
        public final int dispatch;

        public DispatchChannelStrategy(List<ChannelEntity> channelList, int dispatch) {
            this.channelList = channelList;
            this.dispatch = dispatch;
        }
    }

    /**
     * A channel that ads are dispatched to. The tree gives no values for the channel ids: they only
     * tell the creators apart inside the app, so GDT takes Channel.GDT's place in the proto enum
     * and the union (quick engine) channel the next of the own creator keys 1000 and 1001.
     */
    public static class ChannelEntity {
        public static final int CHANNEL_GDT = 1;
        public static final int CHANNEL_UNION = 1002;
    }
}
