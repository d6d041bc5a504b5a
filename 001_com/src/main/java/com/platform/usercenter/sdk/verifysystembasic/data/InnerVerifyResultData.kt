/*
 * Holds a verification outcome, namely a code, a message and an optional Data with a ticket and a
 * cancel flag, and moves it between Android components as a Parcel. The write and read sides
 * follow one fixed order: code, msg, then Data. Data in turn writes its ticket and then the cancel
 * flag as an int.
 */
package com.platform.usercenter.sdk.verifysystembasic.data

import android.os.Parcel
import android.os.Parcelable
import com.platform.usercenter.basic.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class InnerVerifyResultData(
    var code: String? = null,
    var msg: String? = null,
    var data: Data? = null,
) : Parcelable {
    // Written out as the parcelize plugin would generate it (the build has no parcelize plugin).
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(msg)
        // A null data writes only a null marker, and readParcelable then returns null, so the
        // field keeps its nullability across the parcel.
        dest.writeParcelable(data, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InnerVerifyResultData> {
            // The read order must match writeToParcel exactly, because Parcel fields carry no
            // names, only positions.
            override fun createFromParcel(source: Parcel) = InnerVerifyResultData(source.readString(), source.readString(),
                source.readParcelable(Data::class.java.classLoader))
            override fun newArray(size: Int) = arrayOfNulls<InnerVerifyResultData>(size)
        }
    }

    override fun toString(): String {
        return "InnerVerifyResultData(code=$code, msg=$msg, data=$data)"
    }

    @Keep
    @Parcelize
    data class Data(var ticket: String? = null, var cancel: Boolean = false) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(ticket)
            // cancel=true is written as 1 and false as 0; on read only 1 maps back to true.
            dest.writeInt(if (cancel) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Data> {
                // The ticket is read first because it was written first; reversing these reads
                // would misparse the int as a string.
                override fun createFromParcel(source: Parcel) = Data(source.readString(), source.readInt() == 1)
                override fun newArray(size: Int) = arrayOfNulls<Data>(size)
            }
        }

        override fun toString(): String {
            return "Data(ticket=$ticket, cancel=$cancel)"
        }
    }
}
