/*
 * Shows server-sent announcement popups over a game activity, limits how often each may appear per
 * day, caches breakdown popup payloads per package and version, and sends statistics for these
 * screens. showAnnounce picks a handler by the PopupRsp subtype. Each handler checks the payload
 * and asks shouldShowAnnounce, which reads a stored record and sets announceShowCount. It then
 * builds a dialog whose show or dismiss listener adds one to that count and writes the record back
 * through saveSubscribeRecord, and hands the dialog to runAfterSplash. The singleton fields
 * announceShowCount, announceId and currentAppId are shared by all popups, so each popup's
 * throttle check must run before its listener increments the count, and the report methods read
 * whichever announceId was set last.
 */
package com.nearme.instant.quickgame.announce

import app.core.AnnounceRecord
import app.core.GameStatManager as GameStatisticsManager
import app.core.SubscribeRequest
import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.heytap.instant.game.web.proto.popup.BreakdownPopupRsp
import com.heytap.instant.game.web.proto.popup.PopupRsp
import com.heytap.instant.game.web.proto.popup.RefundPopupRsp
import com.heytap.instant.game.web.proto.popup.SubscribePopupRsp
import com.heytap.instant.game.web.proto.popup.TextPopupRsp
import com.heytap.instant.game.web.proto.popup.UserGameBanPopupRsp
import com.nearme.instant.quickgame.GameActivity
import com.nearme.instant.quickgame.activity.GameFaultPublishActivity
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.account.QuickLoginManager
import com.nearme.play.sdk.announce.GameBanRecord
import com.nearme.play.sdk.announce.PublishOffDialog
import com.nearme.play.sdk.announce.SubscribeDialog
import com.nearme.play.sdk.announce.TextAnnounceDialog
import com.nearme.play.sdk.card.ResourceDto
import com.nearme.play.sdk.card.XGameDto
import com.nearme.play.sdk.splash.GameLoadPageProxy
import com.nearme.play.sdk.stat.StatPositionData
import com.nearme.play.sdk.stat.StatUtil
import com.nearme.play.sdk.utils.HandlerUtil
import com.nearme.play.sdk.utils.KVUtil
import com.nearme.play.sdk.webview.H5WebActivity
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

object GameAnnounceManager {
    internal val TAG = "GameAnnounceManager"
    private const val announceSpFile = "sp_gam_rf"
    private const val breakDownSpFile = "sp_gam_fat"
    private const val breakDownKeyPrefix = "gA_fat"
    /**
     * Daily display count for the popup being shown: shouldShowAnnounce loads it from the record,
     * and the listeners add one before saving. It is shared by every popup, so a second check
     * before the first dialog is counted overwrites it.
     */
    internal var announceShowCount = 0

    /**
     * Show methods set this to the popup's popupId, which may be null. Reports build page ids as
     * "gonggao" plus this value, so a null gives "gonggaonull".
     */
    internal var announceId: Long? = 0 //服务器返回给上报用
    internal var currentAppId: String? = ""

    /**
     * currentAppId is passed to the fault publish page and used as relativeAppId in resource
     * exposure reports.
     */
    fun setCurrentAnnounce(currentAppId: String?, announceId: Long?) {
        this.currentAppId = currentAppId
        this.announceId = announceId
    }

    /**
     * Only a GameActivity is handled, because its package, task mode and launch source feed every
     * branch. Subscribe popups are always flagged as quick game, and unmatched subtypes are
     * ignored.
     */
    fun showAnnounce(activity: Activity, serverDataObject: PopupRsp) {
        if (activity !is GameActivity) return
        when(serverDataObject){
            is RefundPopupRsp -> {
                QGLog.d(TAG,"showAnnounce; data is $serverDataObject")
                showRefundPopup(activity,activity.gamePackage,serverDataObject,activity.isOneTask)
            }
            is TextPopupRsp -> {
                QGLog.d(TAG,"showAnnounce; data is $serverDataObject")
                showTextPopup(activity,activity.gamePackage,serverDataObject,activity.isOneTask)
            }
            is SubscribePopupRsp -> {
                QGLog.d(TAG,"showAnnounce; data is $serverDataObject")
                showSubscribePopup(activity,activity.gamePackage,true,serverDataObject)
            }
            is UserGameBanPopupRsp -> {
                QGLog.d(TAG,"showAnnounce; data is $serverDataObject")
                showGameFaultActivity(activity,serverDataObject,activity.gamePackage,activity.launchFrom,activity.isOneTask)
            }
            else -> {
                //nothing to do
            }
        }
    }

