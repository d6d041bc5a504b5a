/*
 * Holds a built-in rpk install request's path, local version and load strategy, and moves them
 * between components as a Parcelable. The factory reads three string entries from a HapRequest's
 * params map and parses the two numeric ones. The Parcel constructor and writeToParcel must read
 * and write the fields in the same order: path, version, strategy.
 */
package com.nearme.instant.app.manager

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.nearme.instant.common.utils.LogUtility
import org.brivirel.bridge.HybridRequest

/**
 * 内置rpk安装的请求参数。
 *
 * 借用[org.brivirel.bridge.HybridRequest.getParams]传递。
 */
@Keep
data class BuiltInRpkParam(
    // 进场rpk传递本地rpk的路径
    var rpkPath: String,
    // 访问的本地rpk的版本号
    var locVer: Int,
    // 加载策略
    var loadStrategy: Int
) : Parcelable {

    /**
     * A null string read from the parcel becomes "", so rpkPath is never null after unparceling.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rpkPath)
        parcel.writeInt(locVer)
        parcel.writeInt(loadStrategy)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BuiltInRpkParam> {

        /**
         * 获取内置rpk的请求参数。
         *
         * @param request 请求信息，包含请求参数
         * @return 请求参数实例
         */
        fun getBuiltInRpkParam(request: HybridRequest.HapRequest): BuiltInRpkParam? {
            // 获取rpkPath, locVer, loadStrategy
            request.params?.let { params ->
                val rpkPath = params["__RPK_PATH__"]
                val locVerStr: String? = params["__LOC_VER__"]
                val loadStrategyStr: String? = params["__LOAD_STRATEGY__"]
                var loadStrategy = 0
                var locVer = 0
                if (!rpkPath.isNullOrEmpty()) {
                    var error = false
                    // A missing value keeps its default of 0. For example, "12" gives locVer 12,
                    // while "abc" leaves it at 0 and sets error.
                    if (locVerStr != null) {
                        try {
                            locVer = Integer.parseInt(locVerStr)
                        } catch (e: Exception) {
                            error = true
                        }
                    }
                    // Once locVer fails to parse, loadStrategy is not parsed and stays 0, even if
                    // its string is a valid integer.
                    if (!error && loadStrategyStr != null) {
                        try {
                            loadStrategy = Integer.parseInt(loadStrategyStr)
                        } catch (e: Exception) {
                            error = true
                        }
                    }
                    if (error) {
                        LogUtility.e(
                            "BuiltInRpkParam",
                            "getRpkPathParams: locVer or loadStrategy is not integer: $locVerStr $loadStrategyStr"
                        )
                    }
                    // The object is still returned after a parse error, with the bad numbers
                    // falling back to 0.
                    return BuiltInRpkParam(rpkPath, locVer, loadStrategy)
                }
            }
            // Reached when params is null or rpkPath is null or empty.
            return null
        }

        override fun createFromParcel(source: Parcel): BuiltInRpkParam {
            return BuiltInRpkParam(source)
        }

        override fun newArray(size: Int): Array<BuiltInRpkParam?> {
            return arrayOfNulls(size)
        }
    }
}
