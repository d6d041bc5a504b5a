/*
 * Handles card preload requests: a request matches when its parsed URI has type 1 and the platform
 * params mark it as a card preload. onReceive validates the request, then preloadCard either
 * reports a ready card at once or schedules an install. While an install runs, the card is marked
 * loading in PreloadManager2 and a delayed handler message carrying an InstallTimeoutTask is
 * pending. The install listener removes that message before reporting, and the success, failure
 * and timeout paths each call markDone. Outcomes reach the caller through Callback2; the returned
 * Int is 0 unless checkRequest rejects the request.
 */
package org.brivirel.dispatch.responder.preload

import android.content.Context
import android.text.TextUtils
import app.core.CardStatParamsHelper
import app.core.PreloadCallbacks
import app.core.PreloadManager2
import app.core.PreloadParamsUtil
import app.core.PreloadTask
import com.nearme.common.proguard.annotations.DoNotProGuard
import org.brivirel.card.api.CardInstallManagerProvider
import org.brivirel.card.api.distribution.CardInstallListener
import org.brivirel.card.api.distribution.CardInstallProvider
import org.brivirel.runtime.ProviderManager
import org.brivirel.statistics.Source

@DoNotProGuard
class CardPreloadResponder : BasePreloadResponder() {

    override fun match(reqUrl: String, platformParams: MutableMap<String, String>?): Boolean {
        // Both conditions must hold; the URI type alone does not select this responder.
        return CardStatParamsHelper.parse(reqUrl).type == 1 &&
                PreloadParamsUtil.isCardPreload(platformParams)
    }

    override fun onReceive(
        context: Context?,
        reqUri: String?,
        deeplinkParams: MutableMap<String, String>?,
        platformParams: MutableMap<String, String>?,
        statParams: MutableMap<String, String>?,
        extendParams: MutableMap<String, String>?,
        callingPackage: String,
        currentTime: Long,
        type: String,
        callback: PreloadCallbacks.Callback2
    ): Int {
        val req = checkRequest(reqUri)
        // A nonzero code from checkRequest is reported with its name from RESULT_NAMES and
        // returned, and no preload is attempted.
        if (req != 0) {
            callback.onResult(req, PreloadTask.RESULT_NAMES[req])
            return req
        }

        // The URI is parsed again here because the result of the parse in match is not kept.
        return preloadCard(CardStatParamsHelper.parse(reqUri!!), callingPackage, callback, type)

    }


    private fun preloadCard(
        entity: CardStatParamsHelper.ParsedUri,
        callingPackage: String,
        callback: PreloadCallbacks.Callback2,
        where: String
    ): Int {
        // Source records the calling package and the request type passed in as where.
        val source = Source()
        source.setPackageName(callingPackage)
        source.setType(where)

        val pkg = entity.getPackage()
        val path = entity.getPath()
        // An empty package, an empty path or a path of exactly "/" is rejected with result code 2
        // through the callback, while the method still returns 0.
        if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(path) || TextUtils.equals("/", path)) {
            callback.onResult(
                2,
                "invalid card uri:" + entity.getRawUri()
            )
            return 0
        }

        val provider =
            ProviderManager.getDefault().getProvider("CardInstallProvider") as CardInstallProvider
        val isCardReady = provider.isCardReady(pkg, path, false, "plat_check_update")
        // A ready card is reported as code 0 without scheduling an install or a timeout.
        if (isCardReady) {
            val code = 0
            callback.onResult(code, PreloadTask.RESULT_NAMES[code])
            return 0
        }

        // card loading
        PreloadManager2.markLoading(pkg, path)
        // The same timeoutTask object is the message obj, so removeMessages(1000, timeoutTask)
        // cancels only this request's timeout.
        val timeoutTask = InstallTimeoutTask(callback, pkg, path)
        // report a timeout if the install has not finished within 60 seconds
        val timeoutMsg = mHandler.obtainMessage(
            1000, timeoutTask
        )
        mHandler.sendMessageDelayed(timeoutMsg, 60000L)
        val installManagerProvider =
            ProviderManager.getDefault()
                .getProvider("CardInstallManagerProvider") as CardInstallManagerProvider
        installManagerProvider.scheduleInstallCard(
            pkg, path,
            null, object : CardInstallListener {
                override fun onInstallSuccess(
                    installedPkg: String,
                    cardPath: String
                ) {
                    // The timeout is cancelled before reporting, so once the install has reported,
                    // the timeout task does not also fire for it.
                    mHandler.removeMessages(
                        1000,
                        timeoutTask
                    )
                    callback.onResult(
                        0,
                        "onInstallResult:" + installedPkg + ", statusCode:0, errorCode:-1"
                    )

                    // On success the loading mark is cleared with the path the installer reported;
                    // the failure branch uses the requested path.
                    PreloadManager2.markDone(pkg, cardPath)
                }

                override fun onInstallFail(
                    installedPkg: String,
                    statusCode: Int,
                    errorCode: Int,
                    errorMsg: String?
                ) {
                    mHandler.removeMessages(
                        1000,
                        timeoutTask
                    )
                    // The installer's statusCode is passed straight through as the result code.
                    callback.onResult(
                        statusCode,
                        "onInstallResult:" + installedPkg + ", statusCode:" + statusCode + ", errorCode:" + errorCode
                    )

                    PreloadManager2.markDone(pkg, path)

                }
            })
        // Returns at once; the result arrives later from the listener or the timeout task.
        return 0
    }

}
