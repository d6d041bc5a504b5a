/*
 * Keeps host URL tables per scene and the user region, loading them from a cached copy or from the
 * network. getInitHostConfig decides which source to use. A fresh cache is parsed into
 * hostUrlConfigMap. An expired or missing cache triggers a blocking request, and its result goes
 * through updateRegionAndHostMap into memory and AcNetRequestSpManager. setHostUrl then picks
 * which table getDomainUrlByRegion reads, and region picks the entry within it.
 */
package com.oplus.account.netrequest.mgr;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.oplus.account.netrequest.bean.AcCommonResponse;
import com.oplus.account.netrequest.bean.AcGetInitHostResponse;
import com.oplus.account.netrequest.bean.AcHostUrlConfig;
import com.oplus.account.netrequest.intercepter.AcTimeSyncInterceptor;
import com.oplus.account.netrequest.service.AcInnerRequestService;
import com.oplus.account.netrequest.utils.AcNetRequestSpManager;

import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Response;

public class AcHostConfigManager {
    private static final String TAG = "AcHostConfigMgr";
    /**
     * Keyed by the scene string given to getInitHostConfig; entries are added or replaced here,
     * never removed.
     */
    private ConcurrentHashMap<String, AcHostUrlConfig> hostUrlConfigMap = new ConcurrentHashMap<>();
    /**
     * Selects the table getDomainUrlByRegion reads; getInitHostConfig never sets it, only
     * setHostUrl does.
     */
    private volatile String hostUrl;
    private String region;

    public static class Holder {
        public static AcHostConfigManager INSTANCE = new AcHostConfigManager();

        private Holder() {}
    }

    public static AcHostConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    private AcHostConfigManager() {}

    /**
     * Blocks on call.execute(). Returns false when the HTTP status or the body's own code isn't
     * 200, when data or its host map is null or empty, or on any exception; nothing is stored
     * unless every check passes.
     */
    private boolean requestInitHostConfigByNet(Context context, String scene) {
        boolean ret = true;
        AcInnerRequestService service = AcNetRequestMgr.getInstance().getAcNetRequestService(AcInnerRequestService.class);
        try {
            Call<AcCommonResponse<AcGetInitHostResponse, Object>> call = service.requestInitHostConfig();
            Response<AcCommonResponse<AcGetInitHostResponse, Object>> response = call.execute();
            if (HttpURLConnection.HTTP_OK != response.code() || null == response.body()) {
                return false;
            }
            AcCommonResponse<AcGetInitHostResponse, Object> commonResponse = response.body();
            if (HttpURLConnection.HTTP_OK != commonResponse.code || null == commonResponse.data) {
                return false;
            }
            AcGetInitHostResponse getInitHostResponse = commonResponse.data;
            if (getInitHostResponse.hostUrlMap == null || getInitHostResponse.hostUrlMap.isEmpty()) {
                return false;
            }
            updateRegionAndHostMap(context, scene, getInitHostResponse.region, getInitHostResponse.hostUrlMap);
            // Saved after the map so the next getInitHostConfig measures age against the
            // server-supplied interval.
            AcNetRequestSpManager.getInstance(context).setRefreshConfigInterval(getInitHostResponse.refreshInterval);
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            ret = false;
        }
        return ret;
    }

    /**
     * Returns an empty string when no table is registered under the current hostUrl.
     */
    public String getDomainUrlByRegion() {
        if (!hostUrlConfigMap.containsKey(hostUrl)) {
            return "";
        }
        return hostUrlConfigMap.get(hostUrl).getHostUrlByRegion(region);
    }

    /**
     * An in-memory table wins at once, whatever its age.
     */
    public boolean getInitHostConfig(Context context, String hostUrl) {
        if (hostUrlConfigMap.containsKey(hostUrl)) {
            return true;
        }
        long preTime = AcNetRequestSpManager.getInstance(context).getLastFetchConfigTime();
        long configInterval = AcNetRequestSpManager.getInstance(context).getRefreshConfigInterval();
        long distance = AcTimeSyncInterceptor.getServerTime() - preTime;
        // Example: last fetch 1000, server time 5000, interval 3000 gives distance 4000, past the
        // interval, so the network is used; a distance of zero or less also forces a fetch.
        if (distance <= 0 || distance > configInterval) {
            return requestInitHostConfigByNet(context, hostUrl);
        }
        String cache = AcNetRequestSpManager.getInstance(context).getHostConfig(hostUrl);
        if (TextUtils.isEmpty(cache)) {
            return requestInitHostConfigByNet(context, hostUrl);
        }
        AcHostUrlConfig localUrl = AcHostUrlConfig.parseHostConfig(cache);
        // A missing cache entry is fetched from the network; a present one is parsed and stored.
        hostUrlConfigMap.put(hostUrl, localUrl);
        region = AcNetRequestSpManager.getInstance(context).getUserRegion();
        return true;
    }

    /**
     * Replaces the scene's table and records server time as the last fetch, so later
     * getInitHostConfig calls treat this data as fresh.
     */
    public void updateRegionAndHostMap(Context context, String scene, String region, Map<String, String> hostMap) {
        AcHostUrlConfig urlConfig = new AcHostUrlConfig();
        urlConfig.setHostUrlMap(hostMap);
        hostUrlConfigMap.put(scene, urlConfig);
        this.region = region;
        AcNetRequestSpManager.getInstance(context).setLastFetchConfigTime(AcTimeSyncInterceptor.getServerTime());
        String hostUrlStr = AcHostUrlConfig.parseMap2Str(hostMap);
        AcNetRequestSpManager.getInstance(context).setHostConfig(scene, hostUrlStr);
        AcNetRequestSpManager.getInstance(context).setUserRegion(this.region);
    }

    public String getRegion() {
        return region;
    }

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }


    public void setRegion(String region) {
        this.region = region;
    }

}
