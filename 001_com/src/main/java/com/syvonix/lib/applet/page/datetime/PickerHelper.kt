/*
 * Turns JSON requests from an applet page into native picker dialogs: a single list, a region
 * tree, hour and minute, date, and multiple columns. Each show method parses the JSON, builds
 * RegionNode lists or RegionModel trees, opens a dialog and gives it cancel and confirm lambdas.
 * Those lambdas answer the callbackId through PageCore.sendCallbackResult, using ok, cancel or
 * fail payloads from the api helpers. Region data is loaded once and handed out through
 * getRegionNames. The multi-column dialog shown last is held weakly so that updateMultiPickerView
 * can refill a column while the dialog is open.
 */
package com.syvonix.lib.applet.page.datetime

import android.app.Activity
import android.content.Context
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.apiCancelString
import com.syvonix.lib.applet.api.apiFailString
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.api.apiOkString
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.datetime.picker.DateTimePickerDialog
import com.syvonix.lib.applet.datetime.picker.DateTimePickerDialog2
import com.syvonix.lib.applet.datetime.picker.MultiplePickerDialog
import com.syvonix.lib.applet.datetime.picker.NormalPickerDialog
import com.syvonix.lib.applet.datetime.picker.RegionPickerDialog
import com.syvonix.lib.applet.region.RegionModel
import com.syvonix.lib.applet.region.RegionNode
import com.google.gson.reflect.TypeToken
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * As a singleton object, its region cache and its reference to the multi-column dialog are shared
 * by every page that calls in.
 */
internal object PickerHelper {

    /**
     * Shows a one-column list built from the entries of "array". A missing "array" returns with no
     * callback. On confirm, the selected index is sent as "value", not the string, so picking the
     * second entry of ["A","B"] sends 1. Malformed JSON lands in the catch, which answers with a
     * fail result.
     */
    fun showPickerView(context: Context, json: String?, callbackId: String?, pageCore: PageCore) {
        try {
            val jsonObject = JSONObject(json ?: "{}")
            val array = jsonObject.optJSONArray("array") ?: return
            // optInt yields 0 when "current" is absent, so index 0 is passed to the dialog as the
            // starting row.
            val current = jsonObject.optInt("current")

            val list = mutableListOf<RegionNode>()
            val arrayLen = array.length()
            for (index in 0 until arrayLen) {
                val item = array.optString(index)
                list.add(RegionNode(item))
            }
            val headerText = jsonObject.optString("headerText")
            val normalPickerDialog = NormalPickerDialog(
                context, list, current, headerText,
                {
                    pageCore.sendCallbackResult(callbackId, apiCancelString("showPickerView"))
                },
                { index ->
                    val ret = apiOk("showPickerView")
                    ret.put("value", index)
                    pageCore.sendCallbackResult(callbackId, ret.toString())
                }
            )
            normalPickerDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
            val fail = apiFailString("showPickerView")
            pageCore.sendCallbackResult(callbackId, fail)
        }
    }

