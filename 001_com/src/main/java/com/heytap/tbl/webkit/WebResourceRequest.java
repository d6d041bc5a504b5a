/*
 * Marker interface giving the system WebResourceRequest a TBL type.
 */
package com.heytap.tbl.webkit;

import android.annotation.SuppressLint;

@SuppressLint({"NewApi"})
public interface WebResourceRequest extends android.webkit.WebResourceRequest {
}
