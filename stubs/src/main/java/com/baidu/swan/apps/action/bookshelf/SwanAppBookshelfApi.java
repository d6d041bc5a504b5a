// Stand-in for com.baidu.swan.apps.action.bookshelf.SwanAppBookshelfApi of Baidu's swan (smart
// program) runtime (no registry serves it): called members only. The service behind it belongs to
// the Baidu host app, which this build does not have, so each call answers that it is not
// supported.
package com.baidu.swan.apps.action.bookshelf;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.SwanApiResult;

public class SwanAppBookshelfApi extends SwanBaseApi {

    public SwanAppBookshelfApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult deleteBookshelf(String params) {
        return new SwanApiResult(1001, "deleteBookshelf is not supported by this host");
    }

    public SwanApiResult insertBookshelf(String params) {
        return new SwanApiResult(1001, "insertBookshelf is not supported by this host");
    }

    public SwanApiResult navigateToBookshelf(String params) {
        return new SwanApiResult(1001, "navigateToBookshelf is not supported by this host");
    }

    public SwanApiResult queryBookshelf(String params) {
        return new SwanApiResult(1001, "queryBookshelf is not supported by this host");
    }

    public SwanApiResult updateBookshelfReadTime(String params) {
        return new SwanApiResult(1001, "updateBookshelfReadTime is not supported by this host");
    }
}
