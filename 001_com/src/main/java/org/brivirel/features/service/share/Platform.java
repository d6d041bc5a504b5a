package org.brivirel.features.service.share;

/**
 * The places service.share shares to, as the chooser lists them (icon and name) and the page names
 * them; each but SYSTEM (the system's share chooser) is an app, offered when it is installed and
 * the app's manifest gives the feature that platform's key.
 */
public enum Platform {
    WEIXIN(R.drawable.share_weixin, R.string.share_weixin, "com.tencent.mm", "wxKey"),
    WEIXIN_CIRCLE(R.drawable.share_weixin_circle, R.string.share_weixin_circle, "com.tencent.mm", "wxKey"),
    QQ(R.drawable.share_qq, R.string.share_qq, "com.tencent.mobileqq", "qqKey"),
    WEIBO(R.drawable.share_weibo, R.string.share_weibo, "com.sina.weibo", "sinaKey"),
    SYSTEM(R.drawable.share_system, R.string.share_system, null, null);

    public final int mIcon;
    public final int mName;
    public final String mPackage;
    public final String mKeyParam;

    Platform(int icon, int name, String pkg, String keyParam) {
        mIcon = icon;
        mName = name;
        mPackage = pkg;
        mKeyParam = keyParam;
    }
}
