/*
 * Builds Android intents for the applet's screens, mostly by putting arguments into string-keyed
 * extras and then starting the target activity; two helpers return the intent instead of starting
 * it. The app id travels under EXTRA_APP_ID, and the reading helpers at the top pull the id, the
 * title and the JSON form of FinAppInfo back out of an intent, so senders and readers must keep
 * using the same keys. FinAppInfo is written with getGSon().toJson and read with
 * getGSon().fromJson, so both sides depend on the same Gson setup. Helpers typed on Activity need
 * it for scene transitions or for results, while the rest accept any Context.
 */
package com.syvonix.lib.applet.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.annotation.Keep
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.externallib.easyphotos.easyphotos.ui.EasyCameraActivity
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.modules.about.AboutAppletActivity
import com.syvonix.lib.applet.modules.applet_scope.config.AppletScopeManagerConfig
import com.syvonix.lib.applet.modules.applet_scope.ui.AppletScopeLocationSettingActivity
import com.syvonix.lib.applet.modules.applet_scope.ui.AppletScopeManageActivity
import com.syvonix.lib.applet.modules.applet_scope.ui.AppletScopeSettingActivity
import com.syvonix.lib.applet.modules.common.getGSon
import com.syvonix.lib.applet.modules.ext.NotActivityCheck
import com.syvonix.lib.applet.modules.ext.intentOf
import com.syvonix.lib.applet.modules.ext.withCheck
import com.syvonix.lib.applet.modules.feedback.FeedBackAppletActivity
import com.syvonix.lib.applet.modules.feedback.FeedBackCombineHintActivity
import com.syvonix.lib.applet.modules.feedback.FeedBackSubmitActivity
import com.syvonix.lib.applet.modules.feedback.FeedBackSubmitSuccessActivity
import com.syvonix.lib.applet.modules.feedback.FeedBackTypeListActivity
import com.syvonix.lib.applet.modules.mediaviewer.ImageEditeActivity
import com.syvonix.lib.applet.modules.mediaviewer.MediaViewerActivity
import com.syvonix.lib.applet.modules.mediaviewer.MediaViewerData
import com.syvonix.lib.applet.modules.store.FinAppletTypeInfoActivity
import com.syvonix.lib.applet.modules.webview.WebViewActivity

@Keep
const val EXTRA_APP_ID = "EXTRA_APP_ID"

@Keep
fun Intent.getAppId(): String? {
    // Returns null when no extra is stored under the key, and also when the value stored there is
    // not a String.
    return getStringExtra(EXTRA_APP_ID)
}

fun Intent.getAppTitle(): String? {
    return getStringExtra("EXTRA_APP_TITLE")
}

