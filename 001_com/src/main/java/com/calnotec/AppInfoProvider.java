/*
 * Supplies the device, app and account values that a network client puts into request headers, all
 * resolved through one Android Context given at construction. Most getters pass this object to the
 * matching HeaderManagerDefaults method, so those values come from there. The account package name
 * and version come from AccountApkUtils, and this app's package name and version from AcEnvUtil,
 * each looked up on every call. ChainStore creates one of these for each builder it configures.
 */
package com.calnotec;

import app.core.HeaderManager;
import app.core.HeaderManagerDefaults;

import android.content.Context;

import com.platform.usercenter.common.util.AcEnvUtil;

import java.util.Map;

public final class AppInfoProvider implements HeaderManager {

    /**
     * Every account and package lookup below reads this context; the callerContext arguments of
     * fromPkg and fromPkgVersion are not used in its place.
     */
    public final Context context;

    public AppInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public String getUserLanguage() {
        return HeaderManagerDefaults.getUserLanguage(this);
    }

    @Override
    public String getSystemLanguage() {
        return HeaderManagerDefaults.getSystemLanguage(this);
    }

    @Override
    public String getSystemVersion() {
        return HeaderManagerDefaults.getSystemVersion(this);
    }

    @Override
    public String getUserAgent() {
        return HeaderManagerDefaults.getUserAgent(this);
    }

    @Override
    public String getBrand() {
        return HeaderManagerDefaults.getBrand(this);
    }

    @Override
    public String getTimeZone() {
        return HeaderManagerDefaults.getTimeZone(this);
    }

    @Override
    public String getSimOperator() {
        return HeaderManagerDefaults.getSimOperator(this);
    }

    /**
     * getAcPackage/getAcVersion and getUcPackage/getUcVersion return the same package name and
     * version, since both pairs call the same AccountApkUtils methods with the same context.
     */
    @Override
    public String getAcPackage() {
        return AccountApkUtils.getAccountPkgName(context);
    }

    @Override
    public int getAcVersion() {
        return AccountApkUtils.getAccountPkgVersion(context);
    }

    @Override
    public Map getAppMap() {
        return HeaderManagerDefaults.getAppMap(this);
    }

    @Override
    public String getDuid() {
        return HeaderManagerDefaults.getDuid(this);
    }

    @Override
    public String getGuid() {
        return HeaderManagerDefaults.getGuid(this);
    }

    @Override
    public String getImei() {
        return HeaderManagerDefaults.getImei(this);
    }

    @Override
    public String getOuid() {
        return HeaderManagerDefaults.getOuid(this);
    }

    @Override
    public String getSerialNum() {
        return HeaderManagerDefaults.getSerialNum(this);
    }

    @Override
    public String getUcPackage() {
        return AccountApkUtils.getAccountPkgName(context);
    }

    @Override
    public int getUcVersion() {
        return AccountApkUtils.getAccountPkgVersion(context);
    }

    @Override
    public String getWifiSsid() {
        return HeaderManagerDefaults.getWifiSsid(this);
    }

    @Override
    public Map getCustomHeaders() {
        return HeaderManagerDefaults.getCustomHeaders(this);
    }

    @Override
    public String getAndroidVersion() {
        return HeaderManagerDefaults.getAndroidVersion(this);
    }

    @Override
    public String getModel() {
        return HeaderManagerDefaults.getModel(this);
    }

    @Override
    public int getPlatformCode() {
        return HeaderManagerDefaults.getPlatformCode(this);
    }

    @Override
    public String getTimestamp() {
        return HeaderManagerDefaults.getTimestamp(this);
    }

    @Override
    public String getRegion() {
        return HeaderManagerDefaults.getRegion(this);
    }

    @Override
    public String getLocale() {
        return HeaderManagerDefaults.getLocale(this);
    }

    /**
     * Builds "/" + version code + "/" + package name from the stored context; for example, version
     * code 42 and package a.b give "/42/a.b".
     */
    @Override
    public String extApp() {
        return "/" + AcEnvUtil.getPkgVersionCode(context) + "/"
                + AcEnvUtil.getPkgName(context);
    }

    /**
     * Returns the empty string, while pushId and userDeviceID below return null, so callers must
     * handle both forms of "no value".
     */
    @Override
    public String instantVerson() {
        return "";
    }

    /**
     * The answer depends only on the stored context, so every caller context yields the same
     * package name; fromPkgVersion likewise uses neither of its arguments.
     */
    @Override
    public String fromPkg(Context callerContext) {
        return AcEnvUtil.getPkgName(context);
    }

    @Override
    public int fromPkgVersion(Context callerContext, String callerPackage) {
        return AcEnvUtil.getPkgVersionCode(context);
    }

    @Override
    public String pushId() {
        return null;
    }

    @Override
    public String userDeviceID() {
        return null;
    }
}
