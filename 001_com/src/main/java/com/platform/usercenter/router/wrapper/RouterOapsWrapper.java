package com.platform.usercenter.router.wrapper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens oaps links (the store's and the instant-app platform's link scheme) from the account pages.
 */
public final class RouterOapsWrapper {
    private RouterOapsWrapper() {
    }

    /** Hands the link to whichever installed app answers it; throws when none does. */
    public static void openOaps(Context context, String oapsUrl) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(oapsUrl)));
    }
}
