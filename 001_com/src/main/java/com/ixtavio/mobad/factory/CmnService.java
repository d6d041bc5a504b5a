/*
 * Serves one ad source, named by the constructor string, as the IService through which an ad
 * creator asks for app details, identity, dispatch settings and VIP checks, and sends statistics.
 * Most reports forward to BizServiceManager's statistic manager with that source string plus
 * keywords and trace data read through mSnapshotInfo. That field starts as the live Info, which
 * queries BizServiceManager.getInfo() on every read. snapshot() swaps in a SnapshotInfoWrapper
 * holding the values of that moment, so later reports carry them even if the live info changes.
 */
package com.ixtavio.mobad.factory;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.ICustomProvider;
import com.ixtavio.mobad.ad.service.AppInfo;
import com.ixtavio.mobad.ad.service.IService;
import com.ixtavio.mobad.bservice.BizServiceManager;
import com.ixtavio.mobad.bservice.InfoProvider;
import com.ixtavio.cmn.utils.MapUtils;
import com.ixtavio.mobad.service.id.IdentityIdManager;
import com.ixtavio.mobad.strategy.proto.Channel;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.FutureTask;

public class CmnService implements IService{
    private static final String TAG = "CmnService";

    /**
     * Source string such as "gdt"; it tags the statistic reports and picks the Channel in
     * getChannel.
     */
    private final String mAdSource;
    private final IInfo mInfo;
    /**
     * Starts as the same object as mInfo; only snapshot() replaces it, each time with a freshly
     * captured wrapper.
     */
    private IInfo mSnapshotInfo;

    public CmnService(String source){
        mAdSource = source;
        mInfo = new Info();
        mSnapshotInfo = mInfo;
    }

    @Override
    public AppInfo getAppInfo(){
        // appName is always set to empty; when no InfoProvider is available the AppInfo is
        // returned as constructed, without package or version.
        AppInfo appInfo = new AppInfo();
        InfoProvider infoProvider = BizServiceManager.getInfo();
        if (null != infoProvider) {
            appInfo.appName = "";
            appInfo.appPackageName = infoProvider.getAppPackageName();
            appInfo.appVersionName = infoProvider.getInstantOrAppVerName();
            appInfo.appVersionCode = infoProvider.getAppVerCode();
        }
        return appInfo;
    }

    @Override
    public boolean allowPersonalRecommend() {
        return IdentityIdManager.getInstance().getAppOUIDStatus();
    }

    @Override
    public String getOuId() {
        return IdentityIdManager.getInstance().getOUID();
    }

    @Override
    public Set<String> getChannelPosIdSet() {
        // The channel derived from the source string selects which position ids the dispatch model
        // returns; an unrecognised source asks for Channel.UNKNOWN.
        return BizServiceManager.getDispatchModel().getChannelPosIdSet(getChannel());
    }

    @Override
    public long getECPMThreshold(String requestId, String posId) {
        return BizServiceManager.getDispatchModel().getEcpmFilterThresholdByChannelPosId(requestId, posId);
    }

    /**
     * Matches exact source strings: "pangolin" gives TT, "ks" gives KS, "gdt" gives GDT, and
     * anything else, null included, gives UNKNOWN.
     */
    private Channel getChannel() {
        if (TextUtils.equals("pangolin", mAdSource)) {
            return Channel.TT;
        } else if (TextUtils.equals("ks", mAdSource)) {
            return Channel.KS;
        } else if (TextUtils.equals("gdt", mAdSource)) {
            return Channel.GDT;
        }
        return Channel.UNKNOWN;
    }

    @Override
    public void reportExpose(String requestId, String posId, boolean isSkipRealShow, int price, Map<String, String> map) {
        BizServiceManager.getStatisticManager().reportExpose(requestId, mAdSource, posId, isSkipRealShow
                , mSnapshotInfo.getKeyWords(), mSnapshotInfo.getAdTraceData(), price,map);
    }

