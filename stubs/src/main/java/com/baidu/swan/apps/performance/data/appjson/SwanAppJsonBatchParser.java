// Stand-in for com.baidu.swan.apps.performance.data.appjson.SwanAppJsonBatchParser of Baidu's swan
// (smart program) runtime (no registry serves it): called members only; the parsed app.json files kept
// per app. The runtime that parses them is absent, so none are kept.
package com.baidu.swan.apps.performance.data.appjson;

public final class SwanAppJsonBatchParser {
    private static final SwanAppJsonBatchParser INSTANCE = new SwanAppJsonBatchParser();

    private SwanAppJsonBatchParser() {
    }

    public static SwanAppJsonBatchParser get() {
        return INSTANCE;
    }

    public void releaseCache(String appId) {
    }
}
