/*
 * Implements the card media binder's takePhoto. It packs the callback binder, the compress flag,
 * the options and the package name given at construction into a Bundle. It then starts
 * TransitEntryActivity with that bundle under the "data" extra and a camera router action.
 */
package app.core

import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.nearme.common.util.AppUtil
import com.nearme.instant.media.ICardMediaService
import com.nearme.instant.media.ICardTakePhotoCallback
import com.nearme.instant.media.TransitEntryActivity

class PhotoCardService : ICardMediaService.Stub {
    private val packageName: String?

    constructor(mPkg: String?) {
        packageName = mPkg
    }

    override fun takePhoto(callback: ICardTakePhotoCallback?, needCompress: Boolean, options: String) {
        val bundle: Bundle = Bundle()
        // A null callback stores a null binder under the callback key.
        val binder: IBinder? = callback?.asBinder()
        bundle.putBinder(CALLBACK_KEY, binder)
        bundle.putBoolean(NEED_COMPRESS_KEY, needCompress)
        bundle.putString(OPTIONS_KEY, options)
        bundle.putString(PKG_KEY, packageName)
        bundle.putString(
            "_routerAction",
            "router_action_camera"
        )
        val innerIntent: Intent = Intent()
        // The app context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed for
        // startActivity.
        innerIntent.putExtra("data", bundle).setClass(
            AppUtil.getAppContext(),
            TransitEntryActivity::class.java
        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppUtil.getAppContext().startActivity(innerIntent)
    }

    companion object {
        const val PKG_KEY: String = "_pkg"
        const val CALLBACK_KEY: String = "_callback"
        const val NEED_COMPRESS_KEY: String = "_needCompress"
        const val OPTIONS_KEY: String = "_options"
    }
}
