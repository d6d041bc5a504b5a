package com.syvonix.lib.applet.client;

import com.syvonix.xlog.XLogLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The SDK configuration that the host app gives: its stores, the user, logging, web view and UI
 * settings, and the names of the handler classes it plugs in. It travels between processes as
 * JSON.
 */
public class FinAppConfig {

    /** Whether an applet may switch its debug mode (setEnableDebug). */
    public enum AppletDebugMode {
        appletDebugModeUndefined,
        appletDebugModeEnable,
        appletDebugModeForbidden,
        appletDebugModeForbiddenRelease
    }

    private List<FinStoreConfig> finStoreConfigs = new ArrayList<>();
    private String sdkKey;
    private String sdkSecret;
    private String apiServer;
    private String apiPrefix;
    private String sdkFingerprint;
    private String finkey;
    private String initConfigVerifyHandler;
    private String userId;
    private String memberUserId;
    private String phone;
    private String channel;
    private String productIdentification;
    private String appletText;
    private String killAppletProcessNotice;
    private String pickerRegionPath;
    private String tbsCoreUrl;
    private List<String> schemes;
    private Map<String, String> header;
    private UIConfig uiConfig = new UIConfig();
    private AppletDebugMode appletDebugMode = AppletDebugMode.appletDebugModeUndefined;
    private FinAppConfigPriority screenShotPriority = FinAppConfigPriority.GLOBAL;
    private boolean debugMode;
    private boolean disableTbs;
    private boolean useLocalTbsCore;
    private boolean ignoreWebviewCertAuth;
    private boolean enableHoleRender;
    private boolean autoFixDensity;
    private boolean disableRequestPermissions;
    private boolean disableGetSuperviseInfo;
    private boolean bindAppletWithMainProcess;
    private boolean enableLog;
    private boolean enableXLogConsole;
    private XLogLevel logLevel = XLogLevel.LEVEL_NONE;
    private String xLogDir;
    private long logMaxAliveSec;
    private int authDescStrategy;
    private boolean appletAutoAuthorize;
    private int pageCountLimit;
    private int minAndroidSdkVersion;
    private int backgroundFetchPeriod;
    private String localInterfaceAppletHandlerClass;
    private String netWorkRequestHandlerClass;
    private String netWorkConfigHandlerClass;
    private String getUserProfileHandlerClass;
    private String shortcutHandlerClass;
    private String scopeSettingHandlerClass;
    private String scopeStatusChangeHandlerClass;
    private String appJsonHandlerClass;
    private String offlinePackageFactoryClass;

