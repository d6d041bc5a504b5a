// Stand-in for com.baidu.swan.apps.setting.oauth.request.Authorize of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the answer to a scope authorization.
package com.baidu.swan.apps.setting.oauth.request;

public class Authorize {
    public static class Result {
        public final boolean permit;

        public Result(boolean permit) {
            this.permit = permit;
        }
    }
}