    /**
     * Shows a three-level province, city and area picker. Both "array" and "current" must be
     * arrays, or the method returns without any callback. This method has no catch, so a JSON
     * parse error here propagates to the caller.
     */
    fun showRegionPickerView(context: Context, json: String?, callbackId: String?, pageCore: PageCore) {
        val jsonObject = JSONObject(json ?: "{}")
        val array = jsonObject.optJSONArray("array") ?: return
        val current = jsonObject.optJSONArray("current") ?: return
        val level = jsonObject.optString("level") ?: "region"
        val regionList = getRegionNames(context)
        // Only the length of the page's first column is compared with the number of loaded
        // provinces, and of that column only its first string is read.
        val array0Len = array.optJSONArray(0)?.length() ?: 0
        // With 34 provinces loaded and a first column of 35 entries, firstLevel becomes that
        // column's first string. With 34 or fewer entries it stays empty and nothing is inserted.
        val firstLevel = if (array0Len <= regionList.size) {
            ""
        } else {
            array.optJSONArray(0)?.optString(0) ?: ""
        }

        // 首列比地区数据多一项时，把该项插入到省、市、区每一级的最前面
        if (firstLevel.isNotEmpty()) {
            // A single Area and a single City carrying the extra label are built and shared. This
            // puts the label at index 0 of the province list, of every city list and of every area
            // list.
            val area = RegionModel.City.Area(firstLevel, "", "")
            val provinceList = RegionModel(firstLevel, "", "", mutableListOf())
            val city = RegionModel.City(firstLevel, "", "", mutableListOf())
            city.area.add(area)
            provinceList.city.add(city)
            // The insertions go into each province's city list and each city's area list. As a
            // result, the indices the page sends in "current" count the extra entry as position 0
            // at every level.
            regionList.forEach {
                it.city.forEach {
                    it.area.add(0, area)
                }
                it.city.add(0, city)
            }
            regionList.add(0, provinceList)
        }

        // Missing positions in "current" become 0 through optInt.
        val arrayCurrent = Triple<Int, Int, Int>(
            current.optInt(0),
            current.optInt(1),
            current.optInt(2)
        )
        val headerText = jsonObject.optString("headerText")
        val regionPickerDialog = RegionPickerDialog(
            context, level, regionList, arrayCurrent, headerText,
            {
                pageCore.sendCallbackResult(callbackId, apiCancelString("showRegionPickerView"))
            },
            { p1, p2, p3 ->
                val ret = apiOk("showRegionPickerView")
                // The three selections are sent as one JSON array under "value", in the order the
                // dialog passes them.
                ret.put("value", JSONArray(listOf(p1, p2, p3)))
                pageCore.sendCallbackResult(callbackId, ret.toString())
            }
        )
        regionPickerDialog.show()
    }

    /**
     * Shows an hour and minute picker. start, end and current go through validateTime with the
     * defaults in these calls. current is then passed through maxVersion with the start and
     * minVersion with the end before it becomes the preselected header. Cancel, confirm and fail
     * results are all reported under the showDatePickerView name.
     */
    fun showTimePickerView(context: Context, json: String?, callbackId: String?, pageCore: PageCore) {
        try {
            val jsonObject = JSONObject(json ?: "{}")
            val range = jsonObject.optJSONObject("range")
            val start = range?.optString("start") ?: ""
            val end = range?.optString("end") ?: ""
            val current = jsonObject.optString("current") ?: ""
            val headerText = jsonObject.optString("headerText")
            val displayList = mutableListOf<RegionNode>()
            val startValue = TimePickerHelper.INSTANCE.validateTime(start, "00:00")
            // Each validated value is split on ':' and its first two parts are parsed with toInt.
            // A value without two numeric parts throws and reaches the catch, which sends a fail
            // result.
            val startTime = startValue.split(":")
            val endValue = TimePickerHelper.INSTANCE.validateTime(end, "23:59")
            val endTime = endValue.split(":")
            val currentValue = TimePickerHelper.INSTANCE.validateTime(current, "00:00")
            val finalCurrent = TimePickerHelper.INSTANCE.maxVersion(currentValue, startValue)
            val currentTime =
                TimePickerHelper.INSTANCE.minVersion(finalCurrent, endValue).split(":")
            displayList.addAll(
                TimePickerHelper.INSTANCE.buildTimeItems(
                    context,
                    startTime[0].toInt(),
                    startTime[1].toInt(),
                    endTime[0].toInt(),
                    endTime[1].toInt()
                )
            )
            // The header pair joins the numbers with localized hour and minute suffixes. toInt
            // drops leading zeros, so "09:05" becomes 9 and 5, each followed by its suffix.
            val defaultHeader = Pair(
                "${currentTime[0].toInt()}${context.getString(R.string.fin_time_picker_hour)}",
                "${currentTime[1].toInt()}${context.getString(R.string.fin_time_picker_minute)}"
            )

            DateTimePickerDialog(
                context, displayList, defaultHeader, headerText,
                {
                    pageCore.sendCallbackResult(callbackId, apiCancelString("showDatePickerView"))
                },
                { hour, minute ->
                    val ret = apiOk("showDatePickerView")
                    // value joins whatever the dialog passes back as hour:minute, and no padding
                    // is applied here.
                    ret.put("value", "$hour:$minute")
                    pageCore.sendCallbackResult(callbackId, ret.toString())
                }
            ).show()
        } catch (e: Exception) {
            e.printStackTrace()
            val fail = apiFailString("showDatePickerView")
            pageCore.sendCallbackResult(callbackId, fail)
        }
    }

