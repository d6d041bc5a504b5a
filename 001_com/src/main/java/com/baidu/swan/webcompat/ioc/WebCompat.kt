/*
 * Single shared object built from IWebCompat.IocDelegating around a new IWebCompat.Ioc.
 */
package com.baidu.swan.webcompat.ioc

object WebCompat : IWebCompat.IocDelegating(IWebCompat.Ioc())
