package com.platform.usercenter.sdk.verifysystembasic.data

import android.os.Parcelable
import com.platform.usercenter.basic.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable result with code and msg. Data holds the ticket or cancel flag, and all fields
 * default to empty values.
 */
@Keep
@Parcelize
data class InnerVerifyResultData(
    var code: String? = null,
    var msg: String? = null,
    var data: Data? = null,
) : Parcelable {
    override fun toString(): String {
        return "InnerVerifyResultData(code=$code, msg=$msg, data=$data)"
    }

    /**
     * Without arguments, Data has a null ticket and cancel set to false.
     */
    @Keep
    @Parcelize
    data class Data(var ticket: String? = null, var cancel: Boolean = false) : Parcelable {
        override fun toString(): String {
            return "Data(ticket=$ticket, cancel=$cancel)"
        }
    }
}