    /**
     * Set when a multi-column dialog is shown and cleared on cancel. Because the reference is
     * weak, it does not keep the dialog alive.
     */
    private var multiplePickerDialogRef: WeakReference<MultiplePickerDialog>? = null

    /**
     * Replaces the rows of one column in the held multi-column dialog. It returns with no callback
     * when no dialog is held, when the reference was cleared or collected, or when "array" is
     * missing. Otherwise it answers ok after refreshColumn, or fail if parsing throws.
     */
    fun updateMultiPickerView(context: Context, json: String?, callbackId: String?, pageCore: PageCore) {
        try {
            val dialog = multiplePickerDialogRef?.get() ?: return
            val jsonObject = JSONObject(json ?: "{}")
            val array = jsonObject.optJSONArray("array") ?: return
            val column = jsonObject.optInt("column")
            val current = jsonObject.optInt("current")

            val regionList = mutableListOf<RegionNode>()
            for (index in 0 until array.length()) {
                regionList.add(RegionNode(array.optString(index)))
            }
            dialog.refreshColumn(column, current, regionList)
            pageCore.sendCallbackResult(callbackId, apiOkString("updateMultiPickerView"))
        } catch (e: Exception) {
            e.printStackTrace()
            pageCore.sendCallbackResult(
                callbackId,
                apiFailString("updateMultiPickerView")
            )
        }
    }

    /**
     * Shows one column per inner array of "array", and a non-array entry becomes an empty column.
     * Column scrolls are pushed to the page as onMultiPickerViewChange events carrying column and
     * current, apart from the callbackId, while cancel and confirm answer the callback.
     */
    fun showMultiPickerView(context: Context, json: String?, callbackId: String?, pageCore: PageCore) {
        try {
            val jsonObject = JSONObject(json ?: "{}")
            val array = jsonObject.optJSONArray("array") ?: return
            val arrayCurrent = jsonObject.optJSONArray("current") ?: return

            val regionListArray = mutableListOf<List<RegionNode>>()
            val arrayLen = array.length()
            for (index in 0 until arrayLen) {
                val itemArray = array.optJSONArray(index) ?: JSONArray()
                val regionList = mutableListOf<RegionNode>()
                for (i in 0 until itemArray.length()) {
                    regionList.add(RegionNode(itemArray.optString(i)))
                }
                regionListArray.add(regionList)
            }

            // Missing positions in "current" read as 0 through optInt.
            val currentIndexes = mutableListOf<Int>().apply {
                for (i in 0..regionListArray.size) {
                    add(arrayCurrent.optInt(i))
                }
            }
            val headerText = jsonObject.optString("headerText")
            val multiPickerDialog = MultiplePickerDialog(
                context, regionListArray, currentIndexes, headerText,
                { column, index ->
                    val ret = apiOk("onMultiPickerViewChange")
                    ret.put("column", column)
                    ret.put("current", index)
                    pageCore.sendToPageBridge("onMultiPickerViewChange", ret.toString())
                },
                {
                    // Clearing the reference on cancel makes later updateMultiPickerView calls
                    // return early without a callback.
                    multiplePickerDialogRef = null
                    val ret = apiCancelString("showMultiPickerView")
                    pageCore.sendCallbackResult(callbackId, ret)
                },
                { value ->
                    val ret = apiOk("showMultiPickerView")
                    ret.put("value", value)
                    pageCore.sendCallbackResult(callbackId, ret.toString())
                }
            )
            // The dialog is stored first and then shown through the reference. The local variable
            // still holds it strongly, so get returns it here.
            multiplePickerDialogRef = WeakReference(multiPickerDialog)
            multiplePickerDialogRef?.get()?.show()
        } catch (e: Exception) {
            e.printStackTrace()
            pageCore.sendCallbackResult(
                callbackId,
                apiFailString("showMultiPickerView")
            )
        }
    }