    fun showBreakdownActivity(activity: Activity,serverDataObject: BreakdownPopupRsp,currentPkg: String,currentVid: String,currentFrom: String?,isOneTaskMode: Boolean){
        // Only wraps the arguments in a closure and defers it through runAfterSplash, so it waits
        // out a showing splash ad.
        runAfterSplash(GameAnnounceManagerShowGameFaultActivityClosure(
            serverDataObject,
            activity,
            currentPkg,
            currentFrom,
            isOneTaskMode,
            currentVid
        ))
    }

    fun showGameFaultActivity(activity: Activity,serverDataObject: UserGameBanPopupRsp,currentPkg: String,currentFrom: String?,isOneTaskMode: Boolean){
        // A serialization failure becomes an empty string, which the check below turns into an
        // early return.
        val json = try {
                Gson().toJson(serverDataObject)
            } catch (e:Exception){
                ""
            }
        if (json.isNullOrEmpty()){
            return
        }
        QGLog.d(TAG,"showGameFaultActivity; try start fault activity")
        // Only when the fault page reports that it started are the popup id recorded, the game
        // task finished and the ban JSON saved under the package and the current user's uid.
        if(GameFaultPublishActivity.startGameFaultPublish(activity,json,currentPkg,currentAppId,currentFrom,
                isOneTaskMode,GameFaultPublishActivity.userBanType)){
            announceId = serverDataObject.popupId
            if (activity is GameActivity) {
                activity.finishAndRemoveTask()
            }
            GameBanRecord.saveBanInfo(currentPkg,QuickLoginManager.getInstance().uid,json)
        }
    }


    fun showSubscribePopup(
        activity: Activity,
        currentPkg: String,
        isQuickGame: Boolean,
        subscribePopupRsp: SubscribePopupRsp,
    ) {
        // Device-login users never get a subscribe popup.
        if (QuickLoginManager.getInstance().deviceLogin) {
            QGLog.d(TAG, "showGameSubscribeAnnouncement; device login no subscribe")
            return
        }
        val title = subscribePopupRsp.title
        val content = subscribePopupRsp.content
        if (title.isNullOrEmpty() || content.isNullOrEmpty()) {
            QGLog.d(TAG, "showGameSubscribeAnnouncement; part info is null")
            return
        }
        val subPkg = subscribePopupRsp.subscribePkgName
        // A null subscribeAppId becomes an empty string, so the throttle key then ends in a bare
        // underscore.
        val subAppId = subscribePopupRsp.subscribeAppId?.toString() ?: ""

        // Missing fields default to type 2001 and id 1. With showCount defaulting to 0, a popup
        // with no record still shows once, but a record dated today with showTimes 0 fails 0 < 0
        // and is suppressed.
        val announceType = subscribePopupRsp.code ?: 2001
        val announceId = subscribePopupRsp.popupId ?: 1L
        val maxShowTime = subscribePopupRsp.showCount ?: 0

        // The throttle key uses the subscribed app id, not the current package as the text and
        // refund popups do, so records are kept per subscribed app.
        if(!shouldShowAnnounce(activity,announceType,announceId,subAppId,maxShowTime)){
            return
        }

        val iconUrl = subscribePopupRsp.picUrl
        if (iconUrl.isNullOrEmpty() || !iconUrl.startsWith("http")) {
            QGLog.d(TAG, "showGameSubscribeAnnouncement; icon url is null or not http,will not show")
        }
        // Assigned only after the throttle passes, so a suppressed popup leaves the report page id
        // unchanged.
        this.announceId = subscribePopupRsp.popupId

        val dialog = SubscribeDialog(activity)
        val quickLoginManager = QuickLoginManager.getInstance()
        val counterRef = AtomicReference<Int?>()
        DelayedDialogLoginListener(dialog)
        AccountLoginListener2(activity,announceType,announceId,currentPkg,subPkg,subAppId)
        // Cancel reports a "no" click with no result. Confirm dismisses and subscribes, logging in
        // first if needed. The show listener counts the display.
        dialog.setPublishTitle(title)
            .setPublishContent(content, iconUrl)
            .setPublishLeftButton("不用了"){_,_ -> onSubscribeCancel(dialog,currentPkg)}
            .setPublishRightButton("我要预约"){_,_ ->
                onSubscribeConfirm(dialog,quickLoginManager,activity,announceType,announceId,currentPkg,subPkg,subAppId)
            }.setPublishShowListener {
                onSubscribeShow(activity,announceType,announceId,subAppId, currentPkg)
            }.setPublishDismissListener {
                onSubscribeDismiss()
            }
        // Display is deferred through runAfterSplash, so the dialog may appear up to 6 seconds
        // later.
        runAfterSplash(GameAnnounceManagerShowGameSubscribeAnnouncementClosure5(quickLoginManager, isQuickGame, counterRef, activity, dialog))
    }

