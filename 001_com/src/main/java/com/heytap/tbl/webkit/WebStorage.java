/*
 * Concrete TBL subclass of the system WebStorage, adding nothing.
 */
package com.heytap.tbl.webkit;

public class WebStorage extends android.webkit.WebStorage {
    public WebStorage() {
    }
}
