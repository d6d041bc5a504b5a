/*
 * Initializes the TrackApi tracking SDK for the detected region and sends events through it, with
 * common app and device fields attached. initStatistics and onTrack use the same TrackApi instance
 * id, 20158, and both catch and log any Exception.
 */
package com.heytap.msp.sdk.common.statics;

import a.a.a.AppInfoUtil;
import a.a.a.RegionUtil;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.sdk.base.common.log.MspLog;
import com.heytap.msp.sdk.common.utils.SdkUtil;
import com.oplus.nearx.track.TrackApi;

import java.util.HashMap;
import java.util.Map;

public class StatisticsUtil {

  private static final String TAG = "StatisticsUtil";

  public static void initStatistics(Context context) {

    try {
      boolean global = RegionUtil.isOversea();
      String region = SdkUtil.getRegion(global);
      MspLog.b(TAG, "Statistics init ,region = " + region);
      TrackApi.StaticConfig staticCfg =
          new TrackApi.StaticConfig.Builder(region)
              .enableLog(MspLog.g())
              .enableTrackInCurrentProcess(true)
              .build();

      // Static setup runs only if it has not already been done, so repeated calls do not redo the
      // shared tracker's static configuration.
      TrackApi.staticInitIfUninitialized((Application) context.getApplicationContext(), staticCfg);
      TrackApi.Config cfg = new TrackApi.Config.Builder("YOUR_APP_ID", "YOUR_APP_SECRET")
          .build();

      TrackApi.getInstance(20158L).init(cfg);
      // Outside oversea regions the tracker also gets the GUID as a custom client id, set after
      // init on the same instance.
      if (!global) {
        TrackApi.getInstance(20158L).setCustomClientId(SdkUtil.getGuid(context));
      }
    } catch (Exception e) {
      MspLog.f(e);
    }
  }

  public static void onTrack(Context context, String logTag, String eventId, String stat) {
    try {
      String logTagTemp = logTag;
      // Tags are normalised to the MSPSDK_ prefix: "103" becomes "MSPSDK_103", while "MSPSDK_103"
      // is kept as is.
      if (!logTagTemp.startsWith("MSPSDK_")) {
        logTagTemp = "MSPSDK_" + logTagTemp;
      }
      Map<String, String> dataMap = new HashMap<String, String>(16);
      dataMap.put("pkg", AppInfoUtil.getPackageName(context));
      dataMap.put("brd", SdkUtil.getBrand());
      dataMap.put("baseVer", "sdk_1.11.19");
      dataMap.put("s_t", "1");
      // The ssoid and stat fields are left out when empty instead of being sent as blank values.
      if (!(TextUtils.isEmpty(SdkUtil.getSsoId()))) {
        dataMap.put("ssoid", SdkUtil.getSsoId());
      }
      if (!TextUtils.isEmpty(stat)) {
        dataMap.put("stat", stat);
      }
      TrackApi.getInstance(20158L).track(logTagTemp, eventId, dataMap);

      MspLog.a(
          TAG,
          () -> "onCommon() logTag:\n"
              + logTag
              + ",eventId:"
              + eventId
              + "\n"
              + stat);
    } catch (Exception e) {
      // Only the exception's class name is logged, not its message.
      MspLog.c(TAG, "onCommon Exception" + e.getClass().getName());
    }
  }
}
