package app.core;

import android.content.Context;

import java.util.Map;

/**
 * Values of the request headers that a NetworkClient adds to each request; HeaderManagerDefaults
 * holds the device's own values for the ones an implementation does not answer itself.
 */
public interface HeaderManager {
    String getUserLanguage();

    String getSystemLanguage();

    String getSystemVersion();

    String getUserAgent();

    String getBrand();

    String getTimeZone();

    String getSimOperator();

    String getAcPackage();

    int getAcVersion();

    Map getAppMap();

    String getDuid();

    String getGuid();

    String getImei();

    String getOuid();

    String getSerialNum();

    String getUcPackage();

    int getUcVersion();

    String getWifiSsid();

    Map getCustomHeaders();

    String getAndroidVersion();

    String getModel();

    int getPlatformCode();

    String getTimestamp();

    String getRegion();

    String getLocale();

    String extApp();

    String instantVerson();

    String fromPkg(Context callerContext);

    int fromPkgVersion(Context callerContext, String callerPackage);

    String pushId();

    String userDeviceID();
}
