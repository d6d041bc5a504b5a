package com.platform.usercenter.network.header;

import android.content.Context;

import com.platform.usercenter.network.data.HeaderOpenIdBean;
import com.platform.usercenter.tools.device.UCDeviceInfoUtil;
import com.platform.usercenter.tools.sim.TelEntity;

import java.util.Map;

/**
 * What a user-center SDK tells the network module about its caller and the device; the device
 * values have plain defaults (nothing that needs a privileged permission is read).
 */
public interface IBizHeaderManager {
    String userDeviceID();

    String pushId();

    String extApp();

    String instantVerson();

    String fromPkg(Context context);

    int fromPkgVersion(Context context, String pkgName);

    default Map<Object, Object> getAppMap() {
        return null;
    }

    default String getImei(Context context) {
        return null;
    }

    default String getOperators(Context context) {
        return UCDeviceInfoUtil.getOperators(context);
    }

    default String getSerialNum() {
        return null;
    }

    default long getSerialNumberForUser(Context context) {
        return 0L;
    }

    default TelEntity getTelEntity(Context context, int phoneId) {
        return null;
    }

    default int getPayApkVersionCode(Context context) {
        return 0;
    }

    default String getWifiSsid() {
        return null;
    }

    default HeaderOpenIdBean getHeaderOpenId(Context context) {
        return new HeaderOpenIdBean();
    }
}
