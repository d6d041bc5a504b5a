package com.baidu.swan.host.compatibility

/**
 * 跟宿主沟通兼容问题。
 * 提供默认实现。
 */
interface ISwanHostCompatibility {

    /**
     * Returns true if the host supports the map.
     */
    val isSwanMapAvailable: Boolean

    /**
     * Compatibility Implementation Delegation.
     */
    open class Delegating(val delegation: ISwanHostCompatibility) : ISwanHostCompatibility {
        /**
         * Read through on each access, so a host value that changes is seen at once.
         */
        override val isSwanMapAvailable: Boolean get() = delegation.isSwanMapAvailable
    }

    /**
     * 默认实现
     */
    object Default : ISwanHostCompatibility {
        /**
         * Without a host implementation the map is treated as available.
         */
        override val isSwanMapAvailable = true
    }

}
