/*
 * Gives callers that pass the SystemPermissionUtil uid check a binder for a ProcessRegistry, when
 * they call createProcessRegistry. A refused caller gets null. Other method names go to the base
 * class.
 */
package com.nearme.instant.card

import android.os.Binder
import android.os.Bundle
import app.core.SystemPermissionUtil
import org.brivirel.AbstractContentProvider
import org.brivirel.common.utils.ReflectUtils

/**
 * 提供进程注册器 Binder
 */
class ProcessRegistryProvider : AbstractContentProvider() {

    override fun doCall(method: String?, arg: String?, extras: Bundle?): Bundle? =
        when (SystemPermissionUtil.isCallerAllowed(context, Binder.getCallingUid()!!)) {
            true -> {
                when (method) {
                    // A new ProcessRegistry is created by reflection on each call. If creation
                    // yields null, "result" holds a null binder.
                    sCreateProcessRegistry -> {
                        Bundle().apply {
                            putBinder(
                                "result", (
                                        (ReflectUtils.createInstance("org.brivirel.launch.ProcessRegistry") as IProcessRegistry?)
                                        ?.run {
                                            this.asBinder()
                                        }
                                        )
                            )
                        }
                    }
                    else -> super.doCall(method, arg, extras)
                }
            }
            false -> null
        }

    companion object {
        //获取进程注册器
        private const val sCreateProcessRegistry = "createProcessRegistry"
    }
}
