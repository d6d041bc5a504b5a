/*
 * Carries the prompt texts, the values algorithmName, aesSec and randomCode, a confirmation flag
 * and a negative button text for a biometric prompt. It can be built only through the nested
 * Builder, because the constructor is private. Each property is a val read from the builder once,
 * when create runs, so later builder calls do not change a config that has already been created.
 * Nothing is validated: a string that is never set stays null, and the confirmation flag stays
 * false. For example, Builder().title("A").negativeButtonText("B").create() gives mTitle "A" and
 * mNegativeButtonText "B", leaves every other string null and sets mIsConfirmationRequired to
 * false.
 */
package com.platform.usercenter.sdk.verifysystembasic.biometric

import android.annotation.TargetApi
import android.os.Build

/**
 * 初始化弹窗文本信息
 */
class PromptConfig private constructor(builder: Builder) {

    val mTitle: String? = builder.mTitle
    val mSubTitle: String? = builder.mSubTitle
    val mDesc: String? = builder.mDesc
    val algorithmName: String? = builder.algorithmName
    val aesSec: String? = builder.aesSec
    val randomCode: String? = builder.randomCode
    /**
     * The getter is annotated as targeting API level 28 (Android P) for lint's API checks.
     */
    @get:TargetApi(Build.VERSION_CODES.P)
    val mIsConfirmationRequired = builder.mIsConfirmationRequired
    val mNegativeButtonText: String? = builder.mNegativeButtonText

    class Builder {
        /**
         * The setters are private, so values change only through the fluent methods below. Each of
         * those methods returns the same Builder for chaining, and calling one twice keeps the
         * last value.
         */
        var mTitle: String? = null
             private set
        var mSubTitle: String? = null
             private set
        var mDesc: String? = null
             private set
        var algorithmName: String? = null
             private set
        var aesSec: String? = null
             private set
        var randomCode: String? = null
             private set
        var mIsConfirmationRequired = false
             private set
        var mNegativeButtonText: String? = null
             private set

        fun confirmationRequired(confirmationRequired: Boolean): Builder {
            mIsConfirmationRequired = confirmationRequired
            return this
        }

        fun negativeButtonText(negativeButtonText: String): Builder {
            mNegativeButtonText = negativeButtonText
            return this
        }

        fun title(title: String): Builder {
            mTitle = title
            return this
        }

        fun algorithmName(algorithmName: String): Builder {
            this.algorithmName = algorithmName
            return this
        }

        fun randomCode(randomCode: String): Builder {
            this.randomCode = randomCode
            return this
        }

        fun aesSec(aesSec: String): Builder {
            this.aesSec = aesSec
            return this
        }

        fun subTitle(subTitle: String): Builder {
            mSubTitle = subTitle
            return this
        }

        fun desc(desc: String): Builder {
            mDesc = desc
            return this
        }

        fun create(): PromptConfig {
            return PromptConfig(this)
        }
    }

}
