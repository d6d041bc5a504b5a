/*
 * Answers the getCountryCallingCode JS call by adding a headless SelectCountryH5ContainerFragment
 * to the host activity. It then waits for the fragment result that fragment posts under
 * COUNTRY_CALLBACK_KEY. The JS arguments reach the fragment in its Bundle. The listener turns the
 * returned code, message and Country into a failure or success callback, then removes the
 * fragment.
 */
package com.platform.usercenter.sdk.verifysystembasic.webview.executor

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.oplus.web.container.engine.jsapi.IJsApiCallback
import com.oplus.web.container.engine.jsapi.IJsApiFragment
import com.oplus.web.container.engine.jsapi.JsApiObject
import com.oplus.web.container.annotation.JsApi
import com.oplus.web.container.comunication.jsapi.BaseJsApiExecutor
import com.heytap.webpro.score.SecurityExecutor
import com.platform.usercenter.sdk.verifysystembasic.data.Country
import com.platform.usercenter.tools.log.UCLogUtil
import org.json.JSONException
import org.json.JSONObject

@JsApi(method = "getCountryCallingCode", product = "verify_sys")
@SecurityExecutor(permissionType = 3, score = 60)
class GetSupportCountryExecutor : BaseJsApiExecutor() {
    companion object {
        const val TAG = "SelectCountryH5ContainerFragment"
    }

    /**
     * The success payload is name, language and mobilePrefix; a null country invokes neither
     * invokeSuccess nor invokeFailed.
     */
    private fun setCountryJSCallback(country: Country?, callback: IJsApiCallback?) {
        country?.let {
            val json = JSONObject()
            try {
                json.put("name", it.name)
                json.put("language", it.language)
                json.put("mobilePrefix", it.mobilePrefix)
                invokeSuccess(callback, json)
            } catch (e: JSONException) {
                invokeFailed(callback)
            }
        }
    }

    override fun handleJsApi(
        iUwsFragmentInterface: IJsApiFragment,
        apiArguments: JsApiObject,
        callback: IJsApiCallback
    ) {
        val jsonObject = apiArguments.asObject()

        UCLogUtil.i(TAG,"GetSupportCountryExecutor done setResult ")
        // Keys the page omits read as false, or as an empty string for jsArea, so a bare call
        // leaves the fragment with nothing to do.
        val isOpenCountryListPage = jsonObject.optBoolean(OPEN_COUNTRY_LIST_PAGE)
        val getCountryByArea = jsonObject.optBoolean(GET_COUNTRY_BY_AREA)
        val isLauncherPageInModal = jsonObject.optBoolean(IS_LAUNCHER_PAGE_IN_MODAL)
        val jsArea = jsonObject.optString(JS_AREA)

        val fragmentManager: FragmentManager =
            iUwsFragmentInterface.activity.supportFragmentManager
        val fragmentResult =
            fragmentManager.findFragmentByTag(SelectCountryH5ContainerFragment.TAG)
        val transaction: FragmentTransaction
        // An earlier container is removed in the same transaction that adds the new one, so the
        // tag lookups below find only this request's fragment.
        if (fragmentResult != null) {
            transaction = fragmentManager.beginTransaction().remove(fragmentResult)
        } else {
            transaction = fragmentManager.beginTransaction()
        }
        val args = Bundle()
        args.putBoolean(OPEN_COUNTRY_LIST_PAGE, isOpenCountryListPage)
        args.putBoolean(GET_COUNTRY_BY_AREA, getCountryByArea)
        args.putBoolean(IS_LAUNCHER_PAGE_IN_MODAL, isLauncherPageInModal)
        args.putString(JS_AREA, jsArea)


        val fragment = SelectCountryH5ContainerFragment()
        fragment.arguments = args
        transaction.add(fragment, SelectCountryH5ContainerFragment.TAG)
        transaction.commitAllowingStateLoss()

        // The fragment is added through this manager, so its
        // parentFragmentManager.setFragmentResult reaches this listener. Because the commit above
        // is asynchronous, registering here still comes before the fragment's onResume. Delivery
        // waits until the activity is started, and a later registration for the same key replaces
        // this one.
        fragmentManager.setFragmentResultListener(
            COUNTRY_CALLBACK_KEY,
            iUwsFragmentInterface.activity
        ) { _, result ->
            val country = result.getParcelable<Country>(COUNTRY_CALLBACK_KEY)
            val code = result.getInt(CODE_CALLBACK_KEY)
            val message = result.getString(MESSAGE_CALLBACK_KEY)
            // Any non-zero code from the fragment is forwarded with its message as a failure; the
            // fragment's default code 0 means success.
            if (code != 0) {
                invokeFailed(callback, code, message)
            } else {
                setCountryJSCallback(country, callback)
            }
            // one-shot request: remove the container fragment once it has answered
            val fragmentResult =
                fragmentManager.findFragmentByTag(SelectCountryH5ContainerFragment.TAG)!!
            if (fragmentResult.isAdded) {
                fragmentManager.beginTransaction().remove(fragmentResult)
                    .commitAllowingStateLoss();
            }
        }

    }
}
