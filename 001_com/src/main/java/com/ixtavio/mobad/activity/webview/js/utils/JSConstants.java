/*
 * Defines the string keys, JavaScript URL pieces and integer codes used by the WebView JavaScript
 * layer. The keys cover device and app data (IDs, model, brand, OS and ROM versions, screen size,
 * density and orientation, locale, network, operator, GPS) and downloader events (error code,
 * package, URL, status, progress). The int constants are visibility flags and result codes.
 */
package com.ixtavio.mobad.activity.webview.js.utils;

public final class JSConstants {

    public static final String KEY_ANDROID_ID = "anId";
    public static final String KEY_ANDROID_VER = "anVer";

    public static final String KEY_BUILD_MODEL = "model";
    public static final String KEY_COLOR_OS_VER = "osVer";
    public static final String KEY_BUILD_BRAND = "brand";

    public static final String KEY_DOWNLOADER_ON_ERROR_CODE = "dlErrorCode";
    public static final String KEY_DOWNLOADER_ON_PKGNAME = "dlPkgName";
    public static final String KEY_DOWNLOADER_ON_URL = "dlUrl";
    public static final String KEY_DOWNLOADER_ON_STATUS = "dlStatus";
    public static final String KEY_DOWNLOADER_ON_PROCESS = "dlProcess";

    public static final String KEY_GPS_LG = "lg";
    public static final String KEY_GPS_LT = "lt";

    public static final String KEY_IMEI = "imei";
    public static final String KEY_LOCAL_COUNTRY = "country";
    public static final String KEY_LOCAL_LANG = "lang";
    public static final String KEY_MAC_ADDRESS = "mac";
    public static final String KEY_NET_TYPE = "net";
    public static final String KEY_OPERATOR = "opt";
    public static final String KEY_OUID = "ouId";
    public static final String KEY_OUID_STATUS = "ouIdStatus";
    public static final String KEY_PKG_NAME = "pkgName";
    public static final String KEY_RESULT = "code";
    public static final String KEY_ROM_VER = "romVer";
    public static final String KEY_SCREEN_HEIGHT = "hg";
    public static final String KEY_SCREEN_WIDTH = "wd";
    public static final String KEY_ORI = "ori";
    public static final String KEY_SCREEN_DENSITY = "density";
    public static final String KEY_VER_CODE = "verCode";
    public static final String KEY_VER_NAME = "verName";
    /**
     * Its text is KEY_JAVA_SCRIPT_PREFIX's text with onActionDownloader appended, which gives a
     * javascript: URL naming a page function.
     */
    public static final String KEY_INTERACTION_LOAD_URL = "javascript:onActionDownloader";
    public static final String KEY_JAVA_SCRIPT_PREFIX = "javascript:";
    public static final String KEY_VISIBLE = "visible";
    public static final String KEY_VISIBLE_FUNC_NAME = "onVisibilityChanged";
    public static final String KEY_DUID = "duId";
    public static final String KEY_GUID = "guId";
    public static final String KEY_REGION = "region";
    /**
     * With KEY_JAVA_SCRIPT_PREFIX, a function name such as KEY_VISIBLE_FUNC_NAME and
     * VALUE_VISIBLE, these can build a string like javascript:onVisibilityChanged(1).
     */
    public static final String KEY_OPEN_PARENTHESIS = "(";
    public static final String KEY_CLOSE_PARENTHESIS = ")";

    public static final String VALUE_NET_NO_NET = "nonet";
    public static final int VALUE_VISIBLE = 1;
    public static final int VALUE_INVISIBLE = 0;

    /**
     * There are three distinct result codes, 1 to 3; unlike the visibility flags, 0 is not among
     * them.
     */
    public static final int VALUE_RESULT_CODE_SUCCESS = 1;
    public static final int VALUE_RESULT_CODE_FAIL = 2;
    public static final int VALUE_RESULT_CODE_FAIL_UNLOCK = 3;
}
