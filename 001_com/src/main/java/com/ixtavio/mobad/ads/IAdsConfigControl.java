package com.ixtavio.mobad.ads;

/**
 * The ad configuration the SDK hands the ads core: child mode, enter source, token, supported
 * positions, strategy refresh, unknown template reports, the app's identity and the SDK version.
 */
public interface IAdsConfigControl {

    boolean checkChildMode();

    String getEnterSource();

    String getToken();

    boolean isSupportAds(String posId);

    void refreshStrategy();

    void reportUnknownTemplate(int interstitialType);

    AppInfo getAppInfo();

    int getSdkVerCode();

    /**
     * The host app's identity.
     */
    class AppInfo {
        public final String pkgName;
        public final int verCode;
        public final String appId;
        public final String verName;

        public AppInfo(String pkgName, int verCode, String appId, String verName) {
            this.pkgName = pkgName;
            this.verCode = verCode;
            this.appId = appId;
            this.verName = verName;
        }
    }
}