    /**
     * Cache of the parsed region tree, filled on first use by getRegionNames and kept for the
     * lifetime of the object.
     */
    private lateinit var regionModelList: List<RegionModel>

    /**
     * Loads the region tree once, preferring the configured file and falling back to the bundled
     * asset when readRegionFromConfig returns null. Each call returns a new outer list built by
     * mapping deepCopy over the cache, and showRegionPickerView then edits that list in place.
     */
    private fun getRegionNames(context: Context): MutableList<RegionModel> {
        if (!::regionModelList.isInitialized) {
            regionModelList = readRegionFromConfig() ?: readRegionFromAssets(context)
        }
        return regionModelList.map { it.deepCopy() } as MutableList<RegionModel>
    }

    /**
     * 实现时间选择器方法
     * @param json 可以包含以下字段：
     * range 中的 start 表示起始日期，格式必须为 YYYY-MM-DD
     * range 中的 end 表示结束日期，格式必须为 YYYY-MM-DD
     * current 表示默认选择日期，格式必须为 YYYY-MM-DD
     * fields 表示选择器的粒度，可以为 year month day
     * headerText 表示选择器的标题
     * @param callbackId 执行这个函数的事件id
     * @param pageCore 小程序页面的核心代码
     */
    fun showDatePickerView(activity: Activity, json: String?, callbackId: String?, pageCore: PageCore) {
        // Empty or invalid range ends pass through normalizeDate and validateDateOrDefault, which
        // fall back to the literal defaults in these calls. An invalid current falls back to
        // today.
        try {
            val jsonObject = JSONObject(json ?: "{}")
            val range = jsonObject.optJSONObject("range")
            val start = range?.optString("start") ?: ""
            val end = range?.optString("end") ?: ""
            val current = jsonObject.optString("current") ?: ""
            val fields = jsonObject.optString("fields") ?: ""
            val headerText = jsonObject.optString("headerText")
            val displayList = mutableListOf<RegionNode>()
            val startValue =
                TimePickerUtils.instance.validateDateOrDefault(TimePickerUtils.instance.normalizeDate(start), "1900-01-01")
            val startTime = startValue.split("-")
            val endValue =
                TimePickerUtils.instance.validateDateOrDefault(TimePickerUtils.instance.normalizeDate(end), "2100-12-31")
            val endTime = endValue.split("-")
            val currentValue = TimePickerUtils.instance.normalizeDate(current)
            // Today is formatted with the same yyyy-MM-dd pattern as the defaults, so it can stand
            // in for a missing or invalid current.
            val today = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
            // current is combined with the start through getEarlierDate and then with the end
            // through getLaterDate. The result is split on '-' into year, month and day parts.
            val finalCurrent = TimePickerUtils.instance.getLaterDate(
                TimePickerUtils.instance.getEarlierDate(
                    TimePickerUtils.instance.validateDateOrDefault(currentValue, today), startValue
                ), endValue
            ).split("-")
            // The getOrNull fallbacks keep a short split from indexing out of range. A non-numeric
            // part still throws in toInt and reaches the catch.
            displayList.addAll(
                TimePickerUtils.instance.buildYearItems(
                    activity,
                    startTime.getOrNull(0)?.toInt() ?: 1900,
                    startTime.getOrNull(1)?.toInt() ?: 1,
                    startTime.getOrNull(2)?.toInt() ?: 1,
                    endTime.getOrNull(0)?.toInt() ?: 2100,
                    endTime.getOrNull(1)?.toInt() ?: 12,
                    endTime.getOrNull(2)?.toInt() ?: 31
                )
            )
            // Header strings join the numbers with localized year, month and day suffixes. toInt
            // drops leading zeros, so a month part "03" shows as 3.
            val defaultHeader = Triple(
                "${finalCurrent.getOrNull(0)?.toInt() ?: 1900}${activity.getString(R.string.fin_time_picker_year)}",
                "${finalCurrent.getOrNull(1)?.toInt() ?: 1}${activity.getString(R.string.fin_time_picker_month)}",
                "${finalCurrent.getOrNull(2)?.toInt() ?: 1}${activity.getString(R.string.fin_time_picker_day)}"
            )
            DateTimePickerDialog2(
                activity, displayList, defaultHeader, fields, headerText,
                onCancel = {
                    val fail = apiCancelString("showDatePickerView")
                    pageCore.sendCallbackResult(callbackId, fail)
                },
                onConfirm = { y, m, d ->
                    val ret = apiOk("showDatePickerView")
                    val value = when {
                        // fields sets the shape of value. "year" sends only the year, "month"
                        // sends year-month, and anything else, including an empty string, sends
                        // year-month-day. Each part goes through padToTwoDigits.
                        fields == "year" -> {
                            TimePickerUtils.instance.padToTwoDigits(y)
                        }
                        fields == "month" -> {
                            "${TimePickerUtils.instance.padToTwoDigits(y)}-${TimePickerUtils.instance.padToTwoDigits(m)}"
                        }
                        else -> "${TimePickerUtils.instance.padToTwoDigits(y)}-${TimePickerUtils.instance.padToTwoDigits(
                            m
                        )}-${TimePickerUtils.instance.padToTwoDigits(d)}"
                    }
                    ret.put("value", value)
                    pageCore.sendCallbackResult(callbackId, ret.toString())
                }
            ).show()
        } catch (e: Exception) {
            e.printStackTrace()
            pageCore.sendCallbackResult(
                callbackId,
                apiFailString("showDatePickerView")
            )
        }
    }

    /**
     * Returns region data paired with a format tag. When the JSON has type "json", the tree is
     * serialized with gSon and tagged "json". Otherwise, including empty or unparsable JSON, a
     * text listing is returned with an empty tag.
     */
    fun getRegionPickerData(context: Context, json: String?): Pair<String, String> {
        val jsonObj = try {
            if (json.isNullOrEmpty()) {
                null
            } else {
                JSONObject(json)
            }
        } catch (e: Exception) {
            null
        }
        return if (jsonObj != null && jsonObj.optString("type") == "json") {
            gSon.toJson(getRegionNames(context)) to "json"
        } else {
            val regions = getRegionNames(context)
            val builder = StringBuilder()
            regions.forEach {
                // Provinces, cities and areas are written depth first, one line each, as areaCode,
                // name and postalCode separated by single spaces.
                builder.append("${it.areaCode} ${it.name} ${it.postalCode}\n")
                it.city.forEach {
                    builder.append("${it.areaCode} ${it.name} ${it.postalCode}\n")
                    it.area.forEach {
                        builder.append("${it.areaCode} ${it.name} ${it.postalCode}\n")
                    }
                }
            }
            // Drops the trailing newline so the text ends at the last record.
            if (builder.last() == '\n') {
                builder.deleteCharAt(builder.length - 1)
            }
            builder.toString() to ""
        }
    }

    /**
     * Reads the bundled picker/region.json as UTF-8 and parses it with gSon. use closes the stream
     * even if reading fails, but this method catches no exception.
     */
    private fun readRegionFromAssets(context: Context): MutableList<RegionModel> {
        val input = context.assets.open("picker/region.json")
        val content = input.use { it.readBytes() }.toString(Charsets.UTF_8)
        return gSon.fromJson(
            content,
            object :
                TypeToken<MutableList<RegionModel>>() {}.type
        )
    }

    /**
     * Returns null when no pickerRegionPath is configured. It also returns null, after logging a
     * warning, when reading or parsing fails. In either case getRegionNames falls back to the
     * asset.
     */
    private fun readRegionFromConfig(): MutableList<RegionModel>? {
        return try {
            if (FinAppEnv.finAppConfig.pickerRegionPath.isNullOrEmpty()) {
                null
            } else {
                val content = File(FinAppEnv.finAppConfig.pickerRegionPath).readText()
                gSon.fromJson(content, object : TypeToken<MutableList<RegionModel>>() {}.type)
            }
        } catch (e: Exception) {
            FLog.w("PickerHelper", null, e)
            null
        }
    }
}
