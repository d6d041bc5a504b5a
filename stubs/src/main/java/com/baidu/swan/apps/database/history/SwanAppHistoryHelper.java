// Stand-in for com.baidu.swan.apps.database.history.SwanAppHistoryHelper of Baidu's swan (smart
// program) runtime (no registry serves it): called members only. The runtime's history database of
// opened smart programs is absent from this host: no rows (null cursor).
package com.baidu.swan.apps.database.history;

import android.database.Cursor;

public final class SwanAppHistoryHelper {
    private SwanAppHistoryHelper() {
    }

    public static Cursor queryAllHistoryOrderByTime() {
        return null;
    }
}
