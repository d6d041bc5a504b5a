/*
 * Holds the single identifier returned by an upload response.
 */
package com.syvonix.lib.applet.netdisk

data class UploadResponse(val id: String)
