/*
 * String names shared by the JS bridge: the "result" and "type" keys, two product names ("account"
 * and "vip"), the verbs "get" and "set", and, in the nested Method interface, the method names a
 * page can call. Fields of an interface are implicitly public static final, so callers use them as
 * JsApiConstant.Method.X without an instance. JsApis pairs PRODUCT_VIP with several Method names
 * in its @JsApi annotations.
 */
package com.oplus.web.container.jsbridge.account.model;

public interface JsApiConstant {

    String RESULT = "result";

    String TYPE = "type";

    /**
     * Product names; every executor in JsApis is annotated with PRODUCT_VIP next to its method
     * name, so a method is identified by product and name together.
     */
    String PRODUCT_ACCOUNT = "account";

    String PRODUCT_VIP = "vip";

    String GET = "get";

    String SET = "set";

    interface Method {
        /**
         * 获取 token
         */
        String GET_TOKEN = "getToken";

        /**
         * 弹出登录框
         */
        String SHOW_LOGIN = "showLogin";

        /**
         * 判断用户是否登录
         */
        String IS_LOGIN = "isLogin";

        /**
         * 刷新token
         */
        String REFRESH_TOKEN = "refreshToken";

        /**
         * 刷新页面
         */
        String REFRESH = "refresh";

        /**
         * 设置客户端标题
         */
        String SET_CLIENT_TITLE = "setClientTitle";

        /**
         * 跳转新的页面
         */
        String OPEN_NEW_WEB_VIEW = "openNewWebView";

        /**
         * 拷贝到剪切板
         */
        String COPY_CODE = "copyCode";

        /**
         * 获取客户端上下文
         */
        String GET_CLIENT_CONTEXT = "getClientContext";

        /**
         * 获取client端时间
         */
        String GET_START_TIME = "getStartTime";

        /**
         * 获取缓存数据
         */
        String GET_CACHE_DATA = "getCacheData";

        /**
         * 打开新的原生页面
         */
        String OPEN_ACTIVITY = "startActivity";

        /**
         * 打开 oaps 链接
         */
        String OPEN_OAPS_URL = "openOapsUrl";

        /**
         * 获取可视信息
         */
        String GET_VISIBLE_INFO = "getVisibleInfo";

        /**
         * 获取用户网络类型
         */
        String GET_NETWORK_INFO = "getNetworkInfo";

        /**
         * 回退到上一页面
         */
        String GO_BACK = "goBack";

        /**
         * 前端输出日志到打印
         */
        String JS_LOG = "printLog";

        /**
         * 统计上报
         */
        String STATISTICS = "statisticsDCS";

        /**
         * 页面 DOM 加载完成
         */
        String ON_DOM_LOAD_FINISH = "onDomLoadFinish";

        /**
         * 手机验证码反馈
         */
        String START_SMS_CODE = "onStartSmsCode";

        /**
         * 页面结束
         */
        String ON_FINISH = "onFinish";

        /**
         * 操作剪切板
         */
        String OPERATE_CLIPBOARD = "operateClipboard";

        /**
         * 操作 Sp 存储
         */
        String OPERATE_SP = "operateSp";

        /**
         * 获取请求头 JSON
         * */
        String GET_HEADER_JSON = "getHeaderJson";

        /**
         * 操作系统权限
         */
        String MANAGE_PERMISSION = "managePermission";

        /**
         * 判断指定包名是否安装
         *
         */
        String IS_PACKAGE_INSTALLED = "isPackageInstalled";

        /**
         * 打开其他包名的Activity
         */
        String LAUNCH_ACTIVITY = "launchActivity";

        /**
         * 系统弹窗
         */
        String MAKE_TOAST = "makeToast";

        /**
         * 打开新的 WebView
         */
        String OPEN_WEBVIEW = "openWebView";
    }

}
