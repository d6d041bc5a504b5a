// Stand-in for com.baidu.swan.apps.api.module.system.PhoneContactsApi of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. Whether the app holds the contacts permission.
package com.baidu.swan.apps.api.module.system;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.SwanApiResult;

public class PhoneContactsApi extends AbsSystemApi {

    public PhoneContactsApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult checkPhoneContactsAuthorization(String params) {
        SwanApiResult result = new SwanApiResult(0);
        result.putData("isAuthorized", getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED);
        return result;
    }
}
