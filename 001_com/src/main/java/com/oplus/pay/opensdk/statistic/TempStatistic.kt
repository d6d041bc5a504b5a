/*
 * Sends one-off analytics events that describe how the payment SDK was started. Each method builds
 * a map of string values from its arguments, adds the installed version codes of two payment
 * packages, and passes the map to StatisticManager.onEvent under its own fixed event id. Three
 * methods first call PaySdkStatistic.initStatistic with the converted order parameters.
 * tempStartIntentInfo takes no order and does not call it.
 */
package com.oplus.pay.opensdk.statistic

import android.content.Context
import android.content.Intent

import com.oplus.pay.opensdk.model.PreOrderParameters
import com.oplus.pay.opensdk.statistic.statistic.StatisticManager
import com.oplus.pay.opensdk.utils.ConvertUtil
import com.oplus.pay.opensdk.utils.PaySdkConst
import com.oplus.pay.opensdk.utils.PaySdkUtil

object TempStatistic {

    /**
     * 临时跳转类型统计
     */
    fun tempStartType(
        context: Context,
        payRequest: PreOrderParameters,
        mspSdkVersion: String,
        type: String
    ) {
        // Runs before the map is built and the event is sent, so statistics are set from this
        // order's converted parameters first.
        PaySdkStatistic.initStatistic(context, ConvertUtil.convertPayParameters(payRequest))
        val jobParams = mutableMapOf<String, String>().apply {
            put("mspSdkVersion", mspSdkVersion)
            put("type", type)
            // The version code is turned into a string because the map holds only strings.
            // Whatever getVersionCode returns for a package that is not installed is sent
            // unchanged.
            put(
                "nearmeVersion",
                PaySdkUtil.getVersionCode(context, PaySdkConst.N_PAY_PKG_NAME).toString()
            )
            put(
                "oplusVersion",
                PaySdkUtil.getVersionCode(context, PaySdkConst.O_PAY_PKG_NAME).toString()
            )
        }

        StatisticManager.onEvent(context, "event_id_sdk_start_type", jobParams)
    }

    /**
     * 入参信息统计
     */
    fun tempStartIntentInfo(
        context: Context, intent: Intent
    ) {
        val jobParams = mutableMapOf<String, String>().apply {
            // A null action becomes an empty string, because the map values must be non-null.
            put("action", intent.action ?: "")
            // Backticks are needed because package is a Kotlin keyword. This reads the intent's
            // target package and falls back to an empty string when it is null.
            put("intentPackageName", intent.`package` ?: "")
            put(
                "nearmeVersion",
                PaySdkUtil.getVersionCode(context, PaySdkConst.N_PAY_PKG_NAME).toString()
            )
            put(
                "oplusVersion",
                PaySdkUtil.getVersionCode(context, PaySdkConst.O_PAY_PKG_NAME).toString()
            )
        }

        StatisticManager.onEvent(context, "event_id_sdk_start_intent_info", jobParams)
    }

    /**
     * 拉起方信息统计
     */
    fun tempStartSource(
        context: Context, payRequest: PreOrderParameters, action: String?,
        preOrderAction: String?, intentPackageName: String?
    ) {
        // Same setup as tempStartType. After it, each of the three nullable source strings below
        // is stored as an empty string when null.
        PaySdkStatistic.initStatistic(context, ConvertUtil.convertPayParameters(payRequest))
        val jobParams = mutableMapOf<String, String>().apply {
            put("action", action ?: "")
            put("preOrderAction", preOrderAction ?: "")
            put("intentPackageName", intentPackageName ?: "")
            put(
                "nearmeVersion",
                PaySdkUtil.getVersionCode(context, PaySdkConst.N_PAY_PKG_NAME).toString()
            )
            put(
                "oplusVersion",
                PaySdkUtil.getVersionCode(context, PaySdkConst.O_PAY_PKG_NAME).toString()
            )
        }

        StatisticManager.onEvent(context, "event_id_sdk_start_source", jobParams)
    }

    /**
     * 统计前置方法方法名， 类型
     */
    fun tempStartPrepare(context: Context, payRequest: PreOrderParameters, methodName: String, type: String) {
        // Initialises statistics first, then records methodName and type as given, next to both
        // package version codes.
        PaySdkStatistic.initStatistic(context, ConvertUtil.convertPayParameters(payRequest))
        val jobParams = mutableMapOf<String, String>().apply {
            put("methodName", methodName)
            put("type", type)
            put(
                "nearmeVersion",
                PaySdkUtil.getVersionCode(context, PaySdkConst.N_PAY_PKG_NAME).toString()
            )
            put(
                "oplusVersion",
                PaySdkUtil.getVersionCode(context, PaySdkConst.O_PAY_PKG_NAME).toString()
            )
        }

        // Unlike the other events, this one has no intent or source data, only the calling method
        // name and its type.
        StatisticManager.onEvent(context, "event_id_sdk_start_prepare", jobParams)
    }
}
