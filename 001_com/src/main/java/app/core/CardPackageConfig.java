package app.core;

import com.nearme.common.util.AppUtil;

/**
 * The card package list that the server config sets, kept in the app's preferences.
 */
public class CardPackageConfig {
    public static final String KEY_CARD_PACKAGE_LIST = "pref.card.package.list";

    public static String getCardPackageList() {
        return AppPrefs.SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).getString(KEY_CARD_PACKAGE_LIST, "");
    }

    public static void setCardPackageList(String packageList) {
        AppPrefs.SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putString(KEY_CARD_PACKAGE_LIST, packageList)
                .apply();
    }
}