    fun showRefundPopup(
        activity: Activity,
        currentPkg: String,
        refundPopupRsp: RefundPopupRsp,
        isTaskAnnounce: Boolean
    ){
        val title = refundPopupRsp.title
        val content = refundPopupRsp.content
        val footer = refundPopupRsp.footer
        if (title.isNullOrEmpty() || content.isNullOrEmpty()) {
            QGLog.d(TAG, "showGameOffAnnouncement; part info is null")
            return
        }
        // Missing fields default to type 1002 and id 2. A showCount of 0 means only a popup with
        // no record for today can appear.
        val type = refundPopupRsp.code ?: 1002
        val announceId = refundPopupRsp.popupId ?: 2L
        val maxShowTime = refundPopupRsp.showCount ?: 0
        val lbText = refundPopupRsp.leftButton?.buttonName
        val leftType = refundPopupRsp.leftButton?.type
        // A jump-type left button (type 1) aborts the popup. The right button must also carry a
        // type, or nothing is shown.
        if (leftType != null && leftType==1 ){
            QGLog.d(TAG,"showGameOffAnnouncement; left button is jump type , this is not the design")
            return
        }
        val rbText = refundPopupRsp.rightButton?.buttonName
        val rightType = refundPopupRsp.rightButton?.type
        if (rightType == null){
            QGLog.d(TAG,"showGameOffAnnouncement; right button is null")
            return
        }
        if (!shouldShowAnnounce(activity,type,announceId,currentPkg,maxShowTime)){
            return
        }
        this.announceId = refundPopupRsp.popupId

        val dialog = PublishOffDialog(activity)
        dialog.setPublishTitle(title)
            .setPublishContent(content,footer)
            .setPublishLeftButton(lbText?:"取消"){ _, _ ->
                dialog.publishDismiss()
                //取消不上报
            }
            .setPublishRightButton(rbText?:"确认"){ _, _ ->
                dialog.publishDismiss()
                // Right button type 1 opens its http URL 150 ms after dismissal. Other types only
                // dismiss, and the dismiss listener counts the display.
                if (rightType==1){
                    val jumpUrl = refundPopupRsp.rightButton?.jumpContent
                    if (jumpUrl.isNullOrEmpty() || !jumpUrl.startsWith("http")){
                        QGLog.e(TAG,"showGameOffAnnouncement; jump url is null or not http start")
                    }else{
                        HandlerUtil.getInstance().subHandler.postDelayed({
                            openReturnH5Page(activity,jumpUrl,isTaskAnnounce)
                        },150L)
                    }
                }
            }.setPublishDismissListener {
                onOffDialogDismiss(activity, type, announceId, currentPkg)
            }
        runAfterSplash(GameAnnounceManagerShowGameOffAnnouncementClosure4(activity,dialog))
    }

    fun showTextPopup(
        activity: Activity,
        currentPkg: String,
        testPopupRsp: TextPopupRsp,
        isTaskAnnounce: Boolean
    ){
        val title = testPopupRsp.title
        val content = testPopupRsp.content
        val footer = testPopupRsp.footer
        if (title.isNullOrEmpty() || content.isNullOrEmpty()) {
            QGLog.d(TAG, "showGameTextAnnouncement; part info is null")
            return
        }
        // Defaults are type 1003 and id 3. A missing button type becomes -1, so a click then only
        // dismisses.
        val type = testPopupRsp.code ?: 1003
        val announceId = testPopupRsp.popupId ?: 3L
        val maxShowTime = testPopupRsp.showCount ?: 0
        val lbText = testPopupRsp.buttonRsp?.buttonName
        val leftType = testPopupRsp.buttonRsp?.type ?: -1
        // The single button is required, so a popup without a button name is never shown.
        if (lbText.isNullOrEmpty()){
            QGLog.d(TAG,"showGameTextAnnouncement; left button name is null")
            return
        }
        if (!shouldShowAnnounce(activity,type,announceId,currentPkg,maxShowTime)){
            return
        }
        this.announceId = testPopupRsp.popupId

        val dialog = TextAnnounceDialog(activity)
        dialog.setPublishTitle(title)
            .setPublishContent(content,footer)
            .setPublishCenterButton(lbText){ _,_ ->
                onTextButtonClick(dialog,leftType,testPopupRsp,activity,isTaskAnnounce)
            }.setPublishDismissListener {
                onTextDialogDismiss(activity, type, announceId, currentPkg)
            }
        runAfterSplash(GameAnnounceManagerShowGameTextAnnouncementClosure3(activity,dialog))
    }

