/*
 * Shows a promotional image built from a FloatAdInfoRsp, picking the portrait or landscape picture
 * by orientation. Tapping the background closes it. Tapping the image sends an instant game link
 * to the game engine helper, passes other links to InstantGameSDK.goToApkActivity when the app
 * hall is installed and otherwise shows the hall install guide, then closes. Showing records a
 * display event once per instance, and each close path except dismissWithoutStat records a close
 * event carrying the trace id.
 */
package com.nearme.play.sdk.task.operations

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.garberex.appcompat.orientationutil.COUIOrientationUtil
import com.heytap.game.instant.platform.proto.response.FloatAdInfoRsp
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.InstantGameSDK
import com.nearme.play.sdk.R
import com.nearme.play.sdk.hallguide.HallGuideInstallManager
import com.nearme.play.sdk.quitguide.IGameEngineHelper
import com.nearme.play.sdk.stat.StatMgr
import com.nearme.play.sdk.utils.PackageUtil

import java.net.URLDecoder

class OperationsDialog(
    private val mContext: Context,
    private val floatAdInfoRsp: FloatAdInfoRsp,
    private val mTraceId: String
) : Dialog(mContext, R.style.CommonDialogWithAnim) {

    companion object {
        const val TAG = "OperationsDialog"
        /**
         * These prefixes mark a jump URL as an instant game link for openGame.
         */
        const val OAPS_HOST = "oaps://instant/game/"
        const val HAP_HOST = "hap://game/"
        const val HAP_APP_HOST = "hap://app/"
    }

    /**
     * Makes repeated show calls report display only once.
     */
    private var mIsShowDialogStatSent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_operations, null)
        // Goes through the overridden dismiss, so the close event is reported as the button/close
        // kind.
        contentView.findViewById<View>(R.id.clOperationsContent)!!.setOnClickListener {
            dismiss()
        }
        val ivOperations = contentView.findViewById<ImageView>(R.id.ivOperations)!!
        ivOperations.setOnClickListener {
            val jumpUrl = floatAdInfoRsp.getJumpUrl()
            QGLog.i(TAG, "operationsDialog jumpUrl:$jumpUrl")
            // With an empty URL, the return also skips dismissByClickImg, so the dialog stays
            // open.
            if (TextUtils.isEmpty(jumpUrl)) {
                return@setOnClickListener
            }
            if (isInstantGameUrl(jumpUrl)) {
                openGame(jumpUrl)
            } else {
                // Without the hall, the guide dialog opens with an empty callback, and this dialog
                // still closes below.
                if (PackageUtil.isApKHallExist(mContext)) {
                    var realJumpUrl = jumpUrl
                    //jumpType为109时需要decode一次
                    if (TextUtils.equals(floatAdInfoRsp.getJumpType(), "109")) {
                        realJumpUrl = URLDecoder.decode(jumpUrl, "UTF-8")
                    }
                    QGLog.i(TAG, "goToApkUrl:$realJumpUrl")
                    InstantGameSDK.goToApkActivity(realJumpUrl)
                } else {
                    // 未安装大厅时弹出引导安装弹窗
                    HallGuideInstallManager.getInstance().showGuideDialog(mContext) {

                    }
                }
            }
            // Reached for any non-empty URL, whichever branch ran.
            dismissByClickImg()
        }

        val gameMaskInfo = floatAdInfoRsp.getGameMaskInfo()
        // Read once in onCreate, so the picture matches the orientation at creation.
        val pic = if (COUIOrientationUtil.isPortrait(mContext)) {
            gameMaskInfo.getVerticalPic()
        } else {
            gameMaskInfo.getLandscapePic()
        }
        Glide.with(mContext)
            .load(pic)
            .into(ivOperations)
        setContentView(contentView)
    }

    /**
     * Every dismissal through this override records a close event as the button/close kind.
     */
    override fun dismiss() {
        super.dismiss()
        dismissDialogStat()
    }

    /**
     * isClickPic sets rela_cont_type to picture or button and rela_cont_desc to empty or close; no
     * once-only guard applies here.
     */
    private fun dismissDialogStat(isClickPic: Boolean = false) {
        QGLog.i(TAG, "触发关闭拍脸图埋点")
        StatMgr.getInstance()
            .begin(context, "10_1002", "10_1002_001")
            .add("mod_id", "10")
            .add("page_id", "100")
            .add("cont_type", "mask")
            .add("cont_desc", "activity")
            .add("cont_id", floatAdInfoRsp.getOdsId())
            .add("target_id", floatAdInfoRsp.getEntranceId())
            .add("material_id", floatAdInfoRsp.getContentId().toString())
            .add("rela_cont_type", if (isClickPic) "picture" else "button")
            .add("rela_cont_desc", if (isClickPic) "" else "close")
            .add("trace_id", mTraceId)
            .send()
    }

    /**
     * Bypasses the override via super.dismiss, so only the picture-click close event is sent, not
     * a second one.
     */
    private fun dismissByClickImg() {
        super.dismiss()
        dismissDialogStat(true)
    }

    /**
     * Closes with no close event recorded.
     */
    fun dismissWithoutStat() {
        super.dismiss()
    }

    /**
     * 判断导航跳转是否为游戏跳转链接
     * @param url
     * @return
     */
    private fun isInstantGameUrl(url: String): Boolean {
        return url.startsWith(OAPS_HOST) || url.startsWith(HAP_HOST) || url.startsWith(HAP_APP_HOST)
    }

    private fun openGame(url: String) {
        val uri = Uri.parse(url)
        val scheme = uri.scheme
        val pathSegments = uri.pathSegments
        var pkg: String? = null
        if (pathSegments != null && pathSegments.isNotEmpty()) {
            if (scheme == "hap") {
                pkg = pathSegments[0]
            } else if (scheme == "oaps") {
                pkg = if (pathSegments.size < 2) {
                    null
                } else {
                    pathSegments[1]
                }
            }
        }
        QGLog.w(TAG, "openGame; pkg is $pkg")
        // Without a package nothing launches. fc holds the intent params and an fs copy of the
        // stat fields with nulls replaced by empty strings.
        if (!pkg.isNullOrEmpty()) {
            val intent = HashMap<String, String>()
            intent["g_custom_origin"] = "g_origin_quit_guide"
            intent["m"] = "10113"
            intent["o"] = "0"
            val fs = HashMap<String, String>()
            fs["mod_id"] = "10"
            fs["page_id"] = "100"
            fs["cont_type"] = "mask"
            fs["cont_desc"] = "activity"
            fs["cont_id"] = floatAdInfoRsp.getOdsId() ?: ""
            fs["target_id"] = floatAdInfoRsp.getEntranceId() ?: ""
            fs["material_id"] = floatAdInfoRsp.getContentId()?.toString() ?: ""
            fs["trace_id"] = mTraceId
            val fc = HashMap<String, Any>()
            fc["g_intent_params"] = intent
            fc["fs"] = fs
            val gameEngineHelper = InstantGameSDK.getGameEngineHelper()
            // With a null helper, the tap only closes the dialog.
            if (null != gameEngineHelper) {
                val gameInfo = IGameEngineHelper.GameInfo()
                gameInfo.pkgName = pkg
                gameInfo.gameUrl = url
                gameEngineHelper.startQuickGame(gameInfo, fc)
            }
        }
    }

    override fun show() {
        super.show()
        showDialogStat()
    }

    private fun showDialogStat() {
        if (!mIsShowDialogStatSent) {
            mIsShowDialogStatSent = true
            QGLog.i(TAG, "触发显示拍脸图埋点")
            StatMgr.getInstance()
                .begin(context, "10_1001", "10_1001_001")
                .add("mod_id", "10")
                .add("page_id", "100")
                .add("cont_type", "mask")
                .add("cont_desc", "activity")
                .add("cont_id", floatAdInfoRsp.getOdsId())
                .add("target_id", floatAdInfoRsp.getEntranceId())
                .add("material_id", floatAdInfoRsp.getContentId()?.toString() ?: "")
                .add("trace_id", mTraceId)
                .send()
        }
    }
}