    @Override
    public void reportExpose(String requestId, String posId, boolean isSkipRealShow, Map<String, String> map) {
        BizServiceManager.getStatisticManager().reportExpose(requestId, mAdSource
                , posId, isSkipRealShow, mSnapshotInfo.getKeyWords(), mSnapshotInfo.getAdTraceData(),map);
    }

    @Override
    public void reportClose(String requestId, String posId) {
        BizServiceManager.getStatisticManager().reportClose(requestId, mAdSource, posId
                , mSnapshotInfo.getKeyWords(), mSnapshotInfo.getAdTraceData());
    }

    @Override
    public void reportClick(String requestId, String posId, String clickArea, boolean isSkipRealClick
            , int price, Map<String, String> map) {
        // Both click overloads pass a fixed "1" ahead of the click area; they differ only in
        // whether a price is sent.
        BizServiceManager.getStatisticManager().reportClick(requestId, mAdSource, posId, "1"
                , clickArea, isSkipRealClick, mSnapshotInfo.getKeyWords(), mSnapshotInfo.getAdTraceData(), price,map);
    }

    @Override
    public void reportClick(String requestId, String posId, String clickArea, boolean isSkipRealClick, Map<String, String> map) {
        BizServiceManager.getStatisticManager().reportClick(requestId, mAdSource
                , posId, "1", clickArea, isSkipRealClick, mSnapshotInfo.getKeyWords(), mSnapshotInfo.getAdTraceData(),map);
    }

    @Override
    public void reportPlay(String requestId, String posId) {
        BizServiceManager.getStatisticManager().reportPlay(requestId, mAdSource, posId);
    }

    @Override
    public void reportRewarded(String requestId, String posId) {
        BizServiceManager.getStatisticManager().reportChannelRewarded(requestId, mAdSource, posId);
    }

    @Override
    public void reportReqFail(String posId, String thirdPosId, int errorCode, long duration) {
        // The three request-failure overloads differ in the message sent. This one sends an empty
        // string and no map, the map variant reads "errorMsg" from the map (null when the map or
        // key is absent), and the string variant sends the given message with no map.
        BizServiceManager.getStatisticManager().reportReqFail(posId, mAdSource, thirdPosId, errorCode
                , duration, "", mSnapshotInfo.getKeyWords(), mSnapshotInfo.getAdTraceData(), null);
    }

    @Override
    public void reportReqFail(String posId, String thirdPosId, int errorCode, long duration, Map<String, String> map) {
        LogTool.dArray(TAG, "reportReqFail: "+ map);
        String errorMsg = null;
        if (null != map) {
            errorMsg = map.get("errorMsg");
        }
        BizServiceManager.getStatisticManager().reportReqFail(posId, mAdSource, thirdPosId, errorCode
                , duration, errorMsg, mSnapshotInfo.getKeyWords(), mSnapshotInfo.getAdTraceData(), map);
    }

    @Override
    public void reportReqFail(String posId, String thirdPosId, int errorCode, long duration, String msg) {
        BizServiceManager.getStatisticManager().reportReqFail(posId, mAdSource, thirdPosId, errorCode, duration
                , msg, mSnapshotInfo.getKeyWords(), mSnapshotInfo.getAdTraceData(), null);
    }

    @Override
    public void reportRenderFail(String posId, String thirdPosId, int errorCode, String errorMsg) {
        BizServiceManager.getStatisticManager().reportRenderFail(posId, mAdSource, thirdPosId, errorCode, errorMsg);
    }

    @Override
    public void reportReqSucc(String posId, String thirdPosId, long duration, int count, Map<String, String> map) {
        BizServiceManager.getStatisticManager().reportReqSucc(posId, mAdSource, thirdPosId, duration, count
                , mSnapshotInfo.getKeyWords(), mSnapshotInfo.getAdTraceData(), "", map);
    }

