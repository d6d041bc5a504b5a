package app.card

import android.os.Parcel
import android.os.Parcelable

/**
 * A card the card service returns: its app widget id, its component (the card's name), its data as
 * JSON and its extras. Chosen here: extras are text, as the service's JSON carries them.
 */
data class Card(
    val appWidgetId: Int,
    val component: Component,
    val cardJson: String?,
    val extras: String?
) {
    data class Component(val cardName: String?)

    class Response {
        /** A card as older card services send it: a parcelable in the reply bundle. */
        class ResponseBean(
            val appWidgetId: Int,
            val cardName: String?,
            val cardJson: String?,
            val extras: String?
        ) : Parcelable {
            private constructor(parcel: Parcel) : this(
                parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString()
            )

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(appWidgetId)
                dest.writeString(cardName)
                dest.writeString(cardJson)
                dest.writeString(extras)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<ResponseBean> {
                override fun createFromParcel(parcel: Parcel): ResponseBean = ResponseBean(parcel)

                override fun newArray(size: Int): Array<ResponseBean?> = arrayOfNulls(size)
            }
        }
    }
}
