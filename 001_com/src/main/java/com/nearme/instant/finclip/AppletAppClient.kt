/*
 * Launch client for applet deep links: parseUri stores the first path segment in mPackage, and
 * launch records statistics and either opens the applet at once or waits for a matching splash-ad
 * event first. jump parses the URI into an applet request through FinClipHelper, starts it, and
 * forwards the success or error to the "permission_check" ShortcutController when that provider
 * exists. When the context is an Activity, jump finishes it 600 ms later. Alongside each launch,
 * MyRunnable runs on the IO executor to mark app use and refresh the splash-ad flag for mPackage.
 */
package com.nearme.instant.finclip

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.ArrayMap
import androidx.annotation.Keep
import app.core.AdPolicy
import app.core.AppInfoInsertTask
import app.core.AppStateManager
import app.core.AdPosInfo
import app.core.AppPrefs
import app.core.BaseLaunchClient
import app.core.LaunchStatistics
import app.core.ShortcutController
import app.core.SplashAdProxy
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.sdk.api.request.IFinAppletRequest
import com.nearme.common.util.AppUtil
import com.nearme.instant.common.utils.LogUtility
import org.brivirel.common.executors.Executors
import org.brivirel.runtime.ProviderManager
import org.brivirel.statistics.LaunchFromProvider

/**
 * The FinClip applet client implementation class. That is used to handle the jump request for
 * urls starting with hap://applet/, the first path segment is treated as applet id.
 */
@Keep
class AppletAppClient : BaseLaunchClient() {
  /**
   * Main-looper handler, so listener registration and the delayed Activity finish run on the UI
   * thread.
   */
  val mHandler = Handler(Looper.getMainLooper())

  override fun launch(context: Context, intent: Intent) {
      val from = intent.getStringExtra("EXTRA_FROM")
      val callingPkg = intent.getStringExtra("EXTRA_CALLING_PKG")
      val origin = intent.getStringExtra("EXTRA_ORIGIN")
      val launchSession = intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID")
      // Only launches whose action is ACTION_ON_STACK record the "onstack" launch type for this
      // session.
      if (TextUtils.equals(intent.action, ACTION_ON_STACK)) {
          // record the launch type when launched from the on-stack entry
          (ProviderManager.getDefault().getProvider("LaunchFromProvider") as LaunchFromProvider).putValue(
              launchSession,
              "E_launch_type",
              "onstack"
          )
      }
      LaunchStatistics.recordStatParams(
          mPackage, intent, from, mStatParamsFromUri, callingPkg, origin
      )
      // The intent must carry data; the !! throws when it is missing.
      val uri = intent.data!!
      //check the uri's extended fields to decide whether show splash ad
      if (context is Activity) {
          // When this returns true, the jump is deferred until the splash listener sees a closing
          // event; otherwise the applet opens at once.
          if (initSplashAdParams(intent, mPackage, "", uri.toString())) {
              val listener: SplashAdProxy.SplashListener = object : SplashAdProxy.SplashListener {
                  override fun onEvent(code: String?, cpm: String?, adId: String?) {
                      val sb = StringBuilder()
                      sb.append("code=")
                          .append(code)
                          .append(",cpm=")
                          .append(cpm)
                          .append(",adId=")
                          .append(adId)
                          .append(",session=")
                          .append(launchSession);
                      // Only codes "-100" or "200" whose adId equals this launch's session trigger
                      // the jump; for example, code "200" with adId "s1" in session "s1" jumps,
                      // while the same code with adId "s2" belongs to another launch and is
                      // ignored.
                      if ((TextUtils.equals(code, "-100") || TextUtils.equals(
                              code,
                              "200"
                          )) &&
                          TextUtils.equals(adId, launchSession)
                      ) {
                          // jump to final action after splash ad page closed
                          jump(mShowWhenLocked, uri, intent, context)
                          // The listener removes itself after jumping, so one ad close leads to
                          // one jump.
                          SplashAdProxy.getInstance().postRemoveListener(this)
                      }
                  }
              }
              // Registration is posted to the main thread instead of being done inline.
              mHandler.post { SplashAdProxy.getInstance().postAddListener(listener) }
          } else {
              jump(mShowWhenLocked, uri, intent, context)
          }
      } else {
          // 非activity，一般是service等，这样，直接打开这种跳过广告
          jump(mShowWhenLocked, uri, intent, context)
      }
      // Runs on every launch path, in parallel with the jump and any pending splash ad.
      Executors.io().execute(MyRunnable())
  }

