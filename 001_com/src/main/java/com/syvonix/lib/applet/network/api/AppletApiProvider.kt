package com.syvonix.lib.applet.network.api

import com.syvonix.lib.applet.store.RetrofitHolder

/**
 * The store API over the current store config: plain calls go to the v1 base, encrypted ones to the
 * v2 base (RetrofitHolder rebuilds both after a reset). The endpoint paths are not in the tree, so
 * the service is answered by the store-server stand-in.
 */
object AppletApiProvider {

    @JvmStatic
    fun getAppletApi(): AppletApi =
        AppletStoreServer.create(RetrofitHolder.getV1(RetrofitHolder.INSTANCE), AppletApi::class.java)

    @JvmStatic
    fun getEncryptedAppletApi(): AppletApi =
        AppletStoreServer.create(RetrofitHolder.getV2(RetrofitHolder.INSTANCE), AppletApi::class.java)
}
