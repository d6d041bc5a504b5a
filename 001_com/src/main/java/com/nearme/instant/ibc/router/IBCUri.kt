/*
 * Parses the builder's URI string into a java.net.URI and exposes its parts along with the
 * builder's extras.
 */
package com.nearme.instant.ibc.router

import android.os.Bundle
import app.core.common.IBCUriBuilder
import java.net.URI
import java.util.Locale

class IBCUri(
    private val builder: IBCUriBuilder
) {

    private val uriLazy: Lazy<URI> = lazy { URI.create(builder.uriString()) }

    /**
     * Reading uri here forces the lazy parse during construction, so a malformed string makes
     * URI.create throw from the constructor.
     */
    val scheme = uri.scheme

    val host = uri.host

    // Lowercased path with every slash removed
    val path: String = uri.path.lowercase(Locale.getDefault()).replace("/", "")

    val extras: Bundle? = builder.extras()

    val uri: URI
            get() {
        return uriLazy.value
    }
}
