/*
 * Abstract TBL back/forward list whose item getters covariantly return TBL WebHistoryItem objects.
 */
package com.heytap.tbl.webkit;

public abstract class WebBackForwardList extends android.webkit.WebBackForwardList {
    public WebBackForwardList() {
    }

    @Override
    public abstract WebHistoryItem getCurrentItem();

    @Override
    public abstract WebHistoryItem getItemAtIndex(int index);
}
