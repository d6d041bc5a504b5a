/*
 * Singleton facade that forwards queries, observer registration and static-notify settings to one
 * lazily created RecentClientImpl, and also offers jump-link parsing helpers. The body of init
 * runs only on the first call, guarded by a compare-and-set on an atomic flag. That first call
 * keeps a weak reference to the application context, installs the config's logger into RecentLog
 * and passes any static notify listener to the client. getContext throws IllegalStateException
 * before init has run, or once the weak reference has been cleared. resetForTest clears the flag,
 * the context and the logger so that init can run again, but it keeps the same client instance.
 */
package com.oplus.recent

import android.content.Context
import com.oplus.recent.impl.RecentClientImpl
import com.oplus.recent.impl.RecentLog
import com.oplus.recent.model.IJumpLink
import com.oplus.recent.model.RecentObserverNotifyReq
import com.oplus.recent.model.RecentObserverNotifyResp
import com.oplus.recent.model.RecentQueryReq
import com.oplus.recent.model.RecentQueryResp
import com.oplus.recent.model.RecentStaticNotifyReq
import com.oplus.recent.model.RecentStaticNotifyResult
import com.oplus.recent.util.JumpLinkParse
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * 对外入口；聚合所有 API；使用 [RecentSdkConfig] 初始化。
 */
object RecentSdk {

    interface DataChangedListener<T> {
        fun onChanged(response: T)
    }

    /**
     * The client is created on first use, and that one instance serves every later call, including
     * calls made after resetForTest.
     */
    private val client: RecentClientImpl by lazy { RecentClientImpl() }

    @JvmStatic
    private val initialized = AtomicBoolean(false)

    @JvmStatic
    fun init(context: Context, config: RecentSdkConfig = RecentSdkConfig()) {
        // Every call after the first is ignored, so a different config passed to a second init is
        // never applied.
        if (initialized.compareAndSet(false, true)) {
            // The application context is stored instead of the caller's context, and only weakly,
            // so getContext can still fail if it has been collected.
            contextRef = WeakReference(context.applicationContext)
            RecentLog.setLogger(config.logger)
            config.staticNotifyListener?.let { client.applyConfigStaticListener(it) }
        }
    }

    @JvmStatic
    fun isInitialized(): Boolean = initialized.get()

    @JvmStatic
    private var contextRef: WeakReference<Context>? = null

    @JvmStatic
    fun queryRecentData(req: RecentQueryReq, callback: DataChangedListener<RecentQueryResp>) {
        client.queryRecentData(req, callback)
    }

    @JvmStatic
    fun supportPlatforms(): List<Int> = client.supportPlatforms()

    @JvmStatic
    fun addRecentlyUsedObserverNotifyListener(
        req: RecentObserverNotifyReq,
        listener: DataChangedListener<RecentObserverNotifyResp>,
    ) {
        client.addRecentlyUsedObserverNotifyListener(req, listener)
    }

    @JvmStatic
    fun removeRecentlyUsedObserverNotifyListener(listener: DataChangedListener<RecentObserverNotifyResp>) {
        client.removeRecentlyUsedObserverNotifyListener(listener)
    }

    @JvmStatic
    @JvmOverloads
    fun setRecentlyUsedStaticNotifyPlatforms(
        req: RecentStaticNotifyReq,
        listener: DataChangedListener<RecentStaticNotifyResult>? = null,
    ) {
        client.setRecentlyUsedStaticNotifyListener(req, listener)
    }

    @JvmStatic
    fun getContext(): Context =
        contextRef?.get() ?: throw IllegalStateException("RecentSdk not initialized. Call RecentSdk.init() first.")

    internal fun getClient(): RecentClientImpl = client

    // ===================== 纯工具 =====================

    @Throws(IllegalArgumentException::class)
    fun parseJumpLink(jumpLink: String): IJumpLink =
        JumpLinkParse.parseJumpLink(jumpLink)

    @Throws(IllegalArgumentException::class)
    fun parseJumpLinkList(jumpLinkList: List<String>): List<IJumpLink> =
        JumpLinkParse.parseJumpLinkList(jumpLinkList)

    /** 仅供单测调用：重置初始化状态与内部 Context 引用。 */
    internal fun resetForTest() {
        initialized.set(false)
        contextRef = null
        RecentLog.setLogger(null)
    }
}
