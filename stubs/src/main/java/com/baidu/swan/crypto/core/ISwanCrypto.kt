// Stand-in for com.baidu.swan.crypto.core.ISwanCrypto of Baidu's swan (smart program) crypto module
// (no registry serves it): called members only, the properties its implementation answers.
package com.baidu.swan.crypto.core

interface ISwanCrypto {
    val propertyDebugDynamicLib: String

    val propertySwanAppClone: String

    val foo: String

    val propertyOpenStatToken: String
}
