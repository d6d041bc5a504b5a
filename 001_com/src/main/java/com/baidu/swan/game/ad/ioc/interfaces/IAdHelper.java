package com.baidu.swan.game.ad.ioc.interfaces;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.swan.game.ad.downloader.interfaces.IDownloadCallback;
import com.baidu.swan.game.ad.downloader.model.DownloadParams;

import java.io.File;

import org.json.JSONObject;

/**
 * 百度智能小程序SwanGameAd的能力支持类
 * Support capabilities for games
 *
 */
public interface IAdHelper {

    /**
     * 获取当前隐私模式
     * get current app privacy mode
     *
     * @return 小程序隐私模式
     */
    String getPrivacyMode();

    /**
     * 获取指定域名的cookie信息
     * get the cookie of domain
     *
     * @param baiduDomain 域名
     * @return cookie信息
     */
    String getCookieFromDomain(final String baiduDomain);

    /**
     * 获取文件对应的Provider Uri
     *
     * @param context 上下文
     * @param file    file对象
     * @return Uri
     */
    Uri geProviderUriForFile(@NonNull final Context context, @NonNull final File file);

    /**
     * 处理下载事件
     * handle ad download listener
     *
     * @param context      上下文
     * @param extJsonObj   动态参数
     * @param downloadType 下载类型
     * @param callback     下载回调
     * @return true:拦截,false:未拦截
     */
    boolean handleAdDownload(@NonNull Context context, @NonNull JSONObject extJsonObj, @NonNull DownloadParams.SwanAppDownloadType downloadType, @NonNull IDownloadCallback callback);

    /**
     * 打开应用
     *
     * @param activity    上下文
     * @param intent      启动的intent
     * @param packageName 参数
     * @param sdkVersion  参数
     * @param privacyMode 参数
     * @return 是否拉起成功
     */
    boolean openApp(Context activity, Intent intent, String packageName, String sdkVersion, String privacyMode);

    /**
     * 获取屏幕的宽度
     * get screen display width
     *
     * @return 屏幕宽度
     */
    int getScreenDisplayWidth();

    /**
     * 获取屏幕的高度
     * get screen display height
     *
     * @return 屏幕高度
     */
    int getScreenDisplayHeight();

    /**
     * 获取 AppId
     * get AppId
     *
     * @return 小程序ID
     */
    String getAppId();

    /**
     * 获取 SDK 版本号
     * get SDK Version
     *
     * @return SDK版本
     */
    String getSdkVersion();

    /**
     * 获取扩展字段
     *
     * @return 扩展字段
     */
    JSONObject getExtJSon();

    /**
     * 获取刘海的高度
     *
     * @return 刘海的高度
     */
    int getNotchHeight();

    /**
     * 判断当前业务是否处于摄像头圈定的范围
     *
     * @param view 当前广告界面
     * @return 是否处于摄像头圈定的范围 true：处于范围内；反之亦然
     */
    boolean isViewCoveredByCamera(final View view);


    /**
     * 获取 App Key
     * app Key
     *
     * @return 小程序 App Key
     */
    String getAppKey();


    /**
     * 获取宿主名称
     * host Name
     *
     * @return 宿主名称
     */
    String getHostName();

    /**
     * 获取 eq id
     * eq ID
     *
     * @return eq id
     */
    String getEqId();

    /**
     * 获取 CUID
     * cuid
     *
     * @return CUID
     */
    String getCUID();

    /**
     * 获取手机 IMEI 信息
     * IMEI
     *
     * @return 手机IMEI
     */
    String getIMEI();

    /**
     * 获取场景信息
     *
     * @return 场景信息
     */
    String getScene();

    /**
     * 处理webview的ua
     *
     * @param bdUa 用户ua
     * @return ua
     */
    String processWebViewUA(String bdUa);
}
