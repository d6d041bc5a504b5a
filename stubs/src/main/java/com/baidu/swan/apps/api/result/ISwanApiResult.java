// Stand-in for com.baidu.swan.apps.api.result.ISwanApiResult of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. What an API hands back to the script
// bridge, as a JSON string.
package com.baidu.swan.apps.api.result;

public interface ISwanApiResult {
    ISwanApiResult ILLEGAL_PARAMS_NULL_JSONOBJECT = new SwanApiResult(202, "params is null or not a json object");

    String toJsonString();

    boolean isSuccess();
}
