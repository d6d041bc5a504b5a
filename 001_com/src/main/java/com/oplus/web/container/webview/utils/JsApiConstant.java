/*
 * Holds the string constants for the web container's script bridge: general keys and values at top
 * level, and in the nested Method interface the names under which page scripts ask for native
 * actions such as tokens, navigation, clipboard, preferences, toasts, login and statistics. The
 * string value, not the constant name, is what a call is matched by, and the two differ in places,
 * for example OPEN_ACTIVITY is "startActivity" and JS_LOG is "printLog".
 */
package com.oplus.web.container.webview.utils;

/**
 * Fields of an interface are implicitly public, static and final, so each string is a compile-time
 * constant that callers inline.
 */
public interface JsApiConstant {

    /**
     * Lowercase verb values; changing one changes every place that compares against it.
     */
    String GET = "get";
    String SET = "set";

    String PRODUCT_VIP = "vip";

    String RESULT = "result";

    String TYPE = "type";

    /**
     * js调用原生方法
     */
    interface Method {
        //获取token
        String GET_TOKEN = "getToken";
        //获取头部信息json
        String GET_HEADER_JSON = "getHeaderJson";
        // 获取网络环境
        String GET_NETWORK_INFO = "getNetworkInfo";
        // 获取开始时间
        String GET_START_TIME = "getStartTime";
        // 获取可见状态信息
        String GET_VISIBLE_INFO = "getVisibleInfo";
        // 获取缓存数据
        String GET_CACHE_DATA = "getCacheData";
        // 获取客户端执行环境
        String GET_CLIENT_CONTEXT = "getClientContext";
        // 启动Activity
        String OPEN_ACTIVITY = "startActivity";
        // 启动WebView
        String OPEN_WEBVIEW = "openWebView";
        // 打开新的WebView
        String OPEN_NEW_WEB_VIEW = "openNewWebView";
        // 动态权限申请
        String MANAGE_PERMISSION = "managePermission";
        // DOM加载完成
        String ON_DOM_LOAD_FINISH = "onDomLoadFinish";
        // 关闭页面
        String ON_FINISH = "onFinish";
        //获取短信验证码
        String START_SMS_CODE = "onStartSmsCode";
        // 复制码
        String COPY_CODE = "copyCode";
        //客户端页面返回上级页面
        String GO_BACK = "goBack";
        // h5更新客户端Title信息
        String SET_CLIENT_TITLE = "setClientTitle";
        // 构造吐司
        String MAKE_TOAST = "makeToast";
        // 剪切板操作
        String OPERATE_CLIPBOARD = "operateClipboard";
        // SharedPreference 操作函数
        String OPERATE_SP = "operateSp";
        // 刷新
        String REFRESH = "refresh";
        // 打开oaps地址
        String OPEN_OAPS_URL = "openOapsUrl";
        //客户端显示登录
        String SHOW_LOGIN = "showLogin";
        //客户端查询是否登录
        String IS_LOGIN = "isLogin";
        //客户端查询某个包是否已经安装
        String IS_PACKAGE_INSTALLED = "isPackageInstalled";
        //h5调用原生日志能力
        String JS_LOG = "printLog";
        //拉起第三方应用
        String LAUNCH_ACTIVITY = "launchActivity";

        // 统计
        String STATISTICS = "statisticsDCS";
    }

}
