/*
 * Holds one Bluetooth LE scan result, with every field nullable, and lets it cross process
 * boundaries as a Parcelable. equals and hashCode compare the byte array and the UUID array by
 * content, so two results holding equal bytes are equal. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order and the same presence markers, because
 * each reads exactly what the other writes.
 */
package org.brivirel.features.nearby.bluetooth

import android.os.Parcel
import android.os.ParcelUuid
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class BleScanResult(
    val address: String?,
    val name: String?,
    val rssi: Int?,
    val scanRecord: ByteArray?,
    val txpowerLevel: Int?,
    val uuids: Array<ParcelUuid?>?
) : Parcelable {

    /**
     * This is 1L in every instance, so its checks in equals and hashCode never tell two results
     * apart.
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
        // arrays are compared by content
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

    /**
     * Mixes the same fields as equals with a factor of 31, with null counting as 0; content hashes
     * for the arrays keep it consistent with equals.
     */
    override fun hashCode(): Int {
        var result = rssi ?: 0
        result = 31 * result + (txpowerLevel ?: 0)
        result = 31 * result + serialVersionUID.hashCode()
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (scanRecord?.contentHashCode() ?: 0)
        result = 31 * result + (uuids?.contentHashCode() ?: 0)
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

	override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(address)
        dest.writeString(name)

        // A presence flag comes before the value: an rssi of -60 writes 1 then -60, and null
        // writes a lone 0, which createFromParcel reads back as null.
        dest.writeInt(if (rssi != null) 1 else 0)
        if (rssi != null) {
        	dest.writeInt(rssi)
        }
        
		dest.writeByteArray(scanRecord)
		
		dest.writeInt(if (txpowerLevel == null) 0 else 1)
		if (txpowerLevel != null) {
			dest.writeInt(txpowerLevel)
		}
		
		// A length prefix of -1 marks a null array, so it stays distinct from an empty array,
		// which writes 0 and no elements.
		if (uuids != null) {
			dest.writeInt(uuids.size)
		    uuids.forEach{
				dest.writeParcelable(it, flags)
			}
		}else{
			dest.writeInt(-1)
		}
    }
    
    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<BleScanResult> {
            override fun createFromParcel(parcel: Parcel): BleScanResult {
            	val address = parcel.readString()
		        val name = parcel.readString()
		        val rssi = if (parcel.readInt() != 0) parcel.readInt() else null
		        val scanRecord = parcel.createByteArray()
		        val txpowerLevel = if (parcel.readInt() != 0) parcel.readInt() else null
		        
		        // takeIf turns the -1 marker back into null, and a size of 0 gives an empty array.
		        val uuids = parcel.readInt().takeIf { it >= 0 }?.let { uuidSize ->
			        Array<ParcelUuid?>(uuidSize){
                        // An element that reads back as null makes error() throw
                        // IllegalStateException, so it is not stored as null.
                        parcel.readParcelable<ParcelUuid>(ParcelUuid::class.java.classLoader) ?: error("Cannot read ParcelUuid from parcel")
			        }
		        }
				return BleScanResult(address, name, rssi,
					scanRecord, txpowerLevel, uuids)
            }

            // Returns an array of the requested size, with every slot null.
            override fun newArray(size: Int): Array<BleScanResult?> {
                return arrayOfNulls(size)
            }
        }

        const val TAG = "BleScanResult"
    }
}
