/*
 * Hands a calendar event to the system calendar app through an ACTION_INSERT intent, once the
 * applet holds the addPhoneCalendar scope. invoke asks AppletScopeManager for that scope on every
 * call. It dispatches by event name only inside the grant callback, and a denial goes to authDeny.
 * Both handlers build the shared intent from the JSON param with createIntentWithDefaultParams;
 * the repeat variant then adds an rrule extra. Each handler reports one onSuccess or onFail to the
 * caller, and getDigitCount lets timestamps arrive in either seconds or milliseconds.
 */
package com.syvonix.mop.calendar.apis

import android.content.Intent
import android.provider.CalendarContract
import com.syvonix.lib.applet.api.AppletApi
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.api.authDeny
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager
import com.syvonix.lib.applet.modules.applet_scope.ScopeRequest
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONObject

class CalendarPlugin(private val host: Host) : AppletApi(host.activity) {

    companion object {
        private const val API_ADD_PHONE_CALENDAR = "addPhoneCalendar"
        private const val API_ADD_PHONE_REPEAT_CALENDAR = "addPhoneRepeatCalendar"
    }

    /**
     * Names the events this plugin answers; the when in invoke handles the same two constants.
     */
    override fun apis(): Array<String> {
        return arrayOf(
            API_ADD_PHONE_CALENDAR, API_ADD_PHONE_REPEAT_CALENDAR
        )
    }


    override fun invoke(appId: String, event: String, param: JSONObject, callback: ICallback) {
        // The scope check runs before every call, so a user denial stops both events the same way.
        val scoreRequest = ScopeRequest()
        scoreRequest.addScope("scope.addPhoneCalendar")
        val appletMainScopeManager = AppletScopeManager(appId = appId, context = context)
        appletMainScopeManager.requestScope(host, scoreRequest) { isGranted ->
            if (!isGranted) {
                authDeny(callback, event)
            } else {
                when (event) {
                    API_ADD_PHONE_CALENDAR -> {
                        addPhoneCalendar(event, param, callback)
                    }
                    API_ADD_PHONE_REPEAT_CALENDAR -> {
                        addPhoneRepeatCalendar(event, param, callback)
                    }
                }
            }
        }
    }

    private fun addPhoneCalendar(event: String, param: JSONObject, invoker: ICallback) {
        try {


            // A null intent means building it threw. That case is reported as a failure without
            // starting any activity.
            val intent = createIntentWithDefaultParams(param)
            if (intent == null) {
                invoker.onFail(apiFail(event))
                return
            } else {
                // startActivity can throw, for example when no app handles the insert intent. The
                // catch then reports onFail, so success is reported only after the activity start
                // returns.
                context.startActivity(intent)
                invoker.onSuccess(apiOk(event))
            }
        } catch (e: Exception) {
            invoker.onFail(apiFail(event))
            e.printStackTrace()
        }
    }


    private fun addPhoneRepeatCalendar(event: String, param: JSONObject, invoker: ICallback) {

        try {

            val intent = createIntentWithDefaultParams(param)
            if (intent == null) {
                invoker.onFail(apiFail(event))
                return
            } else {

                // A missing or unrecognized repeatInterval (optString gives an empty string) falls
                // back to MONTHLY; for example, "week" yields FREQ=WEEKLY.
                val repeat = when (param.optString("repeatInterval")) {
                    "day" -> "DAILY"
                    "week" -> "WEEKLY"
                    "month" -> "MONTHLY"
                    "year" -> "YEARLY"
                    else -> "MONTHLY"
                }
                // 事件重复结束时间，时间戳类型
                var repeatEnd = param.optLong("repeatEndTime")
                // A 10-digit value is taken as seconds, so 1700000000 becomes 1700000000000 ms,
                // while 13-digit millisecond values pass unchanged.
                if (getDigitCount(repeatEnd) == 10) {
                    repeatEnd *= 1000
                }

                val stringBuilder =
                    java.lang.StringBuilder("FREQ=$repeat")
                // A missing repeatEndTime reads as 0 and leaves the rule open-ended, with no UNTIL
                // part.
                if (repeatEnd != 0L) {
                    //needs to convert milliseconds to "yyyyMMdd'T'HHmmss'Z'" format
                    val formatter: Format =
                        SimpleDateFormat("yyyyMMdd", Locale.US)
                    stringBuilder.append(";UNTIL=")
                    // Only the calendar day is kept, formatted in the default time zone, and the
                    // fixed midnight-UTC suffix completes the value. The result looks like
                    // FREQ=DAILY;UNTIL=<yyyyMMdd>T000000Z.
                    stringBuilder.append(formatter.format(repeatEnd))
                    stringBuilder.append("T000000Z")
                }
                intent.putExtra(
                    "rrule",
                    stringBuilder.toString()
                ) //Recurrence rule for repeating events
                context.startActivity(intent)
                invoker.onSuccess(apiOk(event))
            }
        } catch (e: java.lang.Exception) {
            invoker.onFail(apiFail(event))
            e.printStackTrace()
        }

    }

    private fun createIntentWithDefaultParams(param: JSONObject): Intent? {
        try {
            val title = param.optString("title")

            // 事件开始时间，时间戳类型
            var startTime = param.optLong("startTime")
            // A missing startTime reads as 0, which has 0 digits, so it stays 0.
            if (getDigitCount(startTime) == 10) {
                startTime *= 1000
            }

            // 事件结束时间，时间戳类型
            var endTime: Long = startTime

            // 是否全天事件

            val allDay = param.optBoolean("allDay")

            val desc: String = param.optString("desc")
            val location: String = param.optString("location")
            // Without endTime the end equals the already scaled start. A seconds start of
            // 1700000000 gives both times 1700000000000, and the digit check below leaves it
            // alone.
            if (param.has("endTime")) {
                endTime = param.optLong("endTime")
            }
            if (getDigitCount(endTime) == 10) {
                endTime *= 1000
            }

            // alarm and alarmOffset are read but not applied to the intent
            if (param.has("alarm")) {
                param.optBoolean("alarm")
            }

            param.optLong("alarmOffset")



            // A missing title, desc or location becomes an empty string through optString, so
            // every extra is present on the intent.
            return Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime)
                .putExtra(CalendarContract.Events.ALL_DAY, allDay)
                .putExtra(CalendarContract.Events.DESCRIPTION, desc)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }


        return null
    }


    /**
     * Counts the decimal digits of the absolute value by repeated division: 1700000000 gives 10
     * and 0 gives 0. Long.MIN_VALUE, whose absolute value stays negative, also gives 0.
     */
    private fun getDigitCount(number: Long): Int {
        var number = number
        var digits = 0
        number = Math.abs(number)
        while (number > 0) {
            number /= 10
            digits++
        }
        return digits
    }


}
