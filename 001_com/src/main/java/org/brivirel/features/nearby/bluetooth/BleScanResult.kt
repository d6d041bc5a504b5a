/*
 * Holds one Bluetooth LE scan hit (address, name, signal strength, raw advertisement bytes,
 * transmit power level and service UUIDs) and carries it across Parcel boundaries. equals and
 * hashCode are written by hand so the two array fields compare by content, not by reference as a
 * data class would by default. writeToParcel and CREATOR.createFromParcel form a pair: the reader
 * consumes values in exactly the order the writer emits them, with an int flag before each
 * nullable Int and a count before the UUID array, so any change to one side must be mirrored in
 * the other.
 */
package org.brivirel.features.nearby.bluetooth

import android.os.Parcel
import android.os.ParcelUuid
import android.os.Parcelable
import android.util.Log
import androidx.annotation.Keep

/**
 * 蓝牙扫描返回字段
 *
 */
@Keep
data class BleScanResult(
    val address: String?, //mac地址
    val name: String?, //设备名称
    val rssi: Int?, //信号强度
    val scanRecord: ByteArray?, //广播内容
    val txpowerLevel: Int?, //发射功率级别
    val uuids: Array<ParcelUuid?>? //在发现广播中取出的含uuid等字段的广播内容
) : Parcelable {

    /**
     * Same constant in every instance, so including it in equals and hashCode never changes their
     * outcome.
     */
    private val serialVersionUID: Long = 1L

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BleScanResult

        if (rssi != other.rssi) return false
        if (txpowerLevel != other.txpowerLevel) return false
        if (serialVersionUID != other.serialVersionUID) return false
        if (address != other.address) return false
        if (name != other.name) return false
        // A null array and a non-null array are unequal, two nulls are equal, and two non-null
        // arrays are compared element by element.
        if (scanRecord != null) {
            if (other.scanRecord == null) return false
            if (!scanRecord.contentEquals(other.scanRecord)) return false
        } else if (other.scanRecord != null) return false
        if (uuids != null) {
            if (other.uuids == null) return false
            if (!uuids.contentEquals(other.uuids)) return false
        } else if (other.uuids != null) return false

        return true
    }

    override fun hashCode(): Int {
        // Null Int fields and null references contribute 0, and arrays use content hashes so
        // instances that are equal by content also hash equally.
        var result = rssi ?: 0
        result = 31 * result + (txpowerLevel ?: 0)
        result = 31 * result + serialVersionUID.hashCode()
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (scanRecord?.contentHashCode() ?: 0)
        result = 31 * result + (uuids?.contentHashCode() ?: 0)
        return result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(address)
        dest.writeString(name)

        // Presence flag then value: an rssi of -60 writes 1 then -60, while null writes only 0,
        // which the reader turns back into null.
        if (rssi != null) {
            dest.writeInt(1)
            dest.writeInt(rssi)
        } else {
            dest.writeInt(0)
        }

        dest.writeByteArray(scanRecord)

        dest.writeInt(if (txpowerLevel != null) 1 else 0)
        if (txpowerLevel != null) {
            dest.writeInt(txpowerLevel)
        }

        // A count of -1 marks a null array, while an empty array writes 0 and reads back as an
        // empty array, not null.
        if (uuids != null) {
            dest.writeInt(uuids.size)
            uuids.forEach { uuid ->
                dest.writeParcelable(uuid, flags)
            }
        } else {
            // Special case for null array
            dest.writeInt(-1)
        }
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BleScanResult> = object : Parcelable.Creator<BleScanResult> {
            override fun createFromParcel(parcel: Parcel): BleScanResult {
                val address = parcel.readString()
                val name = parcel.readString()

                // Reads must follow writeToParcel's order exactly; reading any field out of turn
                // shifts every later value.
                val rssi = if (parcel.readInt() != 0) parcel.readInt() else null

                val scanRecord = parcel.createByteArray()

                val txpowerLevel =
                    if (parcel.readInt() != 0) parcel.readInt() else null

                val uuidCount = parcel.readInt()
                val uuids = if (uuidCount >= 0) {
                    // Any failing element turns the whole uuids array into null instead of a
                    // partial array. An element written as null reads back as null.
                    try {
                        // Using provided classLoader when creating the ParcelUuid[]
                        Array<ParcelUuid?>(uuidCount) { index ->
                            parcel.readParcelable<ParcelUuid?>(ParcelUuid::class.java.classLoader)
                        }
                    } catch (e: Exception) {
                        Log.e("BleScanResult", "Failed to read uuids from parcel", e)
                        null
                    }
                } else {
                    null
                }

                return BleScanResult(address, name, rssi, scanRecord, txpowerLevel, uuids)
            }

            override fun newArray(size: Int): Array<BleScanResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
