/*
 * Opens a verification web page in its own activity, sends the page's outcome to a Messenger as
 * the verify result, then closes the host activity. In onCreate a launcher is registered on the
 * host activity's result registry, and startWebView later launches it with a WebViewData. The
 * contract turns that data into extras for VerifySysWebExtActivity and turns the returned JSON
 * extra into InnerVerifyResultData. The callback then sends that result with the business fields
 * held by the SessionViewModel. startWebView therefore needs onCreate to have run first.
 */
package com.platform.usercenter.sdk.verifysystembasic.observer

import android.content.Context
import android.content.Intent
import android.os.Messenger
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.platform.usercenter.basic.annotation.Keep
import com.platform.usercenter.sdk.verifysystembasic.data.InnerVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.ui.webview.VerifySysWebExtActivity
import com.platform.usercenter.sdk.verifysystembasic.utils.JsonUtils
import com.platform.usercenter.sdk.verifysystembasic.utils.SendMsgUtil
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel
import com.platform.usercenter.tools.log.UCLogUtil

/**
 * The fragment, messenger and session view model are shared by the result contract and the
 * callback; the messenger is cleared in onDestroy, so results delivered after that pass a null
 * messenger.
 */
@Keep
class WebViewObserver(
    private var fragment: Fragment,
    private var messenger: Messenger?,
    private var mSessionViewModel: SessionViewModel?,
    private val isPanel: Boolean,
    private val defaultToDeviceProtectedStorage: Boolean? = false
) : DefaultLifecycleObserver {

    companion object {
        val TAG = WebViewObserver::class.java.simpleName
    }

    /**
     * Set only in start; calling startWebView before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLauncher: ActivityResultLauncher<WebViewData>

    private fun start(
        owner: LifecycleOwner
    ) {
        // A lifecycle-aware registration must happen before the owner is STARTED, which is why
        // this runs from onCreate; the hashCode key gives each observer instance its own registry
        // entry, and the registry drops it when the owner is destroyed.
        mLauncher = fragment.activity?.activityResultRegistry?.register(
            hashCode().toString(),
            owner,
            object : ActivityResultContract<WebViewData, InnerVerifyResultData>() {
                override fun createIntent(context: Context, webData: WebViewData): Intent {
                    return Intent(fragment.requireActivity(), VerifySysWebExtActivity::class.java)
                        .apply {
                            // 清除位于目标页面之上的页面
                            this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            // isPanel and the storage flag come from the constructor, while url,
                            // isOpenSDK and brand come from the WebViewData passed to launch.
                            this.putExtra("key_web_url", webData?.url)
                            this.putExtra("key_open_sdk", webData?.isOpenSDK)
                            this.putExtra("key_brand", webData?.currentBrand)
                            this.putExtra("key_is_panel", isPanel)
                            this.putExtra(
                                "key_defaultToDeviceProtectedStorage",
                                defaultToDeviceProtectedStorage
                            )
                            UCLogUtil.w(
                                TAG,
                                "createIntent defaultToDeviceProtectedStorage = ${defaultToDeviceProtectedStorage}"
                            )
                        }
                }

                // resultCode is not read, so the outcome depends only on the key_verifyResult
                // extra; when that extra is missing an empty string is parsed instead, and a null
                // parse result becomes VERIFY_RESULT_CODE_FAILED, so the callback never gets null.
                override fun parseResult(resultCode: Int, intent: Intent?): InnerVerifyResultData {
                    val verifyResult =
                        if (intent?.hasExtra("key_verifyResult") == true)
                            intent.extras?.getString("key_verifyResult") as String
                        else
                            ""

                    return JsonUtils.stringToClass(
                        verifyResult,
                        InnerVerifyResultData::class.java
                    ) ?: InnerVerifyResultData("VERIFY_RESULT_CODE_FAILED")
                }

            },
            {
                // Business id, request code and operate type are read from the session view model
                // when the result arrives, not when the page was launched.
                SendMsgUtil.sendVerifyResultMessage(
                    messenger, it,
                    mSessionViewModel?.mVerifyBusinessParamConfig?.businessId,
                    mSessionViewModel?.mVerifyBusinessParamConfig?.requestCode,
                    mSessionViewModel?.mVerifyBusinessParamConfig?.operateType
                )
                // The host activity is finished after every result, whatever its code.
                fragment.activity?.finish()
            }
        ) as ActivityResultLauncher<WebViewData>
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        start(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        messenger = null
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * Launches only while the fragment is attached; for a detached fragment the activity is
     * finished instead and no result message is sent.
     */
    fun startWebView(url: String?, isOpenSDK: Boolean = false, currentBrand: String? = null) {
        if (fragment.isAdded)
            mLauncher.launch(WebViewData(url, isOpenSDK, currentBrand))
        else
            fragment.activity?.finish()
    }

    /**
     * Launch input for the contract; a null url is passed into the key_web_url extra as is.
     */
    data class WebViewData(
        val url: String?,
        val isOpenSDK: Boolean = false,
        val currentBrand: String? = null
    )
}
