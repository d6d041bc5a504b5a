/*
 * Serves the IPC interface through which applet processes call into this host. Calls tied to a
 * LaunchInfo are wrapped as a task or action and passed through dispatchToHost to the host's
 * handleMessageWithCallback. The HostBase*Task types then post their work to the activity's UI
 * thread and answer through the caller's IpcCallback. The other calls answer at once from the
 * factory's FinAppInfo or call the host directly. queryBooleanOnMainThread blocks its caller until
 * the main thread produces a value.
 */
package com.syvonix.lib.applet.main.host

import android.os.Handler
import android.os.Looper
import android.os.Process
import com.syvonix.lib.applet.ipc.FinAppIpcStub
import com.syvonix.lib.applet.ipc.IpcCallback
import com.syvonix.lib.applet.ipc.LaunchInfo
import com.syvonix.lib.applet.ipc.PictureCallback
import com.syvonix.lib.applet.modules.common.getGSon
import com.google.gson.Gson
import java.util.concurrent.CountDownLatch

internal class HostBaseIpcStub(val factory: HostBaseServiceFactory) : FinAppIpcStub.Stub() {
    override fun capturePicture(finAppProcess: LaunchInfo, landscape: Boolean, callback: PictureCallback) {
        dispatchToHost(finAppProcess, CapturePictureAction(factory.host, landscape, callback))
    }

    override fun sendToService(finAppProcess: LaunchInfo, event: String?, data: String?, webViewId: Int, callback: IpcCallback) {
        dispatchToHost(finAppProcess, HostBaseSendToServiceTask(this, event, data, webViewId, callback))
    }

    /**
     * Serialized with a new Gson instance rather than the shared getGSon().
     */
    override fun getFinAppInfoJson(): String? {
        return Gson().toJson(factory.finAppInfo)
    }

    /**
     * Unlike the other LaunchInfo calls, this goes straight to handleMessage without a task.
     */
    override fun onAppProcessExit(finAppProcess: LaunchInfo) {
        factory.host.handleMessage(finAppProcess)
    }

    override fun moveToBackground() {
        factory.host.onServiceReady()
    }

    override fun getAppId(): String {
        return factory.finAppInfo.appId
    }

    override fun getPid(): Int {
        return Process.myPid()
    }

    override fun callFunction(finAppProcess: LaunchInfo, script: String, callback: IpcCallback) {
        dispatchToHost(finAppProcess, HostBaseCallFunctionTask(this, script, callback))
    }

    override fun sendEvent(finAppProcess: LaunchInfo, appId: String, result: String) {
        dispatchToHost(finAppProcess, SendEventAction(factory.host, appId, result))
    }

    // 阻塞等待主线程返回结果，等待被中断时返回 true
    override fun queryBooleanOnMainThread(script: String?): Boolean {
        // The one-slot array lets the main-thread task hand its value back to this thread. The
        // latch holds this thread until that value has been written.
        val result = arrayOf<Boolean?>(false)
        val latch = CountDownLatch(1)
        // Must not be called on the main thread. The task is queued on the main looper, and
        // waiting there would keep it from ever running.
        Handler(Looper.getMainLooper()).post(HostBaseCheckBoolTask(result, latch))
        try {
            latch.await()
        } catch (e: Throwable) {
            return true
        }
        // HostBaseCheckBoolTask never stores null, so this returns exactly the value it received.
        return result[0] ?: false
    }

    override fun evaluate(finAppProcess: LaunchInfo, name: String?, data: String?, webViewId: Int, callback: IpcCallback) {
        dispatchToHost(finAppProcess, HostBaseEvaluateTask(this, name, data, webViewId, callback))
    }

    override fun bringTaskToFront() {
        factory.host.moveTaskToFront()
    }

    override fun getPageContent(finAppProcess: LaunchInfo, callback: IpcCallback) {
        dispatchToHost(finAppProcess, EvaluateAction(factory.host, callback))
    }

    override fun callMainProcess(finAppProcess: LaunchInfo, name: String, func: String?, callback: IpcCallback?) {
        dispatchToHost(finAppProcess, MainProcessCallAction(factory.host, name, func, callback))
    }

    override fun closeApplet(finAppProcess: LaunchInfo) {
        dispatchToHost(finAppProcess, CloseAppletAction(factory.host))
    }

    override fun updateUserInfo(userId: String?, channel: String?, avatarUrl: String?, nickName: String?) {
        factory.host.getFinAppConfig().also {
            it.userId = userId
            it.channel = channel
            it.phone = channel
            it.memberUserId = nickName
        }
        // The changed config object is serialized back into the activity intent's "finAppConfig"
        // extra, so code that later reads that extra sees the new values rather than the
        // launch-time ones.
        factory.host.activity.intent.putExtra("finAppConfig", getGSon().toJson(factory.host.getFinAppConfig()))
    }

    override fun handleEvent(finAppProcess: LaunchInfo, eventId: String, data: String) {
        dispatchToHost(finAppProcess, HostBaseEventTask(this, eventId, data))
    }

    /**
     * This is the single entry point for LaunchInfo-bound requests. The host's
     * handleMessageWithCallback receives both the LaunchInfo and tv.
     */
    private fun dispatchToHost(finAppProcess: LaunchInfo, tv: () -> Unit) {
        factory.host.handleMessageWithCallback(finAppProcess, tv)
    }
}
