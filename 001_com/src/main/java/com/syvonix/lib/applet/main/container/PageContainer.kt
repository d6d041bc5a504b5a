package com.syvonix.lib.applet.main.container

import android.graphics.Bitmap
import android.view.ViewGroup
import com.syvonix.lib.applet.service.JSBridge

interface PageContainer: JSBridge {
    val isAttached: Boolean

    fun attachToContainer()

    fun startGame()

    fun loadAvatar(flag: Boolean, onGet: (Bitmap?) -> Unit)

    val container: ViewGroup
}
