/*
 * Holds a built-in package path, a local version and a load strategy, read from a hybrid request's
 * parameters or carried through a Parcel. getBuiltInRpkParam fills it from three reserved keys,
 * writeToParcel and the Parcel constructor move it, and equality, hashing and toString all use
 * those three fields.
 */
package com.nearme.instant.app.manager

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.core.v100800.Logger
import org.brivirel.bridge.HybridRequest

@Keep
data class BuiltInRpkParam(
    var rpkPath: String,
    var locVer: Int,
    var loadStrategy: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (other !is BuiltInRpkParam) {
            return false
        }
        // Compares all three fields, so the same path with another version is unequal.
        return other.rpkPath == rpkPath && other.locVer == locVer && other.loadStrategy == loadStrategy
    }

    override fun hashCode(): Int {
        var result = rpkPath.hashCode()
        // For locVer 2 and loadStrategy 1 the result is (31 * path hash + 2) * 31 + 1.
        result = 31 * result + locVer
        result = 31 * result + loadStrategy
        return result
    }

    override fun toString(): String {
        // For example, path a.rpk, version 3 and strategy 1 give a.rpk#3#1.
        return "$rpkPath#$locVer#$loadStrategy"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The field order must match the Parcel constructor, which reads a string and then two
        // ints.
        parcel.writeString(rpkPath)
        parcel.writeInt(locVer)
        parcel.writeInt(loadStrategy)
    }

    @Keep
    companion object CREATOR : Parcelable.Creator<BuiltInRpkParam> {
        const val RPK_SOURCE = "__RPK_PATH__"
        const val LOC_VER = "__LOC_VER__"
        const val STRATEGY = "__LOAD_STRATEGY__"

        override fun createFromParcel(parcel: Parcel): BuiltInRpkParam {
            return BuiltInRpkParam(parcel)
        }

        override fun newArray(size: Int): Array<BuiltInRpkParam?> {
            return arrayOfNulls(size)
        }

        fun getBuiltInRpkParam(hapRequest: HybridRequest.HapRequest): BuiltInRpkParam? {
            val params = hapRequest.params
            if (params != null) {
                val rpkSource = params[RPK_SOURCE]
                val locVer = params[LOC_VER]
                val strategy = params[STRATEGY]
                if (!rpkSource.isNullOrEmpty()) {
                    var locVerValue = 0
                    var strategyValue = 0
                    // The strategy is only parsed once the version parsed successfully
                    try {
                        // A missing key keeps the default 0, while a non-numeric value throws and
                        // is logged below.
                        locVerValue = locVer?.toInt() ?: locVerValue
                        strategyValue = strategy?.toInt() ?: strategyValue
                    } catch (e: Exception) {
                        Logger.w("BuiltInRpkParam", "getRpkPathParams: locVer or loadStrategy is not integer: $locVer $strategy")
                    }
                    // Built even after a parse failure, with whatever values were set before it.
                    return BuiltInRpkParam(rpkSource, locVerValue, strategyValue)
                }
            }
            return null
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readInt(),
        parcel.readInt()
    )
}