  internal fun jump(wakeUnlock: Boolean, uri: Uri, intent: Intent, context: Context) {
    LogUtility.w(TAG, "jump $uri")
      val extraParams: MutableMap<String, String?> = ArrayMap()
      // The age range is forwarded to the applet request only when the intent carries it.
      val ageRange = intent.getStringExtra(PARAMS_MINOR_MODE_AGE_RANGE)
      if (ageRange != null) {
          LogUtility.w(TAG, "add age range:$ageRange")
          extraParams[PARAMS_MINOR_MODE_AGE_RANGE] = ageRange
      }
    val helper = FinClipHelper
    val request = helper.parseAppletRequest(uri, extraParams)
    // When parsing yields null, nothing is started and the Activity is not finished here.
    if (request != null) {
      if (intent.action == ACTION_ON_STACK) {
        // On-stack launches force single task mode for the applet.
        request.taskMode = IFinAppletRequest.TaskMode.SINGLE
      }
        request.isWakeUnlock = wakeUnlock
        val launchSession = intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID");
        // The session extra is required here: the !! throws when EXTRA_LAUNCH_GLOBAL_SESSION_ID is
        // absent.
        helper.startApplet(
                mPackage, context, AppUtil.getAppContext() as Application, request,
                mapOf("E_session_id" to launchSession!!),
                object : FinCallback<String> {
                    // Success forwards status 0 with the returned data; onError below forwards
                    // status 1 with the error text, and both skip forwarding when the provider is
                    // absent.
                    override fun onSuccess(data: String?) {
                        LogUtility.w(TAG, "onSuccess $data")
                        val check =
                            ProviderManager.getDefault().getProvider("permission_check") as ShortcutController?
                        check?.forwardIntent(intent, AppUtil.getAppContext(), launchSession,  0, data)
                    }

                    override fun onError(errorCode: Int, errMsg: String?) {
                        LogUtility.e(TAG, "onError $errorCode, $errMsg")
                        val check =
                            ProviderManager.getDefault().getProvider("permission_check") as ShortcutController?
                        check?.forwardIntent(intent, AppUtil.getAppContext(), launchSession, 1, "errorCode=$errorCode,errMsg=$errMsg")
                    }

                    override fun onProgress(progress: Int, msg: String?) {
                    }

                }
        )
        if (context is Activity) {
            // The Activity is closed 600 ms after the applet start is requested, unless it is
            // already finishing or destroyed.
            mHandler.postDelayed(Runnable {
                if (!context.isDestroyed && !context.isFinishing) {
                    LogUtility.w(TAG, "finish:" + context.javaClass.simpleName)
                    context.finish()
                }
            }, 600)
        }
    }
  }


  override fun parseUri(intent: Intent, uri: Uri) {
    mPackage = uri.pathSegments[0]
    parseParams(uri)
  }

  override fun getPrefixes(): Array<String> {
    return DEEP_LINK_PREFIXES
  }

  override fun needLauncherId(): Boolean {
    return false
  }

  override fun intercept(): Boolean {
    return false
  }

  /**
   * Marks that an app was used, runs AppInfoInsertTask synchronously with the stored vId, and
   * enables the splash ad only when the response is valid and has a non-empty url.
   */
  private inner class MyRunnable : Runnable {
    override fun run() {
        AppPrefs.setHasUseApp()
        val result: AdPosInfo = AppStateManager.getInstance().getAppInfo(mPackage)
        val insertResponse =
            AppInfoInsertTask(mPackage, result.getVId()).onTask()
        val match =
            insertResponse.isInfoValid && !TextUtils.isEmpty(
                insertResponse.url
            )
        AdPolicy.setSplashValid(mPackage, match)
    }
  }

  companion object {
    const val TAG = "AppletAppClient"
    const val ACTION_ON_STACK = "android.intent.action.instant.on_stack"
    private const val PARAMS_MINOR_MODE_AGE_RANGE = "minorModeAgeRange"
    private val DEEP_LINK_PREFIXES = arrayOf(
    "hap://applet/"
    )

    /**
     * Public read access to the same prefix array that getPrefixes returns.
     */
    val deepLinkPrefixes: Array<String>
      get() = DEEP_LINK_PREFIXES
  }
}
