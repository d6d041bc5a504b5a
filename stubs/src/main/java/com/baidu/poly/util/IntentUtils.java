// Stand-in for com.baidu.poly.util.IntentUtils of Baidu's poly pay SDK (no registry serves it): called members
// only. The account check page (login, bind phone, guest normalisation) comes from the host's account SDK,
// which this program does not have, so there is no such page to open.
package com.baidu.poly.util;

import android.app.Activity;
import android.content.Intent;

public final class IntentUtils {
    private IntentUtils() {
    }

    public static Intent queryPassBindVeriftyActivity(Activity activity) {
        return null;
    }
}
