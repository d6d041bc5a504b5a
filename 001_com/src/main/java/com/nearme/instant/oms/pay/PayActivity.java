package com.nearme.instant.oms.pay;

import android.content.Intent;
import android.os.Bundle;

import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.core.CashDialogFragment;
import app.core.ResultDialogFragment;
import app.core.WebViewHolder;

import com.nearme.instant.common.utils.LogUtility;

/**
 * The cashier page that Pay.startPay opens for result (request code 1) with the order's
 * prePayToken, detailCode, token, ouid, pkgName and pay_session_id in the "extra_params" bundle.
 * Its dialogs answer through postCallbackToInterface: the code, message and success flag go back
 * to Pay's PayResultListener, and a page that closes without an answer reads as an error there.
 */
public class PayActivity extends FragmentActivity {
    public static final String TAG = "PayActivity";
    // chosen here: the arguments key of the app's service info, named as JsBridge hands it to the page
    public static final String SERVICE_INFO_KEY = "service_info";

    public Bundle arguments;
    public boolean hasPullUpPay;
    // The cashier page's URL prefix is not in the tree (no cash page is loaded, so none is compared).
    public String cashUrlPrefix;
    public WebViewHolder cashWebHelper;
    public WebViewHolder thirdWebHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getIntent().getBundleExtra(Pay.extraParamsKey);
        if (arguments == null) {
            arguments = new Bundle();
        }
        // The cash dialog opens the cashier; a recreated activity gets its dialogs back from the fragment manager.
        if (savedInstanceState == null) {
            arguments.putBoolean("isFirstEnterCash", true);
            postShowCashPage();
        }
    }

    public boolean getHasPullUpPay() {
        return hasPullUpPay;
    }

    public void setHasPullUpPay(boolean hasPullUpPay) {
        this.hasPullUpPay = hasPullUpPay;
    }

    @Override
    protected void onDestroy() {
        if (cashWebHelper != null) {
            cashWebHelper.destroy();
        }
        if (thirdWebHelper != null) {
            thirdWebHelper.destroy();
        }
        super.onDestroy();
    }

    /** The cash page's web view, kept across the cash and result dialogs. */
    public WebViewHolder getCashWebHelper() {
        if (cashWebHelper == null) {
            cashWebHelper = new WebViewHolder(this);
        }
        return cashWebHelper;
    }

    /** The third-party payment page's web view. */
    public WebViewHolder getThirdWebHelper() {
        if (thirdWebHelper == null) {
            thirdWebHelper = new WebViewHolder(this);
        }
        return thirdWebHelper;
    }

    /** The cashier's base URL is not in the tree. */
    public String getBaseUrl() {
        return null;
    }

    /**
     * Loads the cash page for the order in the arguments. The cashier's URL is not in the tree, so
     * nothing is loaded and the dialog's load timeout shows its error page.
     */
    public void loadCashUrl(WebView webView, Bundle arguments) {
        LogUtility.w(TAG, "loadCashUrl: the cashier URL is not in the tree");
    }

    /** Shows the cash dialog in place of the result page. */
    public void postShowCashPage() {
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            dismissDialog(ResultDialogFragment.TAG);
            CashDialogFragment.newInstance(arguments).show(getSupportFragmentManager(), CashDialogFragment.TAG);
        });
    }

    /** Shows the result page in place of the cash dialog, with the third-party page or the cash page. */
    public void postShowResultPage(boolean needThirdWebview) {
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            arguments.putBoolean("needThirdWebview", needThirdWebview);
            dismissDialog(CashDialogFragment.TAG);
            ResultDialogFragment.newInstance(arguments).show(getSupportFragmentManager(), ResultDialogFragment.TAG);
        });
    }

    public void closeResultDialog() {
        dismissDialog(ResultDialogFragment.TAG);
    }

    private void dismissDialog(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    public void postCallbackToInterface(Boolean success, int code, String message, boolean finish) {
        Intent data = new Intent();
        data.putExtra(Pay.successKey, success);
        data.putExtra(Pay.codeKey, code);
        data.putExtra(Pay.messageKey, message);
        setResult(RESULT_OK, data);
        if (finish) {
            finish();
        }
    }
}
