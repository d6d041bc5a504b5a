package org.brivirel.card.api;

import android.content.Context;

/** Keeps the host's application context for the card SDK's shared preferences. */
public class PublicPrefUtil {
    private static volatile Context sContext;

    public static void init(Context context) {
        Context application = context.getApplicationContext();
        sContext = application != null ? application : context;
    }
}
