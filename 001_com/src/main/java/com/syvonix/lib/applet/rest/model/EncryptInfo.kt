package com.syvonix.lib.applet.rest.model

import com.google.gson.JsonObject
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.utils.SdkCoreUtils

/**
 * A store answer sealed by the SDK core: once opened it is {"uuid": ..., "data": ...}, where uuid
 * echoes the request's and data is the payload.
 */
class EncryptInfo<T>(val encryptedData: String?) {

    class DecryptInfo<T>(val uuid: String?, val data: T?)

    /**
     * Opens the answer; anything the core cannot open or that is not of that form gives an info
     * with neither uuid nor data.
     */
    fun decryptInfo(sdkSecret: String, clazz: Class<T>): DecryptInfo<T> {
        val json = encryptedData?.let { SdkCoreUtils.getInstance().decodeContentBySM(it) }
            ?: return DecryptInfo(null, null)
        return try {
            val info = gSon.fromJson(json, JsonObject::class.java)
            val uuid = info.get("uuid")?.takeIf { it.isJsonPrimitive }?.asString
            DecryptInfo(uuid, gSon.fromJson(info.get("data"), clazz))
        } catch (e: Exception) {
            DecryptInfo(null, null)
        }
    }
}
