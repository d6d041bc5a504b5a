package com.ixtavio.mobad.activity.webview.listener;

/**
 * JavaScript与原生方法交互回调接口
 */
public interface IJSListener {

    /**
     * 获取广告位ID
     * 
     * @return
     */
    String getPosId();

    /**
     * 获取Sdk版本名称
     * 
     * @return Sdk版本名称
     */
    String getSdkVerName();

    /**
     * 获取Sdk版本号
     * 
     * @return Sdk版本号
     */
    int getSdkVerCode();

    /**
     * 是否支持指定Sensor
     * 
     * @param type
     * @return
     */
    boolean isSupportSensorType(String type);

    /**
     * 获取Js文件参数
     * 
     * @return
     */
    String getJsSign();

    /**
     * 强制Js文件初始化
     * 
     * @return
     */
    boolean forceJsInit();

    /**
     * 获取Js加载的Url
     * 
     * @return
     */
    String getLoadUrl();

    /**
     * 唤端方法
     * 
     * @param appPkgName
     * @param deepLink
     * @param forwardParam
     * @return boolean result
     */
    boolean launchAppPage(String appPkgName, String deepLink, String forwardParam);

    /**
     * Opens an instant app; both arguments arrive as raw strings from the page script.
     */
    void launchInstant(String apiInfo, String jsonArray);

    /**
     * 唤端方法
     * 
     * @param pkg
     * @param homepage
     * @param forwardParam
     * @return boolean result
     */
    boolean launchAppHomePage(String pkg, String homepage, String forwardParam);

    /**
     * 唤端方法
     * 
     * @param userName
     * @param path
     * @param env
     * @return boolean result
     */
    boolean launchWxMiniProgram(String userName, String path, String env);

    /**
     * 应用安装方法
     * 
     * @param pkg
     * @param isSilent
     * @param cdo
     */
    void launchMarketDLPage(String pkg, boolean isSilent,String cdo);

    /**
     * 应用下载方法
     * 
     * @param pkg
     * @param isAuto
     * @param dlUrl
     * @param forwardParam
     * @param cdo
     */
    void launchMarketDLPage(String pkg, boolean isAuto, String dlUrl, String forwardParam,
                            String cdo);

    /**
     * deeplink调应用市场下载apk
     * 
     * @param seq
     * @param apkUrl
     * @param pkg
     * @param referer 若不需要referer，传空
     */
    void launchMarketDeeplinkDLApk(String seq, String apkUrl, String pkg, String referer);

    /**
     * deeplink调应用市场下载apk
     * 
     * @param seq
     * @param apkUrl
     * @param pkg
     * @param referer 若不需要referer，传空
     */
    void launchMarketDeeplinkDLApkForSafe(String seq, String apkUrl, String pkg, String referer);

    /**
     * 应用安装状态方法
     * 
     * @param seq
     * @param pkgName
     * @return
     */
    String getDownloaderStatus(String seq, String pkgName);

    /**
     * 关闭页面
     */
    void closeWebview();

    /**
     * 使用浏览器打开链接
     * 
     * @param browserPkg
     * @param browserUrl
     * @return
     */
    boolean executeBrowser(String browserPkg, String browserUrl);

    /**
     * 执行下载
     */
    void actionDownload(String seq, String eventType,
                        String apkUrl, String appPkgName, int splitIndex, String appDlUrl, String forward);
    
    /**
     * 本地JS接口添加
     * @param funcName
     * @param jsCallFunc
     */
    void addCallableFunc(String funcName, String jsCallFunc);
    
    /**
     * 本地JS接口移除
     * @param funcName
     */
    void removeCallableFunc(String funcName);
    
    /**
     * Goes back in page history if possible, otherwise closes the page.
     */
    void goBackOrFinish();
}