    fun removeBreakDownInfo(context: Context, currentPkg:String, currentVid:String){
        // Keys are two-level: "gA_fat_<pkg>" holds the cached vid, and "gA_fat_<pkg>_<vid>" holds
        // the JSON. The removed entry is the one for the stored vid, and nothing is removed when
        // no vid is stored.
        val key = "${breakDownKeyPrefix}_$currentPkg"
        val preference = KVUtil.getSharedPreferences(context, breakDownSpFile)
        val oldVid = preference.getString(key, "")
        if (!oldVid.isNullOrEmpty()){
            val oldKey = "${key}_$oldVid"
            preference.edit().remove(key).remove(oldKey).apply()
            QGLog.d(TAG, "removeBreakDownInfo; $oldKey")
        }
    }

    /**
     * Needs a stored vid for the package, then reads JSON under the vid key built from currentVid.
     * It returns null when no vid is stored, when the JSON is malformed, or when Gson yields null,
     * as it does for an empty entry.
     */
    fun getBreakDownInfo(context: Context, currentPkg:String, currentVid:String): BreakdownPopupRsp? {
        val key = "${breakDownKeyPrefix}_$currentPkg"
        val vidKey = "${key}_$currentVid"
        val oldVid = KVUtil.getString(context, breakDownSpFile,key, "")
        if (oldVid.isNullOrEmpty()){
            QGLog.d(TAG, "getBreakDownInfo; $key is null")
            return null
        }
        val strJson = KVUtil.getString(context, breakDownSpFile, vidKey, "")
        val parseObj = try {
            Gson().fromJson(strJson, BreakdownPopupRsp::class.java)
        } catch (e: JsonSyntaxException) {
            QGLog.d(TAG,"getBreakDownInfo; js format fail")
            null
        }
        if (parseObj == null){
            QGLog.d(TAG,"getBreakDownInfo; cache object is null")
            return null
        }
        QGLog.d(TAG,"getBreakDownInfo; $vidKey")
        return parseObj
    }

    /**
     * Skips the write when the stored vid already equals currentVid. Otherwise it repoints the
     * package key and writes the new entry. Example: stored "7", saving "8" leaves the pointer at
     * "8", and both the _7 and _8 entries stay.
     */
    internal fun saveBreakDownInfo(context: Context, currentPkg:String, currentVid:String, info: String){
        val key = "${breakDownKeyPrefix}_$currentPkg"
        val vidKey = "${key}_$currentVid"
        val preference = KVUtil.getSharedPreferences(context, breakDownSpFile)
        val oldVid = preference.getString(key, "")
        val notNullOldVid = !oldVid.isNullOrEmpty() //跟当前拉取的版本是否一致
        val isSameVid = notNullOldVid && oldVid == currentVid
        if (isSameVid){
            //说明已经是最新的缓存了
            QGLog.d(TAG, "saveBreakDownInfo; already has $vidKey")
            return
        }
        //保存当前拉取的版本号，以及配置
        preference.edit().putString(key,currentVid).putString(vidKey,info).apply()
        QGLog.d(TAG, "saveBreakDownInfo; $vidKey")
    }

