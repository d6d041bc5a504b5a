/*
 * Pairs encrypted text with its initialization vector; equality compares the vector's bytes rather
 * than the array reference.
 */
package com.platform.usercenter.ac.biometric.data

//数据类
data class BiometricEncryptData(val encryptData: String, val initializationVector: ByteArray) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BiometricEncryptData

        if (encryptData != other.encryptData) return false
        if (!initializationVector.contentEquals(other.initializationVector)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = encryptData.hashCode()
        // contentHashCode keeps the hash consistent with equals, so equal instances produce the
        // same hash.
        result = 31 * result + initializationVector.contentHashCode()
        return result
    }
}