    public List<FinStoreConfig> getFinStoreConfigs() {
        return finStoreConfigs;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public String getSdkSecret() {
        return sdkSecret;
    }

    public String getApiServer() {
        return apiServer;
    }

    public String getApiPrefix() {
        return apiPrefix;
    }

    public String getSdkFingerprint() {
        return sdkFingerprint;
    }

    public String getFinkey() {
        return finkey;
    }

    public String getInitConfigVerifyHandler() {
        return initConfigVerifyHandler;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMemberUserId() {
        return memberUserId;
    }

    public void setMemberUserId(String memberUserId) {
        this.memberUserId = memberUserId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getProductIdentification() {
        return productIdentification;
    }

    /** The locale the applet's pickers format with: the SDK config names none, so the device's (LocaleUtil). */
    public java.util.Locale getLocale() {
        return com.syvonix.lib.applet.utils.LocaleUtil.INSTANCE.getLocale();
    }

    public String getAppletText() {
        return appletText;
    }

    public String getKillAppletProcessNotice() {
        return killAppletProcessNotice;
    }

    public String getPickerRegionPath() {
        return pickerRegionPath;
    }

    public String getTbsCoreUrl() {
        return tbsCoreUrl;
    }

    public List<String> getSchemes() {
        return schemes;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public UIConfig getUiConfig() {
        return uiConfig;
    }

    public AppletDebugMode getAppletDebugMode() {
        return appletDebugMode;
    }

    public FinAppConfigPriority getScreenShotPriority() {
        return screenShotPriority;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isDisableTbs() {
        return disableTbs;
    }

    public boolean isUseLocalTbsCore() {
        return useLocalTbsCore;
    }

    public boolean isIgnoreWebviewCertAuth() {
        return ignoreWebviewCertAuth;
    }

    public boolean isEnableHoleRender() {
        return enableHoleRender;
    }

    public boolean isAutoFixDensity() {
        return autoFixDensity;
    }

    public boolean isDisableRequestPermissions() {
        return disableRequestPermissions;
    }

    public boolean isDisableGetSuperviseInfo() {
        return disableGetSuperviseInfo;
    }

    public boolean isBindAppletWithMainProcess() {
        return bindAppletWithMainProcess;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public boolean isEnableXLogConsole() {
        return enableXLogConsole;
    }

    public XLogLevel getLogLevel() {
        return logLevel;
    }

    public String getXLogDir() {
        return xLogDir;
    }

    public long getLogMaxAliveSec() {
        return logMaxAliveSec;
    }

    /** 2 forbids the scopes the applet has not described. */
    public int getAuthDescStrategy() {
        return authDescStrategy;
    }

    /** Whether every scope an applet asks for is granted without asking the user. */
    public boolean isAppletAutoAuthorize() {
        return appletAutoAuthorize;
    }

    /** The lowest Android SDK level applets may start on (0: any). */
    public int getMinAndroidSdkVersion() {
        return minAndroidSdkVersion;
    }

    public int getPageCountLimit() {
        return pageCountLimit;
    }

    public int getBackgroundFetchPeriod() {
        return backgroundFetchPeriod;
    }

    /** The applet window floats over the host instead of filling the screen. */
    public boolean isFloatMode() {
        return uiConfig != null && uiConfig.getFloatWindowConfig() != null && uiConfig.getFloatWindowConfig().floatMode;
    }

    public String getLocalInterfaceAppletHandlerClass() {
        return localInterfaceAppletHandlerClass;
    }

    public String getNetWorkRequestHandlerClass() {
        return netWorkRequestHandlerClass;
    }

    /** Class name of the host's IAppletNetWorkConfigHandler (proxy, socket factory, DNS); null for none. */
    public String getNetWorkConfigHandlerClass() {
        return netWorkConfigHandlerClass;
    }

    public String getGetUserProfileHandlerClass() {
        return getUserProfileHandlerClass;
    }

    public void setGetUserProfileHandlerClass(Class<?> handlerClass) {
        this.getUserProfileHandlerClass = handlerClass == null ? null : handlerClass.getName();
    }

    public String getShortcutHandlerClass() {
        return shortcutHandlerClass;
    }

    public String getScopeSettingHandlerClass() {
        return scopeSettingHandlerClass;
    }

    public String getScopeStatusChangeHandlerClass() {
        return scopeStatusChangeHandlerClass;
    }

    public String getAppJsonHandlerClass() {
        return appJsonHandlerClass;
    }

    public String getOfflinePackageFactoryClass() {
        return offlinePackageFactoryClass;
    }

    /**
     * Look of the applet screens.
     */
    public static class UIConfig {

        private boolean hideLandscapeStatusBar;
        private boolean hideTransitionCloseButton;
        private boolean hideFavoriteMenu;
        private boolean alwaysShowBackInDefaultNavigationBar;
        private boolean useNativeLiveComponent;
        private Integer navigationBarBackBtnLightColor;
        private Integer navigationBarBackBtnDarkColor;
        private Integer navigationBarTitleLightColor;
        private Integer navigationBarTitleDarkColor;
        /** A requested orientation; -3 and -2 leave it alone. */
        private int commonUISupportOrientation = -3;
        /** 0 light, 1 dark, 2 follow the system. */
        private int themeStyle;
        /** Class name of the loading page; null for the default one. */
        private String loadingLayoutCls;
        private FloatWindowConfig floatWindowConfig;

        public boolean isHideLandscapeStatusBar() {
            return hideLandscapeStatusBar;
        }

        public boolean isHideTransitionCloseButton() {
            return hideTransitionCloseButton;
        }

        public boolean isHideFavoriteMenu() {
            return hideFavoriteMenu;
        }

        public boolean isAlwaysShowBackInDefaultNavigationBar() {
            return alwaysShowBackInDefaultNavigationBar;
        }

        public boolean isUseNativeLiveComponent() {
            return useNativeLiveComponent;
        }

        public Integer getNavigationBarBackBtnLightColor() {
            return navigationBarBackBtnLightColor;
        }

        public Integer getNavigationBarBackBtnDarkColor() {
            return navigationBarBackBtnDarkColor;
        }

        public Integer getNavigationBarTitleLightColor() {
            return navigationBarTitleLightColor;
        }

        public Integer getNavigationBarTitleDarkColor() {
            return navigationBarTitleDarkColor;
        }

        public int getCommonUISupportOrientation() {
            return commonUISupportOrientation;
        }

        public int getThemeStyle() {
            return themeStyle;
        }

        public String getLoadingLayoutCls() {
            return loadingLayoutCls;
        }

        public FloatWindowConfig getFloatWindowConfig() {
            return floatWindowConfig;
        }

        /**
         * Position and size of the applet window in float mode.
         */
        public static class FloatWindowConfig {
            public boolean floatMode;
            public int x;
            public int y;
            public int width;
            public int height;
        }
    }
}