    private fun shouldShowAnnounce(
        context: Context,
        announceType: Int,
        popId: Long,
        appId: String,
        showCount: Int,
    ): Boolean {
        // Same layout as the key in saveSubscribeRecord. Example: type 1003, id 3, package "a.b"
        // gives "gat_1003_3_a.b".
        val key = "gat_${announceType}_${popId}_$appId"
        val value = KVUtil.getString(context, announceSpFile,key, "")
        // A missing or unparsable record means the popup was never counted, so the count restarts
        // at 0 and the popup shows.
        if (value.isNullOrEmpty()) {
            announceShowCount = 0
            QGLog.d(
                TAG,
                "getAnnounceShouldShow; announce type $announceType show this announce sp is null, so re true"
            )
            return true
        }
        val record = AnnounceRecord.parse(value)
        if (record == null) {
            announceShowCount = 0
            QGLog.d(
                TAG,
                "getAnnounceShouldShow; announce type $announceType show this announce sp parse fail ,so re true"
            )
            return true
        }
        // Once a record is marked subscribed, that key is suppressed on every later day.
        if (record.hasSubscribed) {
            QGLog.d(
                TAG,
                "getAnnounceShouldShow; announce type $announceType show subscribe game has ok ,so re false"
            )
            return false
        }
        //不是订阅游戏的时候
        val sdf = SimpleDateFormat("yyyy_MM_dd", Locale.CHINA)
        val localRecordDate: String = record.gameHasShowDate
        val localDateTime = try {
            sdf.parse(localRecordDate)?.time
        } catch (e: ParseException) {
            null
        }
        val currentTime = System.currentTimeMillis()
        val currentDate = sdf.format(Date(currentTime))
        // Example: showCount 2 and a record dated today with showTimes 1 gives true and count 1.
        // Dismissal then saves 2, so the next check, 2 < 2, returns false.
        if (currentDate == localRecordDate) {
            return if (record.showTimes < showCount) {
                announceShowCount = record.showTimes
                //i. 当天弹窗次数，小于配置表的次数，则展示
                QGLog.d(
                    TAG,
                    "getAnnounceShouldShow; announce type $announceType show $announceShowCount time < $showCount ,so re true"
                )
                true
            } else {
                //ii. 当天弹窗次数，大于等于配置表的次数，则不展示
                QGLog.d(
                    TAG,
                    "getAnnounceShouldShow; announce type $announceType show hs ${record.showTimes} time >= $showCount,so re false"
                )
                false
            }
        } else {
            //iii. 否则 （跨天) 则展示，更新次数
            if (localDateTime!=null && currentTime > localDateTime){
                announceShowCount = 0
                QGLog.d(
                    TAG,
                    "getAnnounceShouldShow; announce type $announceType show new day hs $announceShowCount time < $showCount ,so re true"
                )
            }else{
                announceShowCount = 0
                QGLog.d(
                    TAG,
                    "getAnnounceShouldShow; announce type $announceType show this day is record day before ? is impossible ,but will return true"
                )
            }
            return true
        }
    }

    //region listener
    private fun onTextDialogDismiss(activity: Activity, type: Int, announceId: Long, currentPkg: String) {
        // Adds one to the count loaded by shouldShowAnnounce and rewrites the record with today's
        // date and hasSubscribed false.
        announceShowCount += 1
        saveSubscribeRecord(activity,type,announceId,currentPkg,announceShowCount,false)
    }

    /**
     * Type 1 opens an http URL after 150 ms, type 3 closes the activity after dismissal, and other
     * types only dismiss.
     */
    private fun onTextButtonClick(dialog: TextAnnounceDialog, leftType: Int, testPopupRsp: TextPopupRsp, activity: Activity, isTaskAnnounce: Boolean) {
        dialog.publishDismiss()
        if (leftType == 1) {
            val jumpUrl = testPopupRsp.buttonRsp?.jumpContent
            if (!jumpUrl.isNullOrEmpty() && jumpUrl.startsWith("http")) {
                HandlerUtil.getInstance().subHandler.postDelayed({
                    openReturnH5Page(
                        activity,
                        jumpUrl,
                        isTaskAnnounce
                    )
                }, 150L)
            }
        } else if (leftType == 3) {
            activity.finish()
        }
    }

    private fun onSubscribeCancel(dialog: SubscribeDialog, currentPkg: String) {
        dialog.publishDismiss()
        reportSubscribeClick(currentPkg, false, null)
    }

    private fun onSubscribeShow(activity: Activity, announceType: Int, announceId: Long, subAppId: String, currentPkg: String) {
        // Subscribe popups are counted when shown rather than when dismissed. The record is saved
        // under the subscribed app id, and an exposure is reported.
        announceShowCount += 1
        saveSubscribeRecord(activity,announceType,announceId,subAppId,announceShowCount,false)
        reportSubscribeExposure(currentPkg)
    }

