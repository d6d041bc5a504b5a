/*
 * Keeps the ComponentHost2 instances currently known for each appId, so a host can be looked up or
 * dropped by appId. createComponentHost is the only place entries are added.
 */
package com.syvonix.lib.applet.main.host

import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.sdk.component.ComponentCallback

object ComponentHostManager {
    /**
     * Created on first use by ComponentHostMapFactory. Being a WeakHashMap, it holds its appId
     * keys weakly, so an entry can also vanish once no other reference to that key remains.
     */
    private val hostMap by lazy(ComponentHostMapFactory)

    fun removeComponentHost(appId: String): ComponentHost2? = hostMap.remove(appId)

    fun createComponentHost(activity: FragmentActivity,
                            finAppInfo: FinAppInfo,
                            isPersistent: Boolean,
                            isPreload: Boolean,
                            pageList: List<String>?,
                            error: Error?,
                            originalFinAppConfig: String,
                            originalFinAppInfo: String,
                            callback: ComponentCallback): ComponentHost2 {

        return ComponentHost2(
                activity,
                finAppInfo,
                isPersistent,
                isPreload,
                pageList,
                error,
                originalFinAppConfig,
                originalFinAppInfo,
                callback
        ).also {
            // One host per appId: a second host for the same appId overwrites the first entry.
            hostMap[finAppInfo.appId] = it
        }
    }



    /**
     * Returns null when no host is registered for appId.
     */
    fun getComponentHost(appId: String) = hostMap[appId]


}
