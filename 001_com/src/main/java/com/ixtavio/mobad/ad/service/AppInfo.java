/*
 * Plain data holder for the host app's name, package name and version values.
 */
package com.ixtavio.mobad.ad.service;

public class AppInfo {
    //应用名称
    public String appName;

    //应用包名
    public String appPackageName;

    // 应用版本号
    public int appVersionCode;

    //应用版本名称
    public String appVersionName;
}
