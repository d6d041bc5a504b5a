// Stand-in for com.baidu.swan.apps.api.module.interaction.PickerApi of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. The page UI it works on belongs to the
// runtime's page container, which this build does not have, so each call answers that it is not
// supported.
package com.baidu.swan.apps.api.module.interaction;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.SwanApiResult;

public class PickerApi extends SwanBaseApi {

    public PickerApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult openMultiPicker(String params) {
        return new SwanApiResult(1001, "openMultiPicker is not supported by this host");
    }

    public SwanApiResult openPicker(String params) {
        return new SwanApiResult(1001, "openPicker is not supported by this host");
    }

    public SwanApiResult showDatePickerView(String params) {
        return new SwanApiResult(1001, "showDatePickerView is not supported by this host");
    }

    public SwanApiResult updateMultiPicker(String params) {
        return new SwanApiResult(1001, "updateMultiPicker is not supported by this host");
    }
}
