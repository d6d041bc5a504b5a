/*
 * Builds a new GlsbHandler around the owning HttpDnsCore each time it is invoked.
 */
package com.heytap.httpdns

import app.core.v100800.GlsbHandler

internal class HttpDnsCoreGlsbHandlerClosure2(private val outer: HttpDnsCore) : () -> GlsbHandler {
  override fun invoke(): GlsbHandler {
    return GlsbHandler(outer)
  }
}
