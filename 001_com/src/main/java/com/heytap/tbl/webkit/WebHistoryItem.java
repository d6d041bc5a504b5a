/*
 * Abstract TBL history item; adds nothing to the system WebHistoryItem.
 */
package com.heytap.tbl.webkit;

public abstract class WebHistoryItem extends android.webkit.WebHistoryItem {
    public WebHistoryItem() {
    }
}
