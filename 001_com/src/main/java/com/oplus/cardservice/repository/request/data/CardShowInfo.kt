/*
 * A Parcelable record of one subscribed card, as returned by reqSubscribedCards. The Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.oplus.cardservice.repository.request.data

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class CardShowInfo(
    val type: String,
    val businessId: String,
    val hostId: String,
    val source: Int,
    val extra: Bundle? = null): Parcelable {

    /**
     * For example, type "a", businessId "b" and hostId "c" give "a&b&c".
     */
    val widgetCode: String
        get() {
            return "$type&$businessId&$hostId"
        }

    /**
     * Null strings read from the parcel become empty strings, so the non-null fields always hold a
     * value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readBundle(CREATOR::class.java.classLoader)
    )

    /**
     * A source other than 0 or 1 is neither here nor in the launcher.
     */
    fun isInAssistantScreen(): Boolean {
        return source == 0
    }

    fun isInLauncher(): Boolean {
        return source == 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(businessId)
        parcel.writeString(hostId)
        parcel.writeInt(source)
        // A null extra is written as a null bundle and read back as null.
        parcel.writeBundle(extra)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CardShowInfo> {
        override fun createFromParcel(parcel: Parcel): CardShowInfo {
            return CardShowInfo(parcel)
        }

        override fun newArray(size: Int): Array<CardShowInfo?> {
            return arrayOfNulls(size)
        }
    }

}
