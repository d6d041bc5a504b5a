package com.platform.usercenter.sdk.verifysystembasic.data

import android.os.Parcelable
import com.platform.usercenter.basic.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable result of a verification: code and msg describe the outcome, and data carries the
 * ticket or the cancel flag. Every field may be absent.
 */
@Keep
@Parcelize
data class AcInnerVerifyResultData(
    var code: String? = null,
    var msg: String? = null,
    var data: Data? = null,
) : Parcelable {
    override fun toString(): String {
        return "InnerVerifyResultData(code=$code, msg=$msg, data=$data)"
    }

    /**
     * A default Data has a null ticket and cancel set to false.
     */
    @Keep
    @Parcelize
    data class Data(var ticket: String? = null, var cancel: Boolean = false) : Parcelable {
        override fun toString(): String {
            return "Data(ticket=$ticket, cancel=$cancel)"
        }
    }
}
