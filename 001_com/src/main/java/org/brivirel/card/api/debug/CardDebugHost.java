package org.brivirel.card.api.debug;

import android.content.Context;

/** The host's side of card debugging: opens the card page a debugger names. */
public interface CardDebugHost {
    boolean launch(Context context, String url);
}
