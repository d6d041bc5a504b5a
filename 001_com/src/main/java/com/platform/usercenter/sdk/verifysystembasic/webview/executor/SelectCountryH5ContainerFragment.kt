/*
 * Runs a one-time country lookup when first resumed and posts the outcome to its parent
 * FragmentManager as a fragment result under COUNTRY_CALLBACK_KEY. onCreate injects dependencies,
 * reads the flags from its arguments and registers an activity-result launcher. onResume then
 * either resolves the country for an area through DefaultCountryLoader or opens CountryActivity
 * and reports the picked entry. isLaunch is saved in instance state, so a recreated fragment does
 * not repeat the lookup.
 */
package com.platform.usercenter.sdk.verifysystembasic.webview.executor

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import javax.inject.Provider
import com.platform.usercenter.basic.core.mvvm.Status
import com.platform.usercenter.country.DefaultCountryLoader
import com.platform.usercenter.country.ui.CountryActivity
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.sdk.verifysystembasic.data.CountriesInfoResult
import com.platform.usercenter.sdk.verifysystembasic.data.Country
import com.platform.usercenter.sdk.verifysystembasic.di.VerifySystemAppInject
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel
import com.platform.usercenter.tools.device.UCDeviceInfoUtil
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.tools.os.UCRuntimeEnvironment
import javax.inject.Inject
import kotlin.jvm.JvmField
import org.json.JSONObject

/**
 * Headless fragment that resolves a country (by area or via the country list page)
 * and hands it back through a fragment result.
 */
class SelectCountryH5ContainerFragment : Fragment() {

    /**
     * These are copied from arguments in onCreate and stay false or null when onCreate returns
     * before reading them.
     */
    private var isOpenPageInModal = false
    private var isGetCountryByArea = false
    private var isOpenListPage = false
    private var isLaunch = false
    private var jsArea: String? = null
    /**
     * Registered in onCreate; it stays null when injection is not initialised, and then
     * startSelectCountryCodePage opens nothing.
     */
    private var mActivityLauncher: ActivityResultLauncher<Intent>? = null

    @Inject
    @JvmField
    var mFactoryProvider: Provider<ViewModelProvider.Factory>? = null
    private lateinit var mViewModel: VerifySysBasicViewModel

    companion object {
        const val TAG = "SelectCountryH5ContainerFragment"
    }

    /**
     * When UCRuntimeEnvironment.sIsExp is true the area argument is ignored and
     * UCDeviceInfoUtil.getCurRegion() is looked up instead; otherwise the given area is passed
     * through unchanged, e.g. "US" stays "US". The "CN" default applies only when the argument is
     * omitted, not when onResume passes a null or empty jsArea.
     */
    private fun getCountry(area: String? = "CN") {
        val countryArea = if (UCRuntimeEnvironment.sIsExp) {
            UCDeviceInfoUtil.getCurRegion()
        } else {
            area
        }
        DefaultCountryLoader.getCountryByArea(countryArea) {
            // A null lookup result falls back to DefaultCountryLoader.DEFAULT_COUNTRY, so every
            // answer from the loader posts a country with code 0.
            val country = it ?: DefaultCountryLoader.DEFAULT_COUNTRY
            val name = country.name
            val language = country.language
            val mobilePrefix = country.mobilePrefix
            setFragmentResult(Country(name, language, mobilePrefix))
        }
    }

