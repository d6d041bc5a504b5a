package app.core;

import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.oplus.nearx.track.TrackApi;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.statistics.IEventCallback;
import org.brivirel.statistics.IInitCallback;
import org.brivirel.statistics.StatisticsProvider;

/**
 * The "statistics" provider: the runtime's events go through StatisticsReporter to the host's
 * TrackCallback, the app's package as E_app and a value of 0 or more as dur (as the game engine's
 * events do); it keeps the version code and page name it is told.
 */
public class StatisticsProviderImpl implements StatisticsProvider {
    private volatile int versionCode;
    private volatile String pageName;

    @Override
    public void initEnv(int appId, String appKey, String appSecret, IInitCallback callback) {
        // The app id's track SDK instance takes its key and secret (SdkInitChecker asks it); events
        // need no other set-up beyond StatisticsReporter's.
        TrackApi.getInstance(appId).init(new TrackApi.Config.Builder(appKey, appSecret).build());
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void statisEvent(String pkg, String category, String name, long value, Map<String, String> params) {
        Map<String, String> values = params == null ? new HashMap<>() : new HashMap<>(params);
        if (!TextUtils.isEmpty(pkg) && !values.containsKey("E_app")) {
            values.put("E_app", pkg);
        }
        if (value >= 0) {
            values.put("dur", String.valueOf(value));
        }
        StatisticsReporter.report(AppUtil.getAppContext(), category, name, values, 2);
    }

    @Override
    public void statisEvent(String pkg, int appId, String category, String name, long value,
                            Map<String, String> params, String statType, String sdkType,
                            IEventCallback callback) {
        statisEvent(pkg, category, name, value, params);
        if (callback != null) {
            callback.onSuccess(name);
        }
    }

    @Override
    public void statisEvent3(String pkg, String category, String name, Map<String, String> params) {
        statisEvent(pkg, category, name, -1L, params);
    }

    @Override
    public void statisEvent3(int appId, String category, String name, Map<String, String> params) {
        statisEvent("", category, name, -1L, params);
    }

    @Override
    public void statStartEvent(String pkg, String category, String name, long value, Map<String, String> params) {
        statisEvent(pkg, category, name, value, params);
    }

    @Override
    public void statisDataCenterEvent(String pkg, String category, String name, long value, Map<String, String> params) {
        statisEvent(pkg, category, name, value, params);
    }

    @Override
    public void statHeyTapSwanEvent(String pkg, String category, String name, long value, Map<String, String> params) {
        statisEvent(pkg, category, name, value, params);
    }

    @Override
    public void recordCountEvent(String pkg, String category, String name, Map<String, String> params) {
        statisEvent(pkg, category, name, -1L, params);
    }

    @Override
    public void recordCalculateEvent(String pkg, String category, String name, long value, Map<String, String> params) {
        statisEvent(pkg, category, name, value, params);
    }

    @Override
    public void recordStringPropertyEvent(String pkg, String category, String name, String value) {
        Map<String, String> values = new HashMap<>();
        values.put("value", value);
        statisEvent(pkg, category, name, -1L, values);
    }

    @Override
    public String getQuickAppPackageName() {
        // Nothing tells this provider which app is in front: "" is the platform.
        return "";
    }

    @Override
    public int getQuickAppVersionCode() {
        return versionCode;
    }

    @Override
    public void setQuickAppVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String getStatPageName() {
        return pageName;
    }

    @Override
    public void setStatPageName(String pageName) {
        this.pageName = pageName;
    }
}
