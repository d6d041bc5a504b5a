/*
 * Shows one page of the verification web flow, either full screen or inside a bottom-sheet panel,
 * chosen by the panel flag in its arguments. dealParam reads the URL and flags, and the view
 * lifecycle loads that URL. JS API calls drive navigation: "open" pushes a new instance of this
 * fragment that carries the same flags, and finish writes the page's JSON into the activity intent
 * and then either pops back, shows the window, finishes, or loads a callback URL. The system back
 * dispatcher, the toolbar home item and the panel key listener all route through checkWebBack. In
 * panel mode, pushing and popping use the parent fragment's child manager instead of the base
 * class.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui.webview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.oplus.web.container.engine.jsapi.IJsApiCallback
import com.oplus.web.container.engine.jsapi.JsApiObject
import app.core.OnCreateViewReceiver as ViewReceiver
import com.oplus.web.container.annotation.JsApi
import com.heytap.webpro.annotation.Style
import com.oplus.web.container.comunication.jsapi.JsApiResponse
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.sdk.verifysystembasic.data.InnerVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.open.OpenSdkClient
import com.platform.usercenter.sdk.verifysystembasic.ui.base.BaseVerifySysWebExtFragment
import com.platform.usercenter.sdk.verifysystembasic.utils.ApkInfoUtil
import com.platform.usercenter.sdk.verifysystembasic.utils.JsonUtils
import com.platform.usercenter.sdk.verifysystembasic.utils.WebViewHelper
import com.platform.usercenter.tools.json.JsonUtil
import com.platform.usercenter.tools.log.UCLogUtil
import org.json.JSONException
import org.json.JSONObject

@Style(activity = VerifySysWebExtActivity::class, name = "verify_sys")
class VerifySysBasicWebExtFragment : BaseVerifySysWebExtFragment() {
    /**
     * Set by dealParam and read by onViewCreated and startLoad, so dealParam must run before
     * either of them.
     */
    private lateinit var mUrl: String
    private var mOpenSdk = false
    /**
     * True when this page is hosted by the panel fragment; it picks the container id, the fragment
     * manager used for push and pop, and the panel padding and colour.
     */
    private var mPanel = false
    /**
     * Read from arguments and copied unchanged into every page opened from this one.
     */
    private var defaultToDeviceProtectedStorage = false
    private var mBrand: String? = null

    /**
     * When the inherited checkBackPress flag is set, the page handles back itself through a JS
     * call; otherwise a cancel result is reported and the page leaves via backAction.
     */
    fun checkWebBack() {
        UCLogUtil.i("checkBackPress: $checkBackPress")
        if (checkBackPress) {
            runJSMethod(KEY_JS_BACK_PRESS)
        } else {
            backAction()
        }
    }

    /**
     * The user agent builder takes the previous UA together with the client's open-SDK state,
     * brand and exp flag, and is tagged with the business "account"; a null builder gives a null
     * UA.
     */
    override fun customUaString(previousUa: String?): String? {
        return WebViewHelper.getUaBuilder(
            previousUa,
            requireActivity(),
            OpenSdkClient.get().isOpen(),
            OpenSdkClient.get().getCurBrand(),
            OpenSdkClient.get().isExp()
        )?.appendBusiness("account")
            ?.buildString()
    }

    override fun dealParam() {
        super.dealParam()
        // requireArguments throws if the fragment was created without a bundle.
        val bundle = requireArguments()
        // An absent URL becomes the literal string "null", which is not empty, so startLoad still
        // passes it to the web view.
        mUrl = bundle.getString(VerifySysWebExtActivity.KEY_WEB_URL, "null")
        mOpenSdk = bundle.getBoolean(VerifySysWebExtActivity.KEY_OPEN_SDK, false)
        mBrand = bundle.getString(VerifySysWebExtActivity.KEY_BRAND, null)
        mPanel = bundle.getBoolean(VerifySysWebExtActivity.KEY_PANEL, false)
        // This key is a string literal, not a companion constant; openNewWebView writes it under
        // the same literal, so both places must change together.
        defaultToDeviceProtectedStorage =
            bundle.getBoolean("key_defaultToDeviceProtectedStorage", false)
        UCLogUtil.w(TAG, "VerifySysBasicWebExtFragment defaultToDeviceProtectedStorage=$defaultToDeviceProtectedStorage")
    }

    override fun getProductId(): String = ApkInfoUtil.getProductStr(
        requireContext()
    )

    /**
     * 响应js侧的finish
     */
    override fun onJsFinish(apiObject: JsApiObject?, callback: IJsApiCallback?): Boolean {
        var responseJSONObject: JSONObject? = null
        if (apiObject != null) {
            responseJSONObject = apiObject.asObject()
        }
        UCLogUtil.i("onJsFinish done setResult")

        // With no argument object, value stays empty, parsing throws and is logged, ticket stays
        // blank, and the flow falls through to backStack.
        var value: String? = ""
        if (responseJSONObject != null) {
            value = responseJSONObject.toString()
        }
        val actInner = activity
        if (null != actInner) {
            var ticket = ""
            var callbackUrl = ""
            // ticket and callbackUrl both come from the "data" object; the inner try keeps a
            // ticket that was already read if reading callbackUrl fails.
            try {
                val resJsonNew = JSONObject(value)
                ticket = JsonUtil.getjsonString(resJsonNew.optJSONObject("data"), "ticket")
                try {
                    callbackUrl = JsonUtil.getjsonString(resJsonNew.optJSONObject("data"), "callbackUrl")
                } catch (e: Exception) {
                    UCLogUtil.e(TAG, e)
                }
            } catch (e: Exception) {
                UCLogUtil.e(TAG, e)
            }
            val intent = actInner.intent
            if (null != intent) {
                // The raw JSON is stored under key_verifyResult before setResult, so the caller
                // receives it together with result code 145, the same code backAction uses.
                intent.putExtra("key_verifyResult", value)
            }
            actInner.setResult(145, actInner.intent)
            // Three outcomes. A blank ticket pops this page, or finishes the activity through
            // backStack. The ticket "isFinish" makes the window decor visible and keeps the page.
            // Any other ticket finishes the activity when callbackUrl is empty, and otherwise
            // loads callbackUrl in this web view.
            if (TextUtils.isEmpty(ticket)) {
                backStack(actInner)
            } else if (ticket == "isFinish") {
                val decorView = actInner.window.decorView
                decorView.visibility = View.VISIBLE
            } else {
                if (callbackUrl.isEmpty()) {
                    actInner.finish()
                } else {
                    mWebView?.loadUrl(callbackUrl)
                }
            }
        }
        // Returns true in every case, even when the fragment is detached and nothing was done.
        return true
    }

    /**
     * 打开新的页面
     */
    @Throws(JSONException::class)
    private fun openNewWebView(apiObject: JsApiObject?, callback: IJsApiCallback?) {
        var responseJSONObject: JSONObject? = null
        if (apiObject != null) {
            responseJSONObject = apiObject.asObject()
        }
        // The JS side is answered before navigating; a missing argument object fails the call and
        // opens nothing.
        if (responseJSONObject != null) {
            JsApiResponse.invokeSuccess(callback, JSONObject())
        } else {
            JsApiResponse.invokeFailed(callback, "argumentJsonObject is null ")
            return
        }
        UCLogUtil.i(TAG, "onOpenWebViewExecutor done setResult ")
        val actInner = activity
        if (null != actInner) {
            var url = ""
            if (responseJSONObject != null) {
                // The "content" field holds the next page's URL; if it is missing, the URL is
                // empty.
                url = responseJSONObject.optString("content", "") ?: ""
            }
            // The new page inherits the panel and storage flags from this fragment, but takes the
            // open-SDK flag and brand from the current client rather than from this fragment's
            // arguments.
            val bundleData = Bundle()
            bundleData.putString(VerifySysWebExtActivity.KEY_WEB_URL, url)
            bundleData.putBoolean(VerifySysWebExtActivity.KEY_OPEN_SDK, OpenSdkClient.get().isOpen())
            bundleData.putString(VerifySysWebExtActivity.KEY_BRAND, OpenSdkClient.get().getCurBrand())
            bundleData.putBoolean(VerifySysWebExtActivity.KEY_PANEL, mPanel)
            bundleData.putBoolean("key_defaultToDeviceProtectedStorage", defaultToDeviceProtectedStorage)

            // Inside the panel, pages stack in panel_container; full screen, they stack in
            // fragment_container_view.
            if (mPanel) {
                showNewFragment(
                    actInner,
                    VerifySysBasicWebExtFragment(),
                    R.id.panel_container,
                    bundleData,
                    true
                )
            } else {
                showNewFragment(
                    actInner,
                    VerifySysBasicWebExtFragment(),
                    R.id.fragment_container_view,
                    bundleData,
                    true
                )
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Using this fragment as lifecycle owner removes the callback when the fragment is
        // destroyed. Each pushed page registers its own callback, and the dispatcher runs the most
        // recently added enabled one, so back goes to the top page.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    checkWebBack()
                }
            }
        )
    }

    override fun onCreateView(
        container: ViewGroup?,
        savedInstanceState: Bundle?,
        viewReceiver: ViewReceiver
    ) {
        super.onCreateView(container, savedInstanceState, viewReceiver)
        // In the panel, a negative top padding of verify_sys_20dp pulls the content upward, and
        // the inherited app bar takes the panel background colour.
        if (mPanel) {
            mRootView.setPadding(
                0,
                -resources.getDimension(R.dimen.verify_sys_20dp).toInt(),
                0,
                0
            )
            mColorAppBarLayout.setBackgroundColor(resources.getColor(R.color.ac_panel_global_bg))
        }
    }

    /**
     * JS entry point "open" for product "verify_sys"; it behaves like onOpenWebView but returns
     * nothing.
     */
    @JsApi(method = "open", product = "verify_sys")
    @Throws(JSONException::class)
    fun onOpenWebViewEx(ui: JsApiObject?, au: IJsApiCallback?) {
        openNewWebView(ui, au)
    }

    @Throws(JSONException::class)
    override fun onOpenWebView(apiObject: JsApiObject?, callback: IJsApiCallback?): Boolean {
        openNewWebView(
            apiObject,
            callback
        )
        return true
    }


    /**
     * The toolbar home item follows the same path as system back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                checkWebBack()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mWebView?.loadUrl(mUrl)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun showNewFragment(
        activity: FragmentActivity,
        newf: Fragment?,
        id: Int,
        args: Bundle?,
        anim: Boolean
    ) {
        if (newf != null) {
            if (args != null) {
                newf.setArguments(args)
            }
            // In panel mode, the page is added on top rather than replacing the one below, and
            // each push adds one back-stack entry to the parent's child manager; backStack counts
            // these entries. commitAllowingStateLoss lets the push go through after state is
            // saved.
            if (mPanel) {
                val transaction = parentFragment?.childFragmentManager!!.beginTransaction()
                try {
                    if (anim) {
                        transaction.setCustomAnimations(
                            0,
                            R.anim.verify_sys_slide_in_left,
                            0,
                            R.anim.verify_sys_slide_out_right
                        )
                    }
                    transaction.add(id, newf)
                        .addToBackStack(null)
                    transaction.commitAllowingStateLoss()
                } catch (e: Exception) {
                    UCLogUtil.e(TAG, e)
                }
            } else {
                super.showNewFragment(activity, newf, id, args, anim)
            }
        }
    }

    /**
     * Loads mUrl only when it is non-empty.
     */
    override fun startLoad() {
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView?.loadUrl(mUrl)
        }
    }

    override fun backStack(activity: FragmentActivity) {
        // Example: the panel adds the first page (count 1) and one "open" pushes a second (count
        // 2). Back pops to count 1, and the next back finishes the activity. With no parent
        // fragment, nothing happens.
        if (mPanel) {
            val childFragmentManager = parentFragment?.childFragmentManager
            if (childFragmentManager != null) {
                if (childFragmentManager.backStackEntryCount > 1) {
                    childFragmentManager.popBackStack()
                } else {
                    activity.finish()
                }
            }
        } else {
            super.backStack(activity)
        }
    }

    /**
     * The cancel result uses the same key, result code 145 and backStack path as onJsFinish, with
     * "VERIFY_RESULT_CODE_CANCEL" as both fields and Data(null, true).
     */
    private fun backAction() {
        val data = InnerVerifyResultData(
            "VERIFY_RESULT_CODE_CANCEL",
            "VERIFY_RESULT_CODE_CANCEL",
            InnerVerifyResultData.Data(null, true)
        );
        val value: String = JsonUtils.toJson(data)
        val actInner = activity
        if (null != actInner) {
            val intent = actInner.intent
            if (null != intent) {
                intent.putExtra("key_verifyResult", value)
            }
            actInner.setResult(145, actInner.intent)
            backStack(actInner)
        }
    }
}
