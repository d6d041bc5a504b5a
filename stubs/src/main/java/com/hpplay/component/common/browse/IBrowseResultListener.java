// Stand-in for the LeLink cast SDK (com.hpplay, not served): called members only.
package com.hpplay.component.common.browse;

import org.json.JSONObject;

public interface IBrowseResultListener {
    void onBrowseResultCallback(int resultType, JSONObject result);
}
