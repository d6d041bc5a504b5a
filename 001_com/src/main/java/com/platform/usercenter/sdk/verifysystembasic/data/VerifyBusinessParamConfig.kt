package com.platform.usercenter.sdk.verifysystembasic.data

import android.os.Parcel
import android.os.Parcelable
import com.platform.usercenter.basic.annotation.Keep

/**
 * 业务校验参数: what a caller hands to VerifyAgent.startVerifyForResult; it travels to the verify page
 * under Constant.KEY_VERIFY_PARAM. Builder copies an existing config and changes one value.
 */
@Keep
class VerifyBusinessParamConfig private constructor(builder: Builder) : Parcelable {
    val mk: String? = builder.mk
    val mS: String? = builder.mS
    val appId: String? = builder.appId
    val businessId: String = builder.businessId.orEmpty()
    val ssoId: String? = builder.ssoId
    val userToken: String? = builder.userToken
    val processToken: String? = builder.processToken
    val deviceId: String? = builder.deviceId
    val requestCode: String? = builder.requestCode
    val operateType: String? = builder.operateType
    val isOpen: Boolean = builder.isOpen

    fun newBuilder(): Builder = Builder(this)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        for (s in arrayOf(mk, mS, appId, businessId, ssoId, userToken, processToken, deviceId, requestCode, operateType)) {
            dest.writeString(s)
        }
        dest.writeInt(if (isOpen) 1 else 0)
    }

    class Builder(config: VerifyBusinessParamConfig?) {
        internal var mk = config?.mk
        internal var mS = config?.mS
        internal var appId = config?.appId
        internal var businessId = config?.businessId
        internal var ssoId = config?.ssoId
        internal var userToken = config?.userToken
        internal var processToken = config?.processToken
        internal var deviceId = config?.deviceId
        internal var requestCode = config?.requestCode
        internal var operateType = config?.operateType
        internal var isOpen = config?.isOpen ?: false

        fun operateType(operateType: String?) = apply { this.operateType = operateType }

        fun deviceId(deviceId: String?) = apply { this.deviceId = deviceId }

        fun create() = VerifyBusinessParamConfig(this)

        internal constructor(parcel: Parcel) : this(null) {
            mk = parcel.readString(); mS = parcel.readString(); appId = parcel.readString()
            businessId = parcel.readString(); ssoId = parcel.readString(); userToken = parcel.readString()
            processToken = parcel.readString(); deviceId = parcel.readString(); requestCode = parcel.readString()
            operateType = parcel.readString(); isOpen = parcel.readInt() == 1
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VerifyBusinessParamConfig> {
            override fun createFromParcel(source: Parcel) = Builder(source).create()
            override fun newArray(size: Int) = arrayOfNulls<VerifyBusinessParamConfig>(size)
        }
    }
}
