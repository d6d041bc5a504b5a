/*
 * Holds the two identifiers returned by an older netdisk upload response.
 */
package com.syvonix.lib.applet.netdisk

data class NetDiskOldUploadResponse(val netdiskID: String, val resourceID: String)