    private fun onSubscribeDismiss() {
        //取消预约位于上面，跟这里没关系
    }

    private fun onOffDialogDismiss(activity: Activity, type: Int, announceId: Long, currentPkg: String) {
        announceShowCount += 1
        saveSubscribeRecord(activity,type,announceId,currentPkg,announceShowCount,false)
    }

    internal fun saveSubscribeRecord(context:Context, type: Int, announceId: Long, info: String, count : Int,hasSubscribed:Boolean){
        // This key must match the one shouldShowAnnounce reads, and each save replaces the whole
        // record. Saving with hasSubscribed true suppresses that key for good.
        val saveKey = "gat_${type}_${announceId}_$info"
        val value = AnnounceRecord.createJsonString(
            info,
            count,
            SimpleDateFormat("yyyy_MM_dd", Locale.CHINA).format(Date()),
            hasSubscribed
        )
        QGLog.d(TAG, "setGameSubscribeShouldShow; save $value")
        KVUtil.putString(context, announceSpFile,saveKey, value)
    }

    //endregion

    //region report
    //上报运维游戏角标点击
    fun reportGameIconClick(currentPkg: String?,activeType: Int, subScribeResult:Int, game: XGameDto) {
        // Page id is "1006" for the user-ban type and otherwise "gonggao" plus the current
        // announceId. pos carries the subscribe result number.
        val gsm = GameStatisticsManager.getInstance()
        val paramMap = mutableMapOf<String, String>()

        paramMap["module_id"] = "40"
        val pageIdValue = if (activeType == GameFaultPublishActivity.userBanType) {
            "1006"
        } else {
            "gonggao$announceId"
        }
        paramMap["page_id"] = pageIdValue
        paramMap["pos"] = subScribeResult.toString()
        paramMap["target_id"] = ""
        paramMap["source_key"] = ""
        paramMap["trace_id"] = ""
        paramMap["experiment_id"] = ""
        paramMap["p_k"] = game.gameInfo.pkgName
        paramMap["app_id"] = game.gameInfo.appId
        paramMap["opt_obj"] = game.gameInfo.vid.toString()
        paramMap["click_type"] = "icon"

        gsm.reportAsync(currentPkg?:"", "2030", "303", 0L, paramMap)
    }

    //上报卡片曝光
    fun reportResourceExposure(currentPkg: String?,activeType: Int, cards: List<ResourceDto>?) {
        val gsm = GameStatisticsManager.getInstance()
        val paramMap = mutableMapOf<String, String>()

        paramMap["module_id"] = "40"
        val pageIdValue = if (activeType == GameFaultPublishActivity.userBanType) {
            "1006"
        } else {
            "gonggao$announceId"
        }
        paramMap["page_id"] = pageIdValue
        // 应用数据
        val data = if (cards != null && cards.isNotEmpty()) {
            val ls = arrayListOf<StatPositionData>()
            cards.forEach { cardDto ->
                val posData = StatPositionData().apply {
                    if (cardDto is XGameDto) {
                        val gameInfo = cardDto.gameInfo
                        moduleId = paramMap["module_id"]
                        pageId = paramMap["page_id"]
                        rankId = "0"
                        rankPosition = "0"
                        versionId = gameInfo.vid.toString()
                        // 游戏卡片传index
                        positionInParent = cards.indexOf(cardDto).toString()
                        odsId = "0"
                        srcKey = "0"
                        relativeAppId = this@GameAnnounceManager.currentAppId
                        appid = gameInfo.appId
                    }
                }
                ls.add(posData)
            }
            StatUtil.convertDataV2(ls)
        } else {
            ""
        }
        paramMap["opt_obj"] = data

        gsm.reportAsync(currentPkg?:"", "1003", "902", 0L, paramMap)
    }

    //上报进入游戏拦截页面
    fun reportInterdictionExposure(currentPkg: String?) {
        // Uses the fixed ban page id 1006 whatever popup was last shown.
        val gsm = GameStatisticsManager.getInstance()
        val paramMap = mutableMapOf<String, String>()

        paramMap["mod_id"] = "40"
        paramMap["page_id"] = "1006"
        paramMap["cont_type"] = "popup"
        paramMap["cont_desc"] = "interdiction"

        gsm.reportAsync(currentPkg?:"", "10_1001", "10_1001_001", 0L, paramMap)
    }

