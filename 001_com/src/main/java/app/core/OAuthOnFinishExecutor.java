/*
 * Handles the "vip.onFinish" JavaScript method for an OAuth web fragment. It sends the raw params
 * back as an OK result, then finishes the hosting activity.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.platform.account.oauth.web.executor.IJsExecutor;
import com.platform.account.oauth.web.ui.OAuthWebFragment;
import com.platform.usercenter.common.util.AcLogUtil;

public class OAuthOnFinishExecutor implements IJsExecutor {
    public static final String TAG = "OAuthOnFInishExecutor";

    @Override
    public void execute(Fragment fragment, String params) {
        // Only an added OAuthWebFragment has an activity that requireActivity can return; for any
        // other fragment the call is only logged.
        if (fragment instanceof OAuthWebFragment && fragment.isAdded()) {
            OAuthWebFragment webFragment = (OAuthWebFragment) fragment;
            Bundle result = new Bundle();
            // Receivers read the script's params under the key_webview_result key.
            result.putString("key_webview_result", params);
            // A fragment started without a callback argument has no receiver; it only finishes.
            if (webFragment.getResultReceiver() != null) {
                webFragment.getResultReceiver().send(Activity.RESULT_OK, result);
            }
            fragment.requireActivity().finish();
        } else {
            AcLogUtil.e(TAG, "OnFinishExecutor but fragment is not attach");
        }
    }

    @Override
    public String getMethodName() {
        return "vip.onFinish";
    }
}
