/*
 * Declares a manager for a stack of swan page fragments. Pages are read by index, from the top, by
 * class, or as the tab fragment. Pages are changed through a TransactionBuilder whose chained
 * push, pop, remove, tab-switch and animation steps end in commit or commitNow. Listeners can hear
 * of fragment adds and pops, and configuration changes and state moves are sent by tag. The
 * constants supply default slide animations and string page type names.
 */
package com.baidu.swan.apps.embed.page;

import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;
import com.baidu.swan.apps.core.fragment.SwanAppFragment;
import com.baidu.swan.apps.model.SwanAppPageParam;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface ISwanPageManager {
    public static final int ANIM_ENTER = R.anim.aiapps_slide_in_from_right;
    public static final int ANIM_EXIT = R.anim.aiapps_slide_out_to_right;
    public static final int ANIM_HOLD = R.anim.aiapps_hold;
    /**
     * Zero is never a valid Android resource id, so it can mark the absence of an animation.
     */
    public static final int ANIM_NONE = 0;
    public static final String NORMAL = "normal";
    public static final String DEFAULT_WEBVIEW = "default_webview";
    public static final String RUNNING_INFO = "running_info";
    public static final String ALLIANCE_LOGIN = "allianceLogin";
    public static final String ALLIANCE_CHOOSE_ADDRESS = "allianceChooseAddress";
    public static final String QR_CODE_PAY = "qrCodePay";
    public static final String ABOUT = "about";
    public static final String LIGHT_FRAME = "light_frame";
    public static final String AUTHORITY = "authority";
    public static final String SETTINGS = "settings";
    public static final String WXPAY = "wxPay";
    public static final String WEB_MODE = "web_mode";
    public static final String ADLANDING = "adLanding";
    public static final String PLUGIN_FUN_PAGE = "pluginFunPage";
    public static final String BAIJIAHAO_HOME_PAGE = "baijiahaoHomePage";

    public interface FragmentOpListener {
        void onFragmentAdd(@NonNull SwanAppBaseFragment fragment);

        void onFragmentPop(@NonNull SwanAppBaseFragment fragment);
    }

    /**
     * Step methods return a builder so calls chain before commit or commitNow; show, hide and
     * commit return nothing to chain on.
     */
    public interface TransactionBuilder {
        void commit();

        boolean commitNow();

        void hideFragment(SwanAppBaseFragment fragment);

        TransactionBuilder popAllFragments();

        TransactionBuilder popFragment();

        TransactionBuilder popFragment(int times);

        TransactionBuilder popNonTabFragments();

        TransactionBuilder pushFragment(SwanAppBaseFragment fragment);

        TransactionBuilder pushFragment(String type, SwanAppPageParam pageParam);

        /**
         * These two overloads may return null, so a chain that uses them should check the result
         * before calling on.
         */
        @Nullable
        TransactionBuilder pushFragment(String type, SwanAppPageParam pageParam, boolean dynamicRegister);

        @Nullable
        TransactionBuilder pushFragment(String type, SwanAppPageParam pageParam, boolean dynamicRegister, boolean needFlash);

        TransactionBuilder removeFragmentByIndex(int index);

        TransactionBuilder setCustomAnimations(int enter, int exit);

        void showFragment(SwanAppBaseFragment fragment);

        void showFragmentForTransparent(List<SwanAppBaseFragment> list);

        TransactionBuilder switchFragmentTab(SwanAppPageParam pageParam);
    }

    /**
     * With source retention this annotation is not kept in class files and serves only readers and
     * tooling.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WebFragmentType {
    }

    /**
     * Both listener methods accept null, as their Nullable parameters state.
     */
    void addFragmentOpListener(@Nullable FragmentOpListener listener);

    TransactionBuilder createTransaction(String tag);

    TransactionBuilder createTransaction();

    void dispatchConfigurationChanged(String tag, Configuration configuration);

    SwanAppBaseFragment getFragment(int index);

    int getFragmentCount();

    SwanAppFragment getTabFragment();

    SwanAppBaseFragment getTopFragment();

    <T extends SwanAppBaseFragment> T getTopFragment(Class<T> fragmentClass);

    SwanAppFragment getTopSwanAppFragment();

    @NonNull
    PageContainerType getType();

    /**
     * Pages are addressed by tag here and in dispatchConfigurationChanged, as in
     * createTransaction(tag).
     */
    void moveToState(String tag, PageState pageState);

    void removeFragmentOpListener(@Nullable FragmentOpListener listener);
}
