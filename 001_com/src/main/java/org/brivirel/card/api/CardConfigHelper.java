package org.brivirel.card.api;

import android.content.Context;

import org.brivirel.runtime.Runtime;

/** Where the card engine lives: the platform app that serves the cards. */
public class CardConfigHelper {

    /** The platform set for this runtime; the given context's own package when none was set. */
    public static String getPlatform(Context context) {
        String platform = Runtime.getPlatform();
        return platform != null ? platform : context.getPackageName();
    }
}
