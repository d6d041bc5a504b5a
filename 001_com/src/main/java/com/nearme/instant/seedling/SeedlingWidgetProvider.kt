/*
 * Bridges JSON intents from quick apps to the seedling card system and keeps a live list of
 * created cards. A caller uses the companion sendIntent to reach this provider's call through the
 * content authority. call passes the package name and bundle to onReceiveIntent, which parses the
 * JSON, rewrites file references through checkData and takes one of three routes: a direct card
 * data update, intelligent data, or a system seedling intent. The framework's onCardCreate and
 * onDestroy callbacks add and remove cards in mCardList, which onReceiveIntent reads to find cards
 * whose serviceId matches the request.
 */
package com.nearme.instant.seedling

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import app.core.MockSender
import com.nearme.common.util.AppUtil
import com.oplus.pantanal.seedling.SeedlingCardWidgetProvider
import com.oplus.pantanal.seedling.bean.SeedlingCard
import com.oplus.pantanal.seedling.bean.SeedlingIntent
import com.oplus.pantanal.seedling.bean.SeedlingIntentFlagEnum
import com.oplus.pantanal.seedling.file.UriPermissionUtils
import com.oplus.pantanal.seedling.intelligent.IntelligentData
import com.oplus.pantanal.seedling.update.SeedlingCardOptions
import com.oplus.pantanal.seedling.util.SeedlingTool
import org.json.JSONException
import org.json.JSONObject

class SeedlingWidgetProvider : SeedlingCardWidgetProvider() {

    /**
     * Cards currently created by the host. Each read and write locks the list itself, so
     * onReceiveIntent never scans it while a callback is changing it.
     */
    private  val mCardList: MutableList<SeedlingCard> =ArrayList<SeedlingCard>()
    companion object {
        const val TAG = "SeedlingFusionProvider"

        const val KEY_SEEDLING_INTENT = "seedling_intent"

        const val AUTHORITIES = "com.nearme.instant.seedling.fusion"

        private const val SEND_INTENT = "sendIntent"

        private const val RPK_SOURCE_PREFIX = "content://quickapp/rpk/"

        private const val NET_SOURCE_PREFIX = "content://quickapp/net/"

        private const val KEY_DATA = "data"
        private const val KEY_INTELLIGENT = "intelligent"
        private const val KEY_EVENT_CODE = "eventCode"
        private const val KEY_EVENT = "event"
        private const val KEY_PARAMS = "params"
        private const val KEY_TIMESTAMP = "timestamp"
        private const val KEY_IS_EXITED = "is_exited"
        private const val KEY_UMS = "ums"
        private const val KEY_FLAG = "flag"
        private const val KEY_ACTION = "action"
        private const val KEY_INTENT = "intent"
        private const val KEY_INNER_OPTIONS = "__options__"
        private const val KEY_OPTIONS = "options"
        private const val KEY_PAGE_ID = "pageId"
        private const val KEY_DATA_SRC_PKG_NAME = "dataSourcePkgName"
        private const val KEY_MILESTONE = "isMilestone"
        private const val KEY_GRADE = "grade"
        private const val KEY_SERVICE_ID = "serviceId"

        private const val PACKAGE_SYSTEMUI = "com.android.systemui"
        private const val PACKAGE_UMS = "com.oplus.pantanal.ums"
        private const val PACKAGE_SECONDARY_HOME = "com.oplus.secondaryhome"



        // Host packages that are granted read access to every file URI produced in checkData.
        private val PACKAGES_ARRAY =
            arrayOf(PACKAGE_SYSTEMUI, PACKAGE_UMS, PACKAGE_SECONDARY_HOME)



        val packagesArray: Array<String>
            get() = PACKAGES_ARRAY

        fun sendIntent(ctx: Context, rpkPkg: String, intent: String) {
            val uri =
                Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(AUTHORITIES).build()
            val extra = Bundle()
            extra.putString(KEY_INTENT, intent)
            ctx.contentResolver.call(uri, SEND_INTENT, rpkPkg, extra)
        }
    }

    private val mMockSender = MockSender()