    @Override
    public boolean getVipActionStatus(int action){
        // True only when the account manager's default for this action is 0; any other value gives
        // false.
        return BizServiceManager.getAccountManager().getDefaultAction(action) == 0;
    }

    @Override
    public FutureTask<Integer> getVipActionTask(Context context, String token, int unionCode) {
        return BizServiceManager.getAccountManager()
                .checkVIPAd(context, token, unionCode);
    }

    @Override
    public void reportEvent(String event, Map<String, String> params) {
        // Only two events are acted on and any other is just logged. Exceptions from either branch
        // are caught and logged so they never reach the caller, and the debug log below runs in
        // every case.
        try {
            if (TextUtils.equals("event_vip_exercise", event)) {
                BizServiceManager.getAccountManager().vipExercise(params);
            }else if(TextUtils.equals("event_ad_show",event)){
                // Writes into the caller's map, so cKeyWords, cAdTrace and adSource remain in it
                // after the call.
                if(null != mSnapshotInfo) {
                    MapUtils.safePutValue(params, "cKeyWords", mSnapshotInfo.getKeyWords());
                    MapUtils.safePutValue(params, "cAdTrace", mSnapshotInfo.getAdTraceData());
                }
                MapUtils.safePutValue(params, "adSource", mAdSource);
                BizServiceManager.getStatisticManager().reportAdShow(params);
            }
        } catch(Exception e) {
            LogTool.e(TAG, "reportEvent() fail", e);
        }
        LogTool.dArray(TAG, "reportEvent() event=", event);
    }

    @Override
    public void reportException(Map<String, String> params) {
        BizServiceManager.getStatisticManager().getWatchReporter().reportThirdSdkCrash(params);
    }

    @Override
    public ICustomProvider getController() {
        InfoProvider infoProvider = BizServiceManager.getInfo();
        // Returns the controller only when an InfoProvider exists and reports its info valid;
        // otherwise null.
        if(null != infoProvider && infoProvider.validInfo()) {
            return infoProvider.getIInfoController();
        }else {
            return null;
        }
    }

    @Override
    public boolean isQuickEngine() {
        // With the BuildConfig constants (DEBUG false, IS_QUICK_ENGINE true) this is !false &&
        // true, so true.
        return !BuildConfig.DEBUG && BuildConfig.IS_QUICK_ENGINE;
    }

    @Override
    public void snapshot(){
        // Captures keywords and trace data now; repeated calls recapture, because mInfo is always
        // the live Info.
        mSnapshotInfo = mInfo.snapshot();
    }

    @Override
    public IService copy(){
        // The copy shares only the source string: it reads live info until its own snapshot() is
        // called.
        return new CmnService(mAdSource);
    }

    public static interface IInfo{
        String getKeyWords();
        String getAdTraceData();
        IInfo snapshot();
    }

    /**
     * The private constructor limits creation to CmnService. Each getter reads
     * BizServiceManager.getInfo() anew, so its values follow the current provider.
     */
    public static class Info implements IInfo{

        private Info(){
        }

        @Override
        public String getKeyWords() {
            return BizServiceManager.getInfo().getKeyWords();
        }

        @Override
        public String getAdTraceData() {
            return BizServiceManager.getInfo().getAdTraceData();
        }

        @Override
        public IInfo snapshot(){
            return new SnapshotInfoWrapper(this);
        }
    }

    public static class SnapshotInfoWrapper implements IInfo{
        String keyWords = "";
        String adTraceData = "";
        /**
         * A null Info leaves both fields at the empty string.
         */
        public SnapshotInfoWrapper(Info info){
            if(null == info){
                return;
            }
            keyWords = info.getKeyWords();
            adTraceData = info.getAdTraceData();
        }

        @Override
        public String getKeyWords() {
            return keyWords;
        }

        @Override
        public String getAdTraceData() {
            return adTraceData;
        }

        @Override
        public IInfo snapshot() {
            // Already frozen, so snapshotting again keeps the same values.
            return this;
        }
    }
}
