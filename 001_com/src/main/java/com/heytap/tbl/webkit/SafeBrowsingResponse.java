package com.heytap.tbl.webkit;

/**
 * The engine-neutral form of a safe browsing response.
 */
public abstract class SafeBrowsingResponse extends android.webkit.SafeBrowsingResponse {
    public SafeBrowsingResponse() {
    }
}
