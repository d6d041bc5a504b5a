package com.baidu.swan.device.info.ioc

/**
 * [ISwanDeviceInfo]'s delegating singleton decorator.
 */
object SwanDeviceInfo : ISwanDeviceInfo.Delegating(Ioc.impl())
