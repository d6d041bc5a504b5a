/*
 * Pushes the host's privacy choices into the ad SDK's GlobalSetting, but only when they have
 * changed. refreshAgreePrivacyInfoIfNeed builds a fresh Info snapshot from the service's provider
 * and compares it with the last applied one, held in the shared static sInfo. On a difference it
 * swaps the new snapshot in with compareAndSet and then calls setAgreePrivacyInfo, which builds
 * the flag map and the location extras. exit clears sInfo, so the next refresh applies the
 * settings again.
 */
package com.ixtavio.mobad.gdt;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.ICustomProvider;
import com.ixtavio.mobad.ad.service.IService;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class CustomController {

    private static final String TAG = "CustomController";
    /**
     * Last Info pushed to GlobalSetting, shared by every caller; null means nothing has been
     * applied yet, so the next refresh always applies.
     */
    private static AtomicReference<Info> sInfo = new AtomicReference<>(null);

    public static void exit(){
        sInfo.set(null);
    }


    public static final void refreshAgreePrivacyInfoIfNeed(IService service){
        // A null controller gives 0.0 coordinates and false flags, which still differ from any
        // earlier snapshot holding other values.
        Info info = new Info(service.getController());
        Info old = sInfo.get();
        if(info.isInfoDiff(old)){
            // With concurrent refreshes, only the caller that still sees the old value applies its
            // Info; the other one just logs, and its snapshot is dropped without a retry.
            if(sInfo.compareAndSet(old,info)){
                setAgreePrivacyInfo(info);
            }else{
                LogTool.d(TAG,"compare fail:"+old+","+info);
            }
        }
    }

    private static final void setAgreePrivacyInfo(Info info) {
        LogTool.d(TAG, "refresh Info:" + info);

        // device_id, android_id, mipaddr and wipaddr are always false; setLocation adds cell_id as
        // false, and the three Wi-Fi keys follow wifiStatus.
        Map<String, Boolean> map = new HashMap<>();
        map.put("device_id", false);
        map.put("android_id", false);
        map.put("mipaddr", false);
        map.put("wipaddr", false);
        setLocation(map, info);
        setWifiStatus(map, info.wifiStatus);
        GlobalSetting.setAgreeReadPrivacyInfo(map);
        GlobalSetting.setEnableCollectAppInstallStatus(info.appInstallStatus);
    }

    private static void setLocation(Map<String, Boolean> map, Info info) {
        map.put("cell_id", false);
        // Extra user data is set only for a usable location; with 0.0/0.0 nothing is passed to
        // GlobalSetting.
        if (info.validLocation()) {
            Map<String, String> extraData = new HashMap<>();
            extraData.put("lat", "" + info.lat);
            extraData.put("lng", "" + info.lon);
            GlobalSetting.setExtraUserData(extraData);
        }
    }

    private static void setWifiStatus(Map<String, Boolean> map, boolean wifiStatus) {
        map.put("mac_address", wifiStatus);
        map.put("ssid", wifiStatus);
        map.put("bssid", wifiStatus);
    }

    public static class Info {

        private final double lat;
        private final double lon;
        private final boolean wifiStatus;
        private final boolean appInstallStatus;

        public Info(){
            this(null);
        }

        public Info(ICustomProvider customController) {
            if (customController == null) {
                lat = 0.0;
                lon = 0.0;
                wifiStatus = false;
                appInstallStatus = false;
                return;
            }
            // A null location gives 0.0; getLocation is called twice for each coordinate.
            lat = customController.getLocation() != null ? customController.getLocation().getLatitude() : 0.0;
            lon = customController.getLocation() != null ? customController.getLocation().getLongitude() : 0.0;
            wifiStatus = customController.isCanUseWifiState();
            appInstallStatus = customController.alist();
        }

        public boolean validLocation(){
            // A position counts as missing only when both values are exactly 0.0, so lat 0.0 with
            // lon 10.0 is still valid.
            return !(lat == 0.0 && lon == 0.0);
        }

        private boolean isInfoDiff(double lat,double lon,boolean wifiStatus,boolean appInstallStatus){
            return lat != this.lat || lon != this.lon || wifiStatus != this.wifiStatus || appInstallStatus != this.appInstallStatus;
        }

        public boolean isInfoDiff(Info info){
            // A null previous Info counts as different, so the first refresh after start or exit
            // always applies; doubles are compared exactly with !=.
            return info == null || isInfoDiff(info.lat,info.lon,info.wifiStatus,info.appInstallStatus);
        }

        @Override
        public String toString() {
            return "Info{" +
                    "lat=" + lat +
                    ", lon=" + lon +
                    ", wifiStatus=" + wifiStatus +
                    ", appInstallStatus=" + appInstallStatus +
                    '}';
        }

    }


}