    /**
     * Rewrites top-level string values that carry a quick app file prefix into provider URIs, and
     * grants the host packages access to each one. Nested objects and other values are left as
     * they are, and only existing keys are overwritten.
     */
    @Throws(JSONException::class)
    private fun checkData(context: Context, rpkPkg: String, data: JSONObject) {
        val keys = data.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = data[key]
            if (value is String) {
                if (value.startsWith(RPK_SOURCE_PREFIX)) {
                    val path = value.substring(RPK_SOURCE_PREFIX.length)
                    val uri: Uri = SeedlingFileProvider.buildUri(
                        context,
                        "rpk",
                        rpkPkg,
                        path
                    )
                    data.put(key, uri.toString())
                    for (packageName: String in PACKAGES_ARRAY) {
                        uri.let { UriPermissionUtils.grantPermission(context, it, packageName) }
                    }
                } else if (value.startsWith(NET_SOURCE_PREFIX)) {
                    val path = value.substring(NET_SOURCE_PREFIX.length)
                    val uri: Uri = SeedlingFileProvider.buildUri(
                        context,
                        "net",
                        rpkPkg,
                        path
                    )
                    data.put(key, uri.toString())
                    for (packageName in PACKAGES_ARRAY) {
                        UriPermissionUtils.grantPermission(context, uri, packageName)
                    }
                }
            }
        }
    }

    /**
     * The top-level "data" object is optional. It is rewritten by checkData and also decides
     * whether any cards are matched. If the raw string is not valid JSON, the JSONObject
     * constructor throws JSONException out of this method.
     */
    private fun onReceiveIntent(rpkPkg: String, extras: Bundle) {
        val rawIntent = extras.getString(KEY_INTENT)
        if (rawIntent != null) {
            StringBuilder().apply {
                append("send quick intent: ")
                append(rawIntent)
            }.toString()
            val intent = JSONObject(rawIntent)
            var optionsJsonStr: JSONObject? = null
            val cards = mutableListOf<SeedlingCard>()
            val contentData: JSONObject? = when {
                intent.has(KEY_DATA) -> intent.getJSONObject(KEY_DATA)
                else -> null
            }
            if (contentData != null) {
                val ctx = AppUtil.getAppContext()
                checkData(ctx, rpkPkg, contentData)
                // optString returns an empty string when serviceId is absent, so the match then
                // only hits cards whose serviceId is empty.
                val serviceId = intent.optString(KEY_SERVICE_ID)
                synchronized(mCardList) {
                    for (card in mCardList){
                        if(card.serviceId == serviceId){
                            cards.add(card)
                        }
                    }
                }
            }
            when {
                // The intelligent route takes priority over ums when both keys are present.
                intent.has(KEY_INTELLIGENT) -> {
                    val data = intent.getJSONObject(KEY_INTELLIGENT)
                    if (data.has(KEY_EVENT_CODE).not() || data.has(KEY_EVENT).not()) {
                        Log.e(
                            TAG,
                            "invalid intelligent intent, must contain 'eventCode' and 'event' params."
                        )
                        return
                    }
                    val eventCode = data.optInt(KEY_EVENT_CODE)
                    val event = data.optString(KEY_EVENT)
                    val params = data.optJSONObject(KEY_PARAMS)
                    optionsJsonStr = intent.optJSONObject(KEY_OPTIONS)
                    // A direct card update happens only when params exists, is_exited is false or
                    // absent (optBoolean defaults to false), and at least one created card
                    // matched. A null params makes the comparison false, so the request falls
                    // through to the intelligent data path.
                    if (params?.optBoolean(KEY_IS_EXITED) == false && cards.size > 0) {
                        //更新传递的数据
                        var options: SeedlingCardOptions? = null
                        if (optionsJsonStr != null) {
                            options =
                                SeedlingCardOptions(
                                    optionsJsonStr.optString(KEY_PAGE_ID),
                                    optionsJsonStr.optString(KEY_DATA_SRC_PKG_NAME),
                                    optionsJsonStr.optBoolean(KEY_MILESTONE),
                                    optionsJsonStr.optInt(KEY_GRADE)
                                )
                        }
                        // Only the first matching card is passed to updateAllCardData. Its data is
                        // the object that checkData already rewrote.
                        updateAllCardData(cards[0], intent.getJSONObject(KEY_DATA), options)
                        Log.d(TAG, "updateAllCardData")
                        return
                    }

                    if (optionsJsonStr != null) {
                        // The options are stored as a JSON string under the same inner key that
                        // onUpdateData separates out and parses.
                        contentData?.put(KEY_INNER_OPTIONS, optionsJsonStr.toString())
                    }

                    // When contentData is null, org.json's put with a null value removes
                    // "intent_params" instead of storing it.
                    params?.put("intent_params", contentData)
                    // An explicit timestamp in the event wins; otherwise the current wall-clock
                    // time in milliseconds is used.
                    val timestamp = when {
                        data.has(KEY_TIMESTAMP) -> data.getLong(KEY_TIMESTAMP)
                        else -> System.currentTimeMillis()
                    }
                    val intelligent = IntelligentData(timestamp, eventCode, event, params)
                    SeedlingTool.updateIntelligentData(AppUtil.getAppContext(), intelligent)
                    Log.d(TAG, "updateIntelligentData")
                    return
                }
                // This route needs both a ums object and platform support for system-sent intents.
                // If support is missing, the request falls to the error branch even when ums is
                // present.
                intent.has(KEY_UMS) && SeedlingTool.isSupportSystemSendIntent(AppUtil.getAppContext()) -> {
                    val data = intent.getJSONObject(KEY_UMS)
                    if (data.has(KEY_ACTION) && data.has(KEY_FLAG)) {
                        val flag = data.optInt(KEY_FLAG)
                        // Flag 1 maps to START and 2 to END, and any other value, such as 0 or 3,
                        // also maps to START.
                        val realFlag = when (flag) {
                            1 -> SeedlingIntentFlagEnum.START
                            2 -> SeedlingIntentFlagEnum.END
                            else -> SeedlingIntentFlagEnum.START
                        }
                        val realAction = data.optString(KEY_ACTION)
                        val timestamp = when {
                            data.has(KEY_TIMESTAMP) -> data.getLong(KEY_TIMESTAMP)
                            else -> System.currentTimeMillis()
                        }
                        // contentData may be null here when the request had no "data" object.
                        val qrIntent = SeedlingIntent(
                            timestamp,
                            realAction,
                            realFlag,
                            contentData
                        )
                        SeedlingTool.sendSeedling(
                            AppUtil.getAppContext(),
                            qrIntent
                        )
                        Log.d(TAG, "sendSeedling")
                        return
                    } else {
                        Log.e(
                            TAG,
                            "invalid ums intent, must contain 'action' and 'flag' params."
                        )
                        return
                    }
                }
                else -> {
                    Log.e(
                        TAG,
                        "no specified intent (ums or intelligent)"
                    )
                    return
                }
            }
        } else {
            Log.e(
                TAG,
                "Bundle not found intent"
            )
            return
        }
    }

    /**
     * Only the SEND_INTENT method with both a package argument and extras is handled here. A null
     * arg or null extras is logged and, like any other method, passed on to the superclass.
     */
    override fun call(authority: String, method: String, arg: String?, extras: Bundle?): Bundle? {
        if (method == SEND_INTENT) {
            if ((arg == null || extras == null)) {
                Log.d(TAG, "invalid intent request.")
            } else {
                onReceiveIntent(arg, extras)
                return null
            }
        }
        return super.call(authority, method, arg, extras)
    }

    override fun onCardCreate(context: Context, card: SeedlingCard) {
        // Adding the same card twice stores two entries. onDestroy removes all of them together.
        synchronized(mCardList) { mCardList.add(card) }
        Log.d(TAG,"onCardCreate " + card + " to "+card.host)
    }

    override fun onCardObserve(context: Context, cards: List<SeedlingCard>) {
        Log.d(TAG,"onCardObserve " +cards)
    }


    override fun onDestroy(context: Context, card: SeedlingCard) {
        Log.d(TAG,"onDestroy "+card)
        synchronized(mCardList) {
            // A card is identified by serviceId, cardId and cardIndex together, so a destroy
            // removes only entries equal on all three.
            mCardList.removeAll { card1 ->
                card1.serviceId == card.serviceId && card1.cardId == card.cardId && card1.cardIndex == card.cardIndex
            }
        }
    }

    override fun onHide(context: Context, card: SeedlingCard) {
        Log.d(TAG,"onHide "+card)
    }

    override fun onShow(context: Context, card: SeedlingCard) {
        Log.d(TAG,"onShow "+card)
    }

    override fun onSubscribed(context: Context, card: SeedlingCard) {
        Log.d(TAG,"onSubscribed "+card)
    }


    override fun onUnSubscribed(context: Context, card: SeedlingCard) {
        Log.d(TAG,"onUnSubscribed "+card)
    }

    /**
     * Turns the incoming bundle into a JSON object for updateData. The inner options key is pulled
     * out and parsed into SeedlingCardOptions instead of being sent as card data.
     */
    override fun onUpdateData(context: Context, card: SeedlingCard, data: Bundle) {
        Log.d(TAG,"onUpdateData "+card + " to "+card.host)
        val joData = JSONObject()
        var options: String? = null

        for(key in data.keySet()){
            StringBuilder().apply {
                append("onUpdateData from ums.data key= ")
                append(key)
                append(",value = ")
                append(data[key])
            }.toString()

            if(key.equals(KEY_INNER_OPTIONS)){
                // Reads the literal "__options__", which is the same key as KEY_INNER_OPTIONS.
                options = data.getString("__options__")
            }else{
                joData.put(key,data[key])
            }
        }
        // Defaults when no options arrive: milestone true and grade 5. When options are present,
        // each field is overwritten, and a missing field falls back to org.json's defaults of
        // false, 0 or an empty string.
        var optionsObj = SeedlingCardOptions(isMilestone = true, grade = 5)
        if(!options.isNullOrEmpty()){
            val optionsJo = JSONObject(options)
            optionsObj.isMilestone = optionsJo.optBoolean(KEY_MILESTONE)
            optionsObj.grade = optionsJo.optInt(KEY_GRADE)
            optionsObj.dataSourcePkgName = optionsJo.optString(KEY_DATA_SRC_PKG_NAME)
            optionsObj.pageId  = optionsJo.optString(KEY_PAGE_ID)
        }
        // The options passed here are either the defaults or the parsed values, never null.
        updateData(card,joData,optionsObj)
    }
}
