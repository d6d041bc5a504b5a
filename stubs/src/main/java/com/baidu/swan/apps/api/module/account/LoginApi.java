// Stand-in for com.baidu.swan.apps.api.module.account.LoginApi of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. The service behind it belongs to the Baidu
// host app, which this build does not have, so no one is ever logged in and a login answers that it
// is not supported.
package com.baidu.swan.apps.api.module.account;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.SwanApiResult;

public class LoginApi extends SwanBaseApi {

    public LoginApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult getLoginCode(String params) {
        return new SwanApiResult(1001, "getLoginCode is not supported by this host");
    }

    public SwanApiResult isLoginSync() {
        SwanApiResult result = new SwanApiResult(0);
        result.putData("isLogin", false);
        return result;
    }

    public SwanApiResult login(String params) {
        return new SwanApiResult(1001, "login is not supported by this host");
    }
}
