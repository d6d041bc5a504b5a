/*
 * Reads the device's current weather from system weather content providers and hands it to native
 * callers as JSON. getWeather first resolves a city id through getCityId, which queries an
 * attention-city table and takes the row marked location 1. It then queries the weather table for
 * that id and turns the row with weather_index 0 into a Weather. Each lookup tries one provider
 * authority and falls back to a second when the first query gives no cursor. Failures are logged
 * and reported through statGetWeatherFail, and getWeatherByNativeMethod wraps the whole chain in a
 * timeout before answering a NativeFuncCallback.
 */
package com.nearme.play.sdk.task.weather

import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.google.gson.Gson
import com.nearme.instant.game.runtime.GameProviderManager
import com.nearme.instant.game.stat.inter.GameStatisticsProvider
import com.nearme.play.utils.FileUtils
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.NativeFuncCallback
import com.nearme.play.sdk.utils.ProviderQueryHelper
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject

class WeatherManager {
    companion object {
        private const val TAG = "WeatherManager"

        /**
         * Shared instance, created on first access; the class holds no fields, so every call reads
         * the providers afresh.
         */
        val instance: WeatherManager by lazy(mode = LazyThreadSafetyMode.NONE) { WeatherManager() }
    }

    /**
     * Queries the first attention-city authority for rows whose location is 1, reading only the
     * location and _id columns that handleCityCursor looks up.
     */
    private fun getCityCursorByOplusAttentCity(context: Context): Cursor? {
        return context.contentResolver.query(
            Uri.parse("content://com.oplus.weather.service.provider.data/attent_city"),
            arrayOf("location", "_id"),
            "location = 1", null, null
        )
    }

    /**
     * Same query against the fallback authority, used only when the first one returns null.
     */
    private fun getCityCursorByColorOsAttentCity(context: Context): Cursor? {
        return context.contentResolver.query(
            Uri.parse("content://com.coloros.weather.service.provider.data/attent_city"),
            arrayOf("location", "_id"), "location = 1",
            null, null
        )
    }

    /**
     * Selects weather rows for one city; the null projection returns every column, and
     * handleWeatherCursor reads eight of them by name.
     */
    private fun getWeatherCursorByColorOs(context: Context, cityId: String): Cursor? {
        return context.contentResolver.query(
            Uri.parse(
                "content://com.coloros.weather.service.provider.data/oppo_weather_info"
            ), null,
            "city_id = ${cityId}", null, null
        )
    }

    /**
     * Primary weather query, which getWeather tries before the fallback authority.
     */
    private fun getWeatherCursorByOplus(context: Context, cityId: String): Cursor? {
        return context.contentResolver.query(
            Uri.parse(
                "content://com.oplus.weather.service.provider.data/oppo_weather_info"
            ), null,
            "city_id = ${cityId}", null, null
        )
    }

    /**
     * Returns the _id of the located city, or null when neither provider answers, no row matches
     * or the query throws; the finally block closes the cursor on every path.
     */
    private fun getCityId(context: Context): String? {
        QGLog.d(TAG, "start getCity")
        var cursor: Cursor? = null
        try {
            cursor = getCityCursorByOplusAttentCity(context)
            if (cursor == null) {
                cursor = getCityCursorByColorOsAttentCity(context)
            }
            if (cursor == null) {
                QGLog.e(TAG, "get weather city cursor fail")
                return null
            }
            QGLog.d(TAG, "get weather city cursor suc")
            return handleCityCursor(cursor)
        } catch (e: Exception) {
            QGLog.e(TAG, e.message)
        } finally {
            FileUtils.closeQuietly(cursor)
        }
        return null
    }

    /**
     * Walks the rows in order and returns the _id of the first whose location reads "1", even if
     * that _id is null; a cursor with no such row gives null.
     */
    private fun handleCityCursor(c: Cursor): String? {
        while (c.moveToNext()) {
            val locationColumnIndex = c.getColumnIndex("location")
            val location = if (c.isNull(locationColumnIndex)) null else c.getString(locationColumnIndex)
            val cityIdIndex = c.getColumnIndex("_id")
            val cityId = if (c.isNull(cityIdIndex)) null else c.getString(cityIdIndex)
            QGLog.d(TAG, "location:$location  _id:$cityId")
            if (location == "1") {
                return cityId
            }
        }
        QGLog.e(TAG, "not find location == 1")
        return null
    }

