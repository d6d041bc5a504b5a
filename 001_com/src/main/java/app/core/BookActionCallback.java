/*
 * Generic callback for a market book action with status, package and argument.
 */
package app.core;

import com.nearme.instant.market.MarketBookAction;

public interface BookActionCallback<T> {

    void onBookAction(@MarketBookAction String action, int bookStatus, String appPkg, T arg);

}
