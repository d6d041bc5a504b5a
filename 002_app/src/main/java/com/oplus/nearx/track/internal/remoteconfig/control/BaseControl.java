/*
 * Base for remote-config controls, each wrapping one config client for one product id. The
 * constructor asks the subclass for its default config names before any subclass field is
 * assigned. It then builds the client from the global environment, area type, region and OS
 * version. checkUpdate lets at most one client update check through per two-minute window.
 * onProductUpdated forwards a notification only for a matching product id.
 */
package com.oplus.nearx.track.internal.remoteconfig.control;

import app.core.v100800.AreaCodes;
import app.core.v100800.BaseControlMarker;
import app.core.v100800.DefaultNetworkCallback;
import app.core.v100800.LogTags;
import app.core.v100800.StringBuilderUtils;

import android.content.Context;
import android.os.SystemClock;

import com.heytap.common.LogLevel;
import com.heytap.nearx.tangramconfig.DynamicAreaHost;
import com.heytap.nearx.tangramconfig.Env;
import com.heytap.nearx.tangramconfig.TangramConfigCtrl;
import com.heytap.nearx.tangramconfig.device.ApkBuildInfo;
import com.heytap.nearx.tangramconfig.retry.CustomRetryPolicy;
import com.oplus.nearx.track.internal.common.TrackEnv;
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper;
import com.oplus.nearx.track.internal.remoteconfig.RemoteConfigLogHook;
import com.oplus.nearx.track.internal.utils.AreaTypeHolder;
import com.oplus.nearx.track.internal.utils.DeviceInfo;
import com.oplus.nearx.track.internal.utils.TrackLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;

public abstract class BaseControl {

    static {
        new BaseControlMarker(0);
    }

    public BaseControl(String str, String str2, boolean z) {
        this.productId = str;
        // Runs before any subclass constructor body, so an override sees its own fields unset;
        // both subclasses here supply the needed value through a thread-local.
        ArrayList defaultConfigs = getDefaultConfigs();
        Context context = GlobalConfigHelper.getContext();
        TangramConfigCtrl.Builder builder = new TangramConfigCtrl.Builder();
        TrackEnv trackEnv = GlobalConfigHelper.trackEnv;
        Env env;
        // Only TEST selects the test environment; every other TrackEnv value falls back to
        // release.
        switch (trackEnv) {
            case TEST:
                env = Env.TEST;
                break;
            default:
                env = Env.RELEASE;
                break;
        }
        TangramConfigCtrl.Builder configBuilder = builder.apiEnv(env).logLevel(LogLevel.LEVEL_VERBOSE).logHook(new RemoteConfigLogHook()).productId(str).areaHost(new DynamicAreaHost()).setDefaultConfigs(defaultConfigs);
        // Area type 1..3 maps to its area name, anything else is reported as "other"
        int areaType = ((Number) AreaTypeHolder.areaType.getValue()).intValue();
        String areaName;
        if (areaType == 1) {
            areaName = AreaCodes.firstAreaName;
        } else if (areaType == 2) {
            areaName = AreaCodes.secondAreaName;
        } else if (areaType == 3) {
            areaName = AreaCodes.thirdAreaName;
        } else {
            areaName = "other";
        }
        String osVersion = DeviceInfo.getOsVersion();
        // A null OS version becomes an empty string, so the single-entry map always carries a
        // non-null value.
        Pair<String, String> pair = new Pair<>("C_OS_VERSION", osVersion == null ? "" : osVersion);
        Map<String, String> map = Collections.singletonMap(pair.getFirst(), pair.getSecond());
        // str2 is the region chosen by the subclass. z switches random-time requests on or off.
        TangramConfigCtrl.Builder finalBuilder = configBuilder.setBuildInfo(new ApkBuildInfo(null, null, str2, 0, map, areaName, 11, null)).setRetryPolicy(new CustomRetryPolicy(3, 30L)).networkCallback(new DefaultNetworkCallback()).enableRandomTimeRequest(z).setVersion(30419).setVersionName("3.4.19");
        // Gateway update mode is read once, at construction, from the global flag.
        if (GlobalConfigHelper.isGatewayUpdate) {
            finalBuilder.setGatewayUpdate();
        }
        this.tangramConfigCtrl = finalBuilder.build(context);
    }

    public final boolean checkUpdate() {
        // lastCheckTime starts at 0, so the first call passes once elapsedRealtime exceeds 120000,
        // that is, two minutes after boot.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        boolean z = false;
        // Only checks again once two minutes have passed since the last check
        boolean z2 = Math.abs(elapsedRealtime - this.lastCheckTime) > 120000;
        TrackLogger logger = LogTags.logger;
        StringBuilder c = new StringBuilder("[");
        c.append(this.productId);
        c.append("] [");
        c.append(getClass().getSimpleName());
        c.append("] checkUpdate lastCheckTime=");
        c.append(this.lastCheckTime);
        c.append(", interval =");
        c.append(Math.abs(elapsedRealtime - this.lastCheckTime));
        c.append(", isTimeToUpdate=");
        c.append(z2);
        TrackLogger.logDefault(logger, "BaseControl", c.toString(), null, 12);
        if (z2) {
            // Recorded before the client call, so a failed check also waits the full interval
            // before retrying.
            this.lastCheckTime = elapsedRealtime;
            if (this.tangramConfigCtrl.checkUpdate()) {
                z = true;
            }
            if (z) {
                TrackLogger.logDefault(LogTags.logger, "BaseControl",
                        StringBuilderUtils.start("[", this.productId, "] [").append(getClass().getSimpleName()).append("] checkUpdate productId of [")
                        .append(this.productId).append("], checkUpdate success!").toString(), null, 12);
            } else {
                TrackLogger.logDefault(LogTags.logger, "BaseControl",
                        StringBuilderUtils.start("[", this.productId, "] [").append(getClass().getSimpleName()).append("] checkUpdate productId of [")
                        .append(this.productId).append("], checkUpdate fail!").toString(), null, 12);
            }
        }
        // True only when the window allowed a check and the client reported success. Throttled
        // calls return false without contacting the client.
        return z;
    }

    public abstract ArrayList getDefaultConfigs();

    public final void onProductUpdated(int i, String str) {
        // Objects.equals also accepts a null str, which simply does not match a non-null
        // productId.
        if (Objects.equals(this.productId, str)) {
            this.tangramConfigCtrl.notifyProductUpdated(i);
        }
    }

    public final String productId;
    public long lastCheckTime;
    public final TangramConfigCtrl tangramConfigCtrl;
}