    /**
     * A missing city id stops the method before any weather query. Each failure path (no city, no
     * cursor or an exception) sends one failure statistic and returns null. A cursor that opens
     * but holds no usable row also gives null, but without a statistic.
     */
    fun getWeather(context: Context): Weather? {
        val cityId = getCityId(context)
        if (cityId == null) {
            QGLog.e(TAG, "get city id error")
            statGetWeatherFail()
            return null
        }
        QGLog.d(TAG, "start getWeather")
        var cursor: Cursor? = null
        try {
            cursor = getWeatherCursorByOplus(context, cityId)
            if (cursor == null) {
                cursor = getWeatherCursorByColorOs(context, cityId)
            }
            if (cursor == null) {
                QGLog.e(TAG, "get weather fail")
                statGetWeatherFail()
                return null
            }
            QGLog.d(TAG, "get weather suc")
            return handleWeatherCursor(cursor)
        } catch (e: Exception) {
            QGLog.e(TAG, e.message)
            statGetWeatherFail()
        }finally {
            FileUtils.closeQuietly(cursor)
        }
        return null
    }

    /**
     * Takes the first row whose weather_index is 0 and skips rows where that column is null; rows
     * indexed 1, 0, 2 yield the second row. Each null text column becomes an empty string, so
     * Weather never holds null.
     */
    private fun handleWeatherCursor(c: Cursor): Weather? {
        while (c.moveToNext()) {
            val weatherIndexColumnIndex = c.getColumnIndex("weather_index")
            val weatherIndex = (if (c.isNull(weatherIndexColumnIndex)) null else c.getInt(weatherIndexColumnIndex))
                ?: continue

            if (weatherIndex == 0) {
                val currentWeatherIndex = c.getColumnIndex("current_weather")
                val currentWeather = if (c.isNull(currentWeatherIndex)) null else c.getString(currentWeatherIndex)
                val currentWeatherIdIndex = c.getColumnIndex("weather_id")
                val currentWeatherId = if (c.isNull(currentWeatherIdIndex)) null else c.getString(currentWeatherIdIndex)
                val currentTempIndex = c.getColumnIndex("current_temp")
                val currentTemp = if (c.isNull(currentTempIndex)) null else c.getString(currentTempIndex)
                val currentHumidityIndex = c.getColumnIndex("current_humidity")
                val currentHumidity = if (c.isNull(currentHumidityIndex)) null else c.getString(currentHumidityIndex)
                val dayWeatherIndex = c.getColumnIndex("day_weather")
                val dayWeather = if (c.isNull(dayWeatherIndex)) null else c.getString(dayWeatherIndex)
                val dayWeatherIdIndex = c.getColumnIndex("day_weather_id")
                val dayWeatherId = if (c.isNull(dayWeatherIdIndex)) null else c.getString(dayWeatherIdIndex)
                val dayTempIndex = c.getColumnIndex("day_temp")
                val dayTemp = if (c.isNull(dayTempIndex)) null else c.getString(dayTempIndex)
                val realFeelTempIndex = c.getColumnIndex("real_feel_temp")
                val realFeelTemp = if (c.isNull(realFeelTempIndex)) null else c.getString(realFeelTempIndex)
                QGLog.d(TAG, "current weather data:$currentWeather")
                return Weather(
                    currentWeather ?: "",
                    currentWeatherId ?: "",
                    currentTemp ?: "",
                    currentHumidity ?: "",
                    dayWeather ?: "",
                    dayWeatherId ?: "",
                    dayTemp ?: "",
                    realFeelTemp ?: ""
                )
            }
        }
        return null
    }

    /**
     * Runs getWeather under ProviderQueryHelper.executeWithTimeout. On success the callback gets
     * the Weather serialised by Gson; otherwise it gets onFailure with code -1 and a message that
     * tells a missing result apart from a timeout.
     */
    fun getWeatherByNativeMethod(
        context: Context,
        jsonObject: JSONObject,
        argsStr: String,
        callback: NativeFuncCallback
    ) {
        ProviderQueryHelper.executeWithTimeout(action = {
            QGLog.d(TAG, "getWeatherByNativeMethod")
            val weather = getWeather(context)
            if (weather != null) {
                callback.onSuccess(Gson().toJson(weather))
            } else {
                callback.onFailure("get weather data error", -1)
            }
        }, timeoutAction = {
            callback.onFailure("get weather data timeout", -1)
        })
    }

    /**
     * Sends a failure event tagged type=weather through the statistics provider; if no provider is
     * registered, nothing is reported.
     */
    private fun statGetWeatherFail() {
        val provider =
            GameProviderManager.getDefault()
                .getProvider<GameStatisticsProvider>("GameStatisticsProvider")
        val args: MutableMap<String, String> = HashMap()
        args["type"] = "weather"
        provider?.statisGameEngineEvent("", "20_1000", "1800", -1, args)
    }

    /**
     * Result handed to callers; Gson uses these property names as JSON keys, and each value is the
     * provider's raw text or an empty string.
     */
    data class Weather(
        val currentWeather: String,
        val currentWeatherId: String,
        val currentTemp: String,
        val currentHumidity: String,
        val dayWeather: String,
        val dayWeatherId: String,
        val dayTemp: String,
        val realFeelTemp: String
    )
}
