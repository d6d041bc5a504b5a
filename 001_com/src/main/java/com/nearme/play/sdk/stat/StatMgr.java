/*
 * Holds, in one shared instance, the session fields common to every statistics event and stamps
 * them onto each new StatAgent. init configures StatisticsReporter and fills the device and SDK
 * fields. The setters fill the game, user and entry fields as they become known. begin reads all
 * of these at the moment it is called, so a value set later only reaches agents created after it.
 * setToken, setSsoId and setEnterId turn null into an empty string because begin adds those fields
 * without checking them.
 */
package com.nearme.play.sdk.stat;

import app.core.StatisticsReporter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.nearme.common.util.AppUtil;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.common.AESUtil;
import com.nearme.play.sdk.common.SystemPropertiesProxy;
import com.nearme.play.sdk.utils.NetInfoUtil;
import com.nearme.play.sdk.utils.SystemInfoUtil;

public class StatMgr {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static StatMgr instance = new StatMgr();
    private String mToken = "";
    private String mEnterId = "";
    private String mGameAppId;
    private String mGamePkgName;
    private String mGameVersion;
    private String mPcba = "";
    private String mSsoid = "";
    private String mSDKVersion = "";
    private String mSDKJarVersion = "";
    private String mRomName = "";
    private String oToken = null;
    @Nullable
    private String mAdVouState = null;
    public String experimentId = null;

    public static StatMgr getInstance() {
        return instance;
    }

    /**
     * Maps the flag to the mode number StatAgent takes: true gives 2 and false gives 1.
     */
    public static int getStatMode(boolean isStatUseStatCenter) {
        if (isStatUseStatCenter) {
            return 2;
        } else {
            return 1;
        }
    }

    @Nullable
    public String getAdVouState() {
        return mAdVouState;
    }

    public String getOToken() {
        return oToken;
    }

    public String getPkgName() {
        return mGamePkgName;
    }

    /**
     * Call once before begin. The test flag selects the arguments passed to
     * StatisticsReporter.init (true and 3, or false and 1), and the fields filled here are read by
     * every later begin.
     */
    public void init(Context context, boolean test, int appCode, int channel) {
        if (test) {
            StatisticsReporter.init(context, true, 3, appCode, channel, "");
        } else {
            StatisticsReporter.init(context, false, 1, appCode, channel, "");
        }
        // The serial property is read only on API 23 and later; on older devices mPcba stays empty
        // and begin leaves the pcba field out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String gsmSerial = SystemPropertiesProxy.get("gsm.serial", "");
            StatMgr.getInstance().setPcba(gsmSerial);
        }
        String romVersion = "";
        // If reading the ROM version fails, the error is logged and the ROM name stays an empty
        // string instead of aborting init.
        try {
            romVersion = SystemInfoUtil.getRomVersion();
        } catch (Exception e) {
            e.printStackTrace();
            QGLog.d("StatMgr", "获取rom信息失败");
        }
        setRomName(romVersion);
        setSDKVersion(String.valueOf(1));
        setSDKJarVersion("2.37.1");
    }

    public StatAgent begin(Context context, String pageName, String eventId) {

        // Switching to the application context keeps the agent from holding an Activity; a null
        // context is passed on unchanged.
        if (context != null) {
            context = context.getApplicationContext();
        }

        // Always passes true, so every agent built here uses mode 2.
        int mode = getStatMode(true);
        StatAgent agent = new StatAgent(context, pageName, eventId, mode);
        // Package, version and pcba are added only when non-empty; every field from gc30 on is
        // added even when empty.
        if (!TextUtils.isEmpty(mGamePkgName)) {
            agent.add("E_app", mGamePkgName);
        }

        if (!TextUtils.isEmpty(mGameVersion)) {
            agent.add("E_ver_id", mGameVersion);
        }

        if (!TextUtils.isEmpty(mPcba)) {
            agent.add("pcba", mPcba);
        }

        agent.add("gc30", mToken);
        agent.add("uid1", mSsoid);
        agent.add("enter_id", mEnterId);
        agent.add("sdk_ver", mSDKVersion);
        agent.add("sdk_jar_ver", mSDKJarVersion);
        agent.add("networkID", NetInfoUtil.getNetworkType(context));
        agent.add("rom_name", mRomName);
        // Read from AppUtil's application context, not from the context argument.
        agent.add("game_engine_pkg", AppUtil.getAppContext().getPackageName());

        return agent;
    }

    /**
     * Stays null until the first call; afterwards it holds "1" for true and "0" for false.
     */
    public void setAdVouState(boolean adVouState) {
        if (adVouState) {
            this.mAdVouState = "1";
        } else {
            this.mAdVouState = "0";
        }
    }

    /**
     * Null becomes "" because begin always adds enter_id.
     */
    public void setEnterId(String enterId) {
        this.mEnterId = enterId != null ? enterId : "";
    }

    public void setGameAppInfo(String appId, String pkgName, String version) {
        this.mGameAppId = appId;
        this.mGamePkgName = pkgName;
        this.mGameVersion = version;
    }

    public void setOToken(String oToken) {
        this.oToken = oToken;
    }

    public void setPcba(String pcba) {
        // A null or empty result from AESUtil.encrypt is stored as "", which makes begin skip the
        // pcba field.
        String encrypt = AESUtil.encrypt(pcba);
        this.mPcba = TextUtils.isEmpty(encrypt) ? "" : encrypt;
        QGLog.d("StatMgr", "pcba : old=" + pcba + ",encrypt=" + mPcba);
    }

    public void setRomName(String romName) {
        this.mRomName = romName;
    }

    public void setSDKJarVersion(String mSDKJarVersion) {
        this.mSDKJarVersion = mSDKJarVersion;
    }

    public void setSDKVersion(String sDKVersion) {
        this.mSDKVersion = sDKVersion;
    }

    /**
     * Null becomes "" because begin always adds uid1.
     */
    public void setSsoId(String ssoid) {
        this.mSsoid = ssoid != null ? ssoid : "";
    }

    /**
     * Null becomes "" because begin always adds gc30.
     */
    public void setToken(String token) {
        this.mToken = token != null ? token : "";
    }

}
