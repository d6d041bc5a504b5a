// Stand-in for com.baidu.swan.apps.api.module.file.HostDownloadManagerApi of Baidu's swan (smart
// program) runtime (no registry serves it): called members only. The service behind it belongs to
// the Baidu host app, which this build does not have, so each call answers that it is not
// supported.
package com.baidu.swan.apps.api.module.file;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.SwanApiResult;

public class HostDownloadManagerApi extends SwanBaseApi {

    public HostDownloadManagerApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult download(String params) {
        return new SwanApiResult(1001, "download is not supported by this host");
    }

    public SwanApiResult openDownloadCenter() {
        return new SwanApiResult(1001, "openDownloadCenter is not supported by this host");
    }

    public SwanApiResult openFile(String params) {
        return new SwanApiResult(1001, "openFile is not supported by this host");
    }

    public SwanApiResult query(String params) {
        return new SwanApiResult(1001, "query is not supported by this host");
    }

    public SwanApiResult shareFile(String params) {
        return new SwanApiResult(1001, "shareFile is not supported by this host");
    }
}
