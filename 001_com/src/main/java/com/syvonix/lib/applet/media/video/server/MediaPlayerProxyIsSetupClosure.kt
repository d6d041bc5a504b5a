/*
 * Acts as a bound mutable property reference to a MediaPlayerProxy's playerEnv: get and set cast
 * the stored receiver and use that property, while the name, JVM getter signature and owner
 * describe it for reflection.
 */
package com.syvonix.lib.applet.media.video.server

import app.core.Reflection2
import com.syvonix.lib.applet.media.video.PlayerEnv
import kotlin.reflect.KDeclarationContainer

internal class MediaPlayerProxyIsSetupClosure(proxy: MediaPlayerProxy) :
    kotlin.jvm.internal.MutablePropertyReference0(proxy) {

    override fun get(): Any? {
        return (receiver as MediaPlayerProxy).playerEnv
    }

    /**
     * The value is cast to PlayerEnv?, so null clears playerEnv and any other type throws
     * ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as MediaPlayerProxy).playerEnv = value as PlayerEnv?
    }

    override fun getName(): String = "playerEnv"

    override fun getSignature(): String = "getPlayerEnv()Lcom/syvonix/lib/applet/media/video/PlayerEnv;"

    override fun getOwner(): KDeclarationContainer = Reflection2.getOrCreateKotlinClass(MediaPlayerProxy::class.java)
}
