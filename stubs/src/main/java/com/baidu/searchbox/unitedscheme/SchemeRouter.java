// Stand-in for com.baidu.searchbox.unitedscheme.SchemeRouter of Baidu's searchbox host framework (no
// registry serves it): called members only. The host's scheme dispatcher is absent: a scheme is handed
// to whichever activity of the system takes it (a view intent, in a new task); false when none does.
package com.baidu.searchbox.unitedscheme;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public final class SchemeRouter {
    private SchemeRouter() {
    }

    public static boolean invoke(Context context, String scheme) {
        if (context == null || TextUtils.isEmpty(scheme)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
