/*
 * An interface holding only string constants, reached as BridgeKeys.BridgeActions.X or
 * BridgeKeys.getKey; interface fields are implicitly public static final, so it carries no state
 * or behaviour.
 */
package app.core;

public interface BridgeKeys {

    /**
     * Each value is the field name without the Action suffix, e.g. openWebViewAction holds
     * "openWebView". As compile-time constants these strings are inlined into every class that
     * reads them, so a changed value only reaches callers that are recompiled.
     */
    public interface BridgeActions {
        public static final String getClientContextAction = "getClientContext";
        public static final String printLogAction = "printLog";
        public static final String isLoginAction = "isLogin";
        public static final String makeToastAction = "makeToast";
        public static final String startActivityAction = "startActivity";
        public static final String getStartTimeAction = "getStartTime";
        public static final String onDomLoadFinishAction = "onDomLoadFinish";
        public static final String onFinishAction = "onFinish";
        public static final String setClientTitleAction = "setClientTitle";
        public static final String openWebViewAction = "openWebView";
        public static final String onStartSmsCodeAction = "onStartSmsCode";
        public static final String copyCodeAction = "copyCode";
        public static final String getVisibleInfoAction = "getVisibleInfo";
        public static final String operateSpAction = "operateSp";
        public static final String launchActivityAction = "launchActivity";
        public static final String refreshAction = "refresh";
        public static final String operateClipboardAction = "operateClipboard";
        public static final String goBackAction = "goBack";
        public static final String showLoginAction = "showLogin";
        public static final String getHeaderJsonAction = "getHeaderJson";
        public static final String statisticsDCSAction = "statisticsDCS";
        public static final String getCacheDataAction = "getCacheData";
        public static final String getTokenAction = "getToken";
        public static final String getNetworkInfoAction = "getNetworkInfo";
        public static final String isPackageInstalledAction = "isPackageInstalled";
        public static final String managePermissionAction = "managePermission";
        public static final String openNewWebViewAction = "openNewWebView";
        public static final String openOapsUrlAction = "openOapsUrl";
    }

    /**
     * Plain key names kept at the outer level, each equal to its field name without the Key
     * suffix, e.g. resultKey is "result"; like the action names they are inlined into callers at
     * compile time.
     */
    public static final String getKey = "get";
    public static final String resultKey = "result";
    public static final String setKey = "set";
    public static final String typeKey = "type";
    public static final String vipKey = "vip";
}
