// Stand-in for com.baidu.swan.apps.api.module.interaction.ToastApi of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. The page UI it works on belongs to the
// runtime's page container, which this build does not have, so each call answers that it is not
// supported.
package com.baidu.swan.apps.api.module.interaction;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.SwanApiResult;

public class ToastApi extends SwanBaseApi {

    /** At most maxLength characters of the text. */
    public static String getSubStringCN(String text, int maxLength) {
        if (text == null || text.codePointCount(0, text.length()) <= maxLength) {
            return text;
        }
        return text.substring(0, text.offsetByCodePoints(0, maxLength));
    }

    public ToastApi(@NonNull ISwanApiContext context) {
        super(context);
    }

    public SwanApiResult hideToast() {
        return new SwanApiResult(1001, "hideToast is not supported by this host");
    }

    public SwanApiResult showToast(String params) {
        return new SwanApiResult(1001, "showToast is not supported by this host");
    }
}