    /**
     * clickSubscribe: true-表示点击立即预约按钮; false-点击取消预约
     * subscribeResult: false-失败;true-成功
     */
    internal fun reportSubscribeClick(currentPkg: String?,clickSubscribe:Boolean,subscribeResult:Boolean?) {
        val gsm = GameStatisticsManager.getInstance()
        val paramMap = mutableMapOf<String, String>()

        paramMap["mod_id"] = "40"
        paramMap["page_id"] = "gonggao$announceId"
        paramMap["cont_type"] = "popup"
        paramMap["cont_desc"] = "subscribe"
        paramMap["rela_cont_type"] = "button"
        paramMap["rela_cont_desc"] = if(clickSubscribe){"yes"}else{"no"}
        // The cancel path passes null, so result is sent as an empty string instead of succeeded
        // or failed.
        if (subscribeResult==null){
            paramMap["result"] = ""
        }else{
            paramMap["result"] = if(subscribeResult){"succeeded"}else{"failed"}
        }

        gsm.reportAsync(currentPkg?:"", "10_1002", "10_1002_001", 0L, paramMap)
    }


    private fun reportSubscribeExposure(currentPkg: String?){
        val gsm = GameStatisticsManager.getInstance()
        val paramMap = mutableMapOf<String, String>()

        paramMap["mod_id"] = "40"
        paramMap["page_id"] = "gonggao$announceId"
        paramMap["cont_type"] = "popup"
        paramMap["cont_desc"] = "subscribe"

        gsm.reportAsync(currentPkg?:"", "10_1001", "10_1001_001", 0L, paramMap)
    }

    //endregion

    //region login and subscribe method
    internal fun requestSubscribe(activity: Activity,type:Int,announceId:Long,info:String,subPkgName: String,subAppId: String){
        // Uses the current platform token. The listener receives the record key parts so the
        // result can be tied back to the popup.
        val tk = QuickLoginManager.getInstance().platToken
        val subItem = SubscribeRequest(subPkgName, subAppId,tk)
        subItem.request(SubscribeResultListener(activity, info,type,announceId,subAppId))
    }

    private fun loginThenSubscribe(activity: Activity, type:Int, announceId:Long, info:String, subPkgName: String, subAppId: String){
        // Runs the same subscribe arguments through the login flow's success listener.
        QuickLoginManager.getInstance().login(activity,info,false,true, LoginSuccessListener(activity, type, announceId, info, subPkgName, subAppId))
    }
    //endregion

    //region utils
    private fun onSubscribeConfirm(dialog: SubscribeDialog,quickLoginManager: QuickLoginManager, activity: Activity, announceType: Int, announceId: Long, currentPkg: String, subPkgName: String, subAppId: String) {
        // The dialog is dismissed before branching on the login state.
        dialog.publishDismiss()
        val isLogin = quickLoginManager.hasLogin()
        if (isLogin) {
            requestSubscribe(activity, announceType, announceId, currentPkg, subPkgName, subAppId)
        } else {
            loginThenSubscribe(activity, announceType, announceId, currentPkg, subPkgName, subAppId)
        }
    }

    private fun runAfterSplash(tv: () -> Any?){
        // The splash state is checked once, when posting. A showing ad delays the task by 6000 ms
        // on the main handler, and that delay is not rechecked later.
        val delay = if (GameLoadPageProxy.isSplashAdShowing()) {
            6000
        }else{
            0
        }
        HandlerUtil.getInstance().mainHandler.postDelayed({
            runTask(tv)
        },delay.toLong())
    }

    private fun runTask(runnable: ()-> Any?){
        runnable.invoke()
    }

    internal fun showToastOnUi(activity: Activity,info: String) {
        // Posted through runOnUiThread, so it may be called from any thread. The toast uses the
        // application context.
        activity.runOnUiThread {
            makeToast(activity, info)
        }
    }

    private fun makeToast(activity: Activity, info: String) {
        Toast.makeText(activity.application, info, Toast.LENGTH_SHORT).show()
    }

    private fun openReturnH5Page(activity: Activity, jumpUrl: String, isOneTask: Boolean) {
        // Opens the URL in a web page whose return label means "back to game" and passes the
        // one-task flag through.
        H5WebActivity.start(
            activity,
            jumpUrl,
            "回到游戏",
            false,
            isOneTask
        )
    }
    //endregion
}
