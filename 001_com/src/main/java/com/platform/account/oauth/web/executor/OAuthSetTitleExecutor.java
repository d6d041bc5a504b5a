/*
 * Handles the JS call vip.setTitle: when the given fragment is an added OAuthWebFragment, it
 * parses the JSON params into a title bean and sets that title on the fragment's toolbar, passing
 * an empty string as the first argument. A null bean, a fragment of another type or one not added
 * only produces an error log. getMethodName supplies the key used to find this executor.
 */
package com.platform.account.oauth.web.executor;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.platform.account.oauth.web.bean.AcOauthTitleBean;
import com.platform.account.oauth.web.ui.OAuthWebFragment;
import com.platform.usercenter.tools.json.JsonUtil;
import com.platform.usercenter.common.util.AcLogUtil;

/**
 * Execute the js-native method {@code vip.setTitle} that defined in js calling native.
 */
@Keep
public class OAuthSetTitleExecutor implements IJsExecutor {
    private static final String TAG = "OAuthSetTitleExecutor";

    @Override
    public void execute(Fragment fragment, @Nullable String params) {
        // The instanceof check is what lets the cast below succeed, and isAdded keeps the fragment
        // from being touched once it is off its activity.
        if (fragment instanceof OAuthWebFragment && fragment.isAdded()) {
            OAuthWebFragment oAuthWebFragment = (OAuthWebFragment) fragment;
            AcOauthTitleBean bean = JsonUtil.stringToClass(params, AcOauthTitleBean.class);
            // A null bean stops here, leaving the current title unchanged.
            if (null == bean) {
                AcLogUtil.e(TAG, "setTitlt but title == null");
                return;
            }
            oAuthWebFragment.setToorlbarTitle("", bean.title);
        } else {
            AcLogUtil.e(TAG, "OnFinishExecutor but fragment is not attach");
        }
    }

    @Override
    public String getMethodName() {
        // Lookup goes by this exact string, so it must match the name the page's JS calls.
        return "vip.setTitle";
    }

}
