/*
 * Supplies the ISwanCrypto property strings by looking up fixed keys in the SwanArch properties
 * table, and is registered as a singleton service.
 */
package com.baidu.swan.crypto.impl

import com.baidu.pyramid.annotation.Service
import com.baidu.pyramid.annotation.Singleton
import com.baidu.swan.arch.SwanArch
import com.baidu.swan.crypto.core.ISwanCrypto

/**
 * A concrete implementation.
 */
@Service
@Singleton
class CryptoImpl: ISwanCrypto {

    /**
     * Each getter reads the table on every access; a missing key gives an empty string, and a
     * non-String value fails the cast.
     */
    override val propertyDebugDynamicLib: String
        get() = SwanArch.getProperties().get("AES_KEY_DEBUG_DYNAMIC_LIB") as String? ?: ""

    override val propertySwanAppClone: String
        get() = SwanArch.getProperties().get("AES_KEY_SWAN_APP_CLONE") as String? ?: ""

    override val foo: String
        get() = SwanArch.getProperties().get("FOO") as String? ?: ""

    override val propertyOpenStatToken: String
        get() = SwanArch.getProperties().get("AES_KEY_OPEN_STAT_TOKEN") as String? ?: ""

}
