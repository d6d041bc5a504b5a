/*
 * Holds integer codes for AES-CTR without padding, using either a constant or a random IV.
 */
package com.oplus.nearx.track.internal.storage.db.app.track.entity

internal object EncryptType {

    /**
     * aes-ctr
     * 常量iv
     */
    const val AES_CTR_NOPADDING_WITH_CONST_IV = 0

    /**
     * aes-ctr
     * 随机iv
     */
    const val AES_CTR_NOPADDING_WITH_RANDOM_IV = 1
}