fun Intent.getFinAppInfo(): FinAppInfo? {
    // Returns null both when the extra is absent and when the JSON cannot be parsed; the parse
    // error is only printed, so callers cannot tell the two cases apart.
    return this.getStringExtra("EXTRA_FIN_APP_INFO")?.let {
        try {
            getGSon().fromJson(it, FinAppInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

fun Context.startAboutAppletActivity(appId: String) {
    val intent = intentOf<AboutAppletActivity>().putExtra(EXTRA_APP_ID, appId)
    startActivity(intent)
}

fun Context.startWebViewActivity(
    appId: String,
    isShowTitle: Boolean?,
    url: String,
    title: String? = null,
    type: String = "default",
    finAppInfo: String? = null
) {
    val intent = intentOf<WebViewActivity>().putExtra("url", url).putExtra("title", title)
    startActivity(intent)
}

fun Context.startFeedBackAppletActivity(appId: String) {
    val intent = intentOf<FeedBackAppletActivity>().putExtra(EXTRA_APP_ID, appId)
    startActivity(intent)
}

fun Context.startFeedBackTypeListActivity(appId: String, type: String) {
    val intent = intentOf<FeedBackTypeListActivity>().putExtra(EXTRA_APP_ID, appId).putExtra("QUESTION_TYPE", type)
    startActivity(intent)
}

/**
 * subType defaults to an empty string, so the receiving screen always finds QUESTION_SUB_TYPE_KEY
 * present, even for a question type without a sub-type.
 */
fun Context.startFeedBackSubmitActivity(appId: String, type: String, subType: String = "") {
    val intent = intentOf<FeedBackSubmitActivity>().putExtra(EXTRA_APP_ID, appId).putExtra("QUESTION_TYPE", type)
        .putExtra("QUESTION_SUB_TYPE_KEY", subType)
    startActivity(intent)
}

fun Context.startFeedBackSubmitSuccessActivity(appId: String, type: String) {
    val intent = intentOf<FeedBackSubmitSuccessActivity>().putExtra(EXTRA_APP_ID, appId).putExtra("QUESTION_TYPE", type)
    startActivity(intent)
}


fun Context.startFeedBackCombineHintActivity(appId: String) {
    val intent = intentOf<FeedBackCombineHintActivity>()
    startActivity(intent)
}

/**
 * mediaData may be null and is sent as a parcelable list extra, so MediaViewerData has to be
 * Parcelable for this to compile.
 */
fun Activity.startMediaViewerActivity(
    appId: String,
    mediaData: ArrayList<MediaViewerData>?,
    index: Int,
    mediaFileCacheDir: String,
    sharedView: View? = null
) {
    val intent = Intent(this, MediaViewerActivity::class.java).apply {
        putExtra(EXTRA_APP_ID, appId)
        putParcelableArrayListExtra("mediaData", mediaData)
        putExtra("index", index)
        putExtra("mediaFileCacheDir", mediaFileCacheDir)
    }

    // With a shared view, the launch uses makeSceneTransitionAnimation with the name from the
    // fin_applet_share_element string resource, so the shared element on the receiving screen must
    // carry that same transition name for the animation to line up; without a view, the activity
    // starts with the default transition.
    if (sharedView != null) {
        val transitionName = getString(R.string.fin_applet_share_element)

        val options =
            ActivityOptionsCompat.makeSceneTransitionAnimation(
                this,
                sharedView,
                transitionName
            )
        ContextCompat.startActivity(this, intent, options.toBundle())

    } else {
        startActivity(intent)
    }
}

fun Activity.startImageEditeActivityForResult(
    requestCode: Int,
    appId: String,
    filePath: String,
    cacheDir: String,
    editeMode: String,
    cropScale: String
) {
    val intent = Intent(this, ImageEditeActivity::class.java).apply {
        putExtra(EXTRA_APP_ID, appId)
        putExtra("filePath", filePath)
        putExtra("imgFileCacheDir", cacheDir)
        putExtra("imgEditeMode", editeMode)
        putExtra("imgCropScale", cropScale)
    }
    // The result comes back to this activity's onActivityResult under requestCode, which is why
    // this helper is defined on Activity rather than Context.
    startActivityForResult(intent, requestCode)
}

fun createEasyCameraIntent(context: Context, appId: String): Intent {
    // Hands the intent back unstarted, so the caller decides how to launch the camera screen and
    // how to receive its result.
    return Intent(context, EasyCameraActivity::class.java).apply {
        putExtra(EXTRA_APP_ID, appId)
    }
}

fun Context.startFinAppletTypeInfoActivity(
    appId: String,
    finAppInfo: FinAppInfo,
    isShowTitle: Boolean,
    requestNoDelayStartApplet: Boolean
) {
    startActivity(
        intentOf<FinAppletTypeInfoActivity>()
            .putExtra(EXTRA_APP_ID, appId).putExtra("EXTRA_FIN_APP_INFO", getGSon().toJson(finAppInfo))
            .putExtra("isSingleTask", isShowTitle).putExtra("isSingleProcess", requestNoDelayStartApplet)
            .withCheck(Intent.FLAG_ACTIVITY_NEW_TASK, NotActivityCheck(this)))
}

fun Context.startFinAppletTypeInfoActivity(appId: String, error: Error) {
    startActivity(
        intentOf<FinAppletTypeInfoActivity>()
            .putExtra(EXTRA_APP_ID, appId).putExtra("title", error.title).putExtra("message", error.message)
            .withCheck(Intent.FLAG_ACTIVITY_NEW_TASK, NotActivityCheck(this)))
}

fun Context.startAppletScopeSettingActivity(appId: String, appName: String?) {
    startActivity(createAppletScopeSettingIntent(this, appId, appName))
}

/**
 * Internal, so code inside the module can build this intent without starting it, while
 * startAppletScopeSettingActivity above simply starts it; a null appName makes getAppTitle return
 * null on the receiving side.
 */
internal fun createAppletScopeSettingIntent(context: Context, appId: String, appName: String?): Intent {
    return Intent(context, AppletScopeSettingActivity::class.java).apply {
        putExtra(EXTRA_APP_ID, appId)
        putExtra("EXTRA_APP_TITLE", appName)
    }
}

fun Context.startAppletScopeManageActivity(config: AppletScopeManagerConfig? = null) {
    if (config != null) {
        startActivity(intentOf<AppletScopeManageActivity>())
    } else {
        startActivity(intentOf<AppletScopeManageActivity>())
    }
}

fun Context.startAppletScopeLocationSettingActivity(appId: String) {
    val intent =
        intentOf<AppletScopeLocationSettingActivity>()
    startActivity(intent)
}
