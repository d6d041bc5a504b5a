/*
 * Shows a web page in a wrap-content web view, lets the page's JS bridge open further pages and
 * finish the flow, and turns the outcome into a verify result. The URL comes from the "url"
 * argument. It is read in dealParam and loaded once the view exists, and the error view reloads it
 * on click. Back presses go to the page when it has asked to intercept them; otherwise a cancel
 * result is set on the host activity. On finish, any ticket found under data.ticket is sent
 * through the Messenger in the activity's intent, then the hosting bottom sheet or activity is
 * closed.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Messenger
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import com.oplus.web.container.engine.jsapi.IJsApiCallback
import com.oplus.web.container.engine.jsapi.JsApiObject
import app.core.OnCreateViewReceiver as LayoutReceiver
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.oplus.web.container.annotation.JsApi
import com.oplus.web.container.comunication.jsapi.JsApiResponse
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.sdk.verifysystembasic.data.InnerVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.open.OpenSdkClient
import com.platform.usercenter.sdk.verifysystembasic.ui.base.BaseVerifySysWebExtFragment
import com.platform.usercenter.sdk.verifysystembasic.ui.webview.VerifySysWebExtActivity
import com.platform.usercenter.sdk.verifysystembasic.utils.ApkInfoUtil
import com.platform.usercenter.sdk.verifysystembasic.utils.JsonUtils
import com.platform.usercenter.sdk.verifysystembasic.utils.SendMsgUtil
import com.platform.usercenter.sdk.verifysystembasic.utils.WebViewHelper
import com.platform.usercenter.tools.json.JsonUtil
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.uws.view.UwsCheckWebView
import com.platform.usercenter.uws.view.observer.UwsWebExtObserver
import org.json.JSONObject

class TeenageFragment : BaseVerifySysWebExtFragment() {
    /**
     * Set only in dealParam from the "url" argument, so any read before that throws
     * UninitializedPropertyAccessException. When the key is absent the literal text "null" is
     * stored, and the emptiness check in startLoad lets it through.
     */
    private lateinit var mUrl: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment is the lifecycle owner, so the callback only intercepts back presses while
        // the fragment is at least started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    checkWebBack()
                }
            })
    }

    override fun dealParam() {
        super.dealParam()
        mUrl = requireArguments().getString("url", "null")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mWebView?.loadUrl(mUrl)
    }

    /**
     * Builds the screen into the supplied LayoutReceiver rather than returning a view. It inflates
     * the root, wires the error view, mounts contentView with wrap-content height, then takes the
     * web view as either contentView itself or its wv_web child. Without a web view it logs and
     * returns before the receiver, observer and settings are set up.
     */
    override fun onCreateView(
        parent: ViewGroup?,
        savedInstanceState: Bundle?,
        inflaterFactory: LayoutReceiver
    ) {
        val layoutId = R.layout.verify_sys_activity_teenage_web
        mLayoutType = layoutType
        mRootView = LayoutInflater.from(activity).inflate(layoutId, null)
        mContentLayout = mRootView.findViewById(R.id.container)
        mErrorView = mRootView.findViewById(R.id.error_loading_view)
        mErrorView.setBackgroundColor(resources.getColor(R.color.verify_sys_panel_bg_white))
        mErrorView.setOnClickListener {
            startLoad()
        }
        // 如果子类提供了自定义的View，就添加到父布局
        contentView?.takeIf { mContentLayout != null }?.let {
            mContentLayout.addView(
                it, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            mWebView = if (it is UwsCheckWebView) it else it.findViewById(R.id.wv_web)
        }
        val uwsWebView: UwsCheckWebView? = mWebView
        if (uwsWebView == null) {
            UCLogUtil.e("WebView is null, please provide a WebView in method getContentView,if in xml,webview's id must be webView")
            return
        }
        // The receiver gets the root, the web view and a fresh empty FrameLayout as its container.
        inflaterFactory.withRootView(mRootView).withWebView(uwsWebView).withContainer(FrameLayout(requireActivity()))
        mCoreObserver = UwsWebExtObserver(this)
        setWebViewSettings(uwsWebView.settings)

        mWebView?.settings?.let { settings -> setWebViewSettings(settings) }
    }

    /**
     * Answers the base's open hook through openNewWebView and reports it as handled.
     */
    override fun onOpenWebView(argument: JsApiObject?, callback: IJsApiCallback?): Boolean {
        openNewWebView(argument, callback)
        return true
    }

    /**
     * Exposes the same open behaviour to the page as the "open" method of the verify_sys product.
     */
    @JsApi(method = "open", product = "verify_sys")
    fun onOpenWebViewEx(argument: JsApiObject?, callback: IJsApiCallback?) {
        openNewWebView(argument, callback)
    }

    /**
     * 刷新网页的height高度
     */
    @JsApi(method = "webLayoutResize", product = "verify_sys")
    fun onUpdateWebLayout(argument: JsApiObject?, callback: IJsApiCallback?) {
        // Posted so the change runs after the current layout pass. Resetting the height to
        // WRAP_CONTENT lets the container remeasure to the page's new height. Throws if
        // mContentLayout is null.
        mContentLayout!!.post {
            val layoutParams = mContentLayout.layoutParams
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT
            mContentLayout.layoutParams = layoutParams
        }
    }

    /**
     * Extends the default agent string with the SDK's open flag, brand and exp flag, plus the
     * "account" business tag. Returns null if the helper gives no builder.
     */
    override fun customUaString(defaultUaString: String?): String? {
        return WebViewHelper.getUaBuilder(
            defaultUaString,
            requireActivity(),
            OpenSdkClient.get().isOpen,
            OpenSdkClient.get().curBrand,
            OpenSdkClient.get().isExp
        )?.appendBusiness("account")?.buildString()
    }

    override fun getProductId(): String {
        return ApkInfoUtil.getProductStr(requireContext())
    }

    /**
     * Called by the error view's click handler; an empty URL leaves the web view untouched.
     */
    override fun startLoad() {
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView?.loadUrl(mUrl)
        }
    }

    override fun getLayoutType(): String {
        return "layout_type_web_wrap_content"
    }

    /**
     * Reports the outcome the page passes to finish. Example: {"data":{"ticket":"t1"}} sends
     * SUCCESS with Data("t1", false). A missing data object, a missing ticket or a parse error
     * sends CANCEL with Data("", true). The message goes out before the isFinish check, so a
     * ticket of "isFinish" is also reported as SUCCESS.
     */
    override fun onJsFinish(argument: JsApiObject?, callback: IJsApiCallback?): Boolean {
        val data: JSONObject? = argument?.asObject()
        UCLogUtil.i("onJsFinish done setResult")
        // A null argument becomes the empty string, which JSONObject rejects; the catch then turns
        // it into an empty result.
        val jsonStr: String = data?.toString() ?: ""
        activity?.run {
            var result = ""
            try {
                val jsonObject = JSONObject(jsonStr)
                result = JsonUtil.getjsonString(jsonObject.optJSONObject("data"), "ticket")
            } catch (e: Exception) {
                UCLogUtil.e("VerifySysBasicWebExtFragment", e)
                result = ""
            }
            intent?.run {
                val messenger = getParcelableExtra<Messenger>("key_messenger")
                SendMsgUtil.sendVerifyResultMessage(
                    messenger, InnerVerifyResultData(
                        if (TextUtils.isEmpty(result)) "VERIFY_RESULT_CODE_CANCEL" else "VERIFY_RESULT_CODE_SUCCESS",
                        "",
                        InnerVerifyResultData.Data(result, TextUtils.isEmpty(result))
                    ),
                    null,
                    null,
                    "TEENAGE_TYPE"
                )
            }
            // For "isFinish" the activity stays open and only its window's decor view is made
            // visible.
            if (result == "isFinish") {
                window?.decorView?.run {
                    visibility = View.VISIBLE
                }
            } else {
                activity?.let { fragmentActivity ->
                    val fragment = fragmentActivity.supportFragmentManager
                        .findFragmentByTag("bottom_sheet") as? COUIBottomSheetDialogFragment
                    if (fragment != null && fragment.isAdded) {
                        // Finishing waits for the sheet's dismissal, so the activity closes only
                        // after the sheet has gone. Without an added sheet it finishes at once.
                        fragment.setOnDismissListener {
                            fragmentActivity.finish()
                        }
                        fragment.dismiss()
                    } else {
                        fragmentActivity.finish()
                    }
                }
            }
        }
        return true
    }

    private fun openNewWebView(argument: JsApiObject?, callback: IJsApiCallback?) {
        val data: JSONObject? = argument?.asObject()
        // The JS callback is answered before the new activity starts; a null argument is answered
        // as failed and opens nothing.
        if (data == null) {
            JsApiResponse.invokeFailed(callback, "argumentJsonObject is null ")
            return
        } else {
            JsApiResponse.invokeSuccess(callback, JSONObject())
        }
        UCLogUtil.i(
            "VerifySysBasicWebExtFragment", "onOpenWebViewExecutor done setResult "
        )
        activity?.run {
            // An absent "content" yields an empty URL.
            val url: String = data?.optString("content") ?: ""
            // With FLAG_ACTIVITY_CLEAR_TOP, if a VerifySysWebExtActivity is already in the task,
            // the activities above it are cleared. The URL, the SDK's open flag and the brand
            // travel as extras.
            var intent = Intent(requireActivity(), VerifySysWebExtActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("key_web_url", url)
            intent.putExtra("key_open_sdk", OpenSdkClient.get().isOpen);
            intent.putExtra("key_brand", OpenSdkClient.get().curBrand);

            startActivity(intent)
        }
    }

    private fun checkWebBack() {
        UCLogUtil.i("checkBackPress: $checkBackPress")
        if (checkBackPress) {
            // JS 监听了回退事件后，由网页接管返回事件
            // App 回退事件发生时,通过 JSBridge 通道检测 JS 的返回拦截
            runJSMethod(KEY_JS_BACK_PRESS)
        } else {
            backAction()
        }
    }

    /**
     * Builds a cancel result with a null ticket and stores its JSON in the host activity's own
     * intent under "key_verifyResult". That intent is returned with result code 145 before the
     * activity is handed to backStack.
     */
    private fun backAction() {
        val result =
            InnerVerifyResultData(
                "VERIFY_RESULT_CODE_CANCEL",
                "VERIFY_RESULT_CODE_CANCEL",
                InnerVerifyResultData.Data(
                    null,
                    true
                )
            )
        val json = JsonUtils.toJson(result)
        activity?.run {
            intent?.run {
                putExtra("key_verifyResult", json)
            }
            setResult(145, intent)
            backStack(this)
        }
    }

    companion object {
        /**
         * Fills the arguments read later: "url" by dealParam, and the wrap-content layout type
         * under "layout_type_key".
         */
        fun newFragment(urlStr: String): TeenageFragment {
            val fragment = TeenageFragment()
            fragment.arguments = Bundle().apply {
                putString("url", urlStr)
                putString("layout_type_key", "layout_type_web_wrap_content")
            }

            return fragment
        }
    }
}
