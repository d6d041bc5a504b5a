/*
 * Loads the packages for a page path and drives the page through loading. A flag shared by the
 * three callbacks tracks whether a loading toast is showing. The first progress event shows the
 * toast, and success or error hides it. On success the packages go to the service loader, and the
 * page is told that packages are ready and loading is finished. Service readiness is set later,
 * from the loader's own callback.
 */
package com.syvonix.lib.applet.apppage

import android.webkit.ValueCallback
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.subpackage.PackageLoadManager
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.modules.ext.ActivityUtils
import com.syvonix.lib.applet.modules.ext.AsyncContext
import com.syvonix.lib.applet.modules.ext.StringUtils2
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.Package
import kotlin.jvm.internal.Ref

/**
 * Loads the packages for the page's path, shows a loading toast while in progress
 * and hands the result to the service.
 */
internal class PackageLoadAction(private val pageCore: PageCore) {
    fun loadPackage(receiver: AsyncContext<PageCore>) {
        // This mutable box is written by onProgress and read and reset by the success and error
        // handlers, so the toast is hidden only if it was shown.
        val loadingHandled = Ref.BooleanRef()
        loadingHandled.element = false
        PackageLoadManager.loadPackages(
            pageCore.activity.packageManager,
            StringUtils2.normalizePath(pageCore.path),
            object : FinCallback<List<Package>> {
                override fun onSuccess(data: List<Package>) {
                    // Work is posted to the UI thread because it touches the toast and the page.
                    pageCore.activity.runOnUiThread {
                        // If the activity is already destroyed, nothing is shown, hidden or
                        // loaded.
                        if (ActivityUtils.isDestroyed(pageCore.activity)) {
                            return@runOnUiThread
                        }

                        // The flag is reset along with hiding, so a later error or success does
                        // not hide the toast again.
                        if (loadingHandled.element) {
                            loadingHandled.element = false
                            pageCore.toastView.hide()
                        }

                        // The service loader reports back later, and then the page is marked
                        // service-ready before onServiceLoaded runs.
                        pageCore.serviceLoader.load(data, object : ValueCallback<String> {
                            override fun onReceiveValue(value: String?) {
                                FLog.d(
                                    "PageCore", String.format(
                                        "%s, %s",
                                        "notifyServiceLoadPackageJs",
                                        value
                                    )
                                )
                                pageCore.setServiceReady(true)
                                pageCore.onServiceLoaded()
                            }
                        })

                        // These run right after the service load starts, without waiting for the
                        // callback above.
                        pageCore.onPackagesReady()
                        pageCore.finishLoading()
                    }
                }

                override fun onError(statusCode: Int, description: String?) {
                    pageCore.activity.runOnUiThread {
                        if (ActivityUtils.isDestroyed(pageCore.activity)) {
                            return@runOnUiThread
                        }

                        if (loadingHandled.element) {
                            loadingHandled.element = false
                            pageCore.toastView.hide()
                        }

                        // If the description equals the localized page-not-found text, it is shown
                        // unchanged. Any other description is unescaped first.
                        val pageNotFound = pageCore.activity.getString(R.string.fin_applet_page_not_found)
                        pageCore.showError(
                            statusCode,
                            if (description != pageNotFound) {
                                StringUtils2.unescape(description)
                            } else {
                                pageNotFound
                            }
                        )
                    }
                }

                override fun onProgress(progress: Int, status: String?) {
                    // The flag is set before posting, so only the first progress event posts a
                    // toast and later ones are ignored.
                    if (!loadingHandled.element) {
                        loadingHandled.element = true
                        pageCore.activity.runOnUiThread {
                            if (ActivityUtils.isDestroyed(pageCore.activity)) {
                                return@runOnUiThread
                            }

                            // The toast takes its options as a JSON string whose title is the
                            // localized loading text.
                            pageCore.toastView.show(
                                true,
                                "{\"title\":\"${pageCore.activity.getString(R.string.fin_applet_loading)}\"}"
                            )
                        }
                    }
                }
            }
        )
    }
}
