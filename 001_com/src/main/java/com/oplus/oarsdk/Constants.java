/*
 * Gives the fixed package, class and action names used to reach the AR service. It also gives
 * download names and locations, which are not final, so other code can reassign them.
 */
package com.oplus.oarsdk;

public class Constants {
    public static final String OAR_SERVICE_PACKAGE = "com.oplus.oarsdk";
    public static final String OAR_SERVICE_CLASS_NAME = "com.oplus.oarsdk.OARService";
    public static final String OAR_SERVICE_ACTION = "com.galvotia.oarservice.aidl";
    public static final String RELOAD_KEY = "needreload";
    public static String localApkName = "oarservice.apk";
    public static String apkUrl =
            "https://storage.example/ar-sdk-store-read/oarservice/oarservice_2_0_2_release.apk";
    public static String configZipUrl =
            "https://storage.example/ar-sdk-store-read/oarservice/vins-zlz-2-0-2.zip";

}