    private fun getCountryByArea(
        defaultArea: String?,
        data: CountriesInfoResult?
    ): Country {
        if (data == null) {
            return DEFAULT_COUNTRY
        } else if (!TextUtils.isEmpty(data.defaultCountryCallingCode) && !TextUtils.isEmpty(data.defaultCountryCode) && !TextUtils.isEmpty(
                data.defaultCountryName
            )
        ) {
            val defaultCountryName = data.defaultCountryName
            val defaultCountryCode = data.defaultCountryCode
            val defaultCountryCallingCode = data.defaultCountryCallingCode
            DEFAULT_COUNTRY = Country(
                defaultCountryName,
                defaultCountryCode,
                defaultCountryCallingCode
            )
        }

        if (TextUtils.isEmpty(defaultArea)) {
            return DEFAULT_COUNTRY
        } else {
            try {
                val jsonObject = JSONObject(data.countryList as Map<*, *>)
                val temp = jsonObject.keys()
                while (temp.hasNext()) {
                    val key = temp.next() as String
                    val countries = jsonObject.getJSONArray(key)
                    val length = countries.length()
                    if (length > 0) {
                        for (item in 0 until length) {
                            val company = countries.getJSONObject(item)
                            val code = company.getString("countryCode")
                            if (defaultArea.equals(code, ignoreCase = true)) {
                                val mobilePrefix =
                                    company.getString("countryCallingCode")
                                val name = company.getString("countryName")
                                return Country(
                                    name,
                                    code,
                                    mobilePrefix
                                )
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                UCLogUtil.e(e);
            }
        }
        return DEFAULT_COUNTRY
    }

    private fun getCountryCodeByArea(area: String?) {
        mViewModel.queryCountryInfo().observe(
            requireActivity()
        ) { apiResult ->
            when (apiResult.status) {
                Status.SUCCESS -> {
                    UCLogUtil.i(TAG,"invokeSuccess")
                    val country = getCountryByArea(area, apiResult.data)
                    setFragmentResult(country)
                }
                Status.ERROR -> {
                    UCLogUtil.i(TAG,"invokeFail")
                    val country = getCountryByArea(area, apiResult.data)
                    setFragmentResult(
                        country,
                        apiResult.code,
                        apiResult.message
                    )
                }
                else -> {
                }
            }
        }
    }

    /**
     * Packs the country, code and message into one Bundle; code defaults to 0, which the
     * executor's listener treats as success. parentFragmentManager throws when the fragment is no
     * longer attached to a manager, so that case is only logged and nothing is delivered.
     */
    private fun setFragmentResult(country: Country, code: Int = 0, message: String? = "") {
        val result = Bundle()
        result.putParcelable(COUNTRY_CALLBACK_KEY, country)
        result.putInt(CODE_CALLBACK_KEY, code)
        result.putString(MESSAGE_CALLBACK_KEY, message)
        try {
            parentFragmentManager.setFragmentResult(COUNTRY_CALLBACK_KEY, result)
        }catch (e : Exception){
            UCLogUtil.e(TAG, "getParentFragmentManager() is null")
        }

    }


    /**
     * Opens CountryActivity through the launcher registered in onCreate, passing isOpenPageInModal
     * as EXTRA_OPEN_IN_MODAL. In modal mode, overridePendingTransition applies the push-up and
     * push-down activity-dialog animations to that launch.
     */
    private fun startSelectCountryCodePage() {
        mActivityLauncher?.let {
            val intent = Intent(
                requireContext(),
                CountryActivity::class.java
            )
            intent.putExtra("EXTRA_OPEN_IN_MODAL", isOpenPageInModal)
            it.launch(intent)
        }
        if (isOpenPageInModal) {
            requireActivity().overridePendingTransition(
                R.anim.coui_push_up_enter_activitydialog,
                R.anim.coui_push_down_exit_activitydialog
            )
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Without initialised injection, the fragment skips injection, argument reading and
        // launcher registration. Every flag stays false, so onResume only sets isLaunch and no
        // result is posted.
        if (!VerifySystemAppInject.mHasInit) {
            UCLogUtil.i(TAG, "mHastInit = false")
            super.onCreate(savedInstanceState)
            return
        }
        // Injection must run before mViewModel is built because the factory comes from
        // mFactoryProvider. The ViewModel is scoped to the activity, not to this fragment.
        VerifySystemAppInject.getInstance().provideVerifySystemBasicComponentFactory().create()
            .inject(this)
        mViewModel =
            ViewModelProviders.of(requireActivity(), mFactoryProvider?.get())
                .get(VerifySysBasicViewModel::class.java)
        super.onCreate(savedInstanceState)
        // Restores isLaunch so that after recreation onResume does not start a second lookup or
        // reopen the list page.
        savedInstanceState?.let {
            isLaunch = it.getBoolean(IS_LAUNCH_KEY, false)
        }
        if (arguments != null) {
            isOpenListPage = requireArguments().getBoolean(OPEN_COUNTRY_LIST_PAGE)
            isGetCountryByArea = requireArguments().getBoolean(GET_COUNTRY_BY_AREA)
            isOpenPageInModal = requireArguments().getBoolean(IS_LAUNCHER_PAGE_IN_MODAL)
            jsArea = requireArguments().getString(JS_AREA)
        }
        // registerForActivityResult has to be called before the fragment reaches STARTED, which is
        // why registration happens here rather than in startSelectCountryCodePage.
        mActivityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val data = result.data
            // A result is posted only when the returned Intent carries COUNTRY_NAME. A cancelled
            // page or a missing extra posts nothing, so the executor's callback is not invoked.
            if (data != null) {
                if (data.getStringExtra(CountryActivity.COUNTRY_NAME) != null) {
                    val countryName =
                        data.getStringExtra(CountryActivity.COUNTRY_NAME)
                    val countryLanguage =
                        data.getStringExtra(CountryActivity.COUNTRY_LANGUAGE)
                    val countryCode = data.getStringExtra(CountryActivity.COUNTRY_CODE)
                    // The COUNTRY_CODE extra fills the third Country slot, which the executor
                    // sends to the page as mobilePrefix.
                    setFragmentResult(Country(countryName, countryLanguage, countryCode))
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        UCLogUtil.i(TAG,"$isGetCountryByArea,$isOpenListPage,$isLaunch")
        // isLaunch guards the one-shot work across repeated resumes; for example, returning from
        // CountryActivity resumes this fragment again without reopening the page. When both flags
        // are true, the area lookup wins and the list page is not opened.
        if (!isLaunch) {
            isLaunch = true
            if (isGetCountryByArea) {
                getCountry(jsArea)
            } else if (isOpenListPage) {
                startSelectCountryCodePage()
            }
        }
    }

    /**
     * Persists isLaunch for the restore in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(IS_LAUNCH_KEY, isLaunch)
    }
}
