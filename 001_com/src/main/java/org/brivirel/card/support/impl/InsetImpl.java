package org.brivirel.card.support.impl;

import android.app.Activity;

import org.brivirel.card.api.Inset;
import org.brivirel.runtime.HapEngine;

/**
 * Stands in for the absent card engine's inset (a card shown over an activity; its view is not in
 * the tree): it keeps the activity, the card's uri and the engine mode it was made with.
 */
public class InsetImpl implements Inset {
    private final Activity mActivity;
    private final String mUri;
    private final HapEngine.Mode mMode;

    public InsetImpl(Activity activity, HapEngine.Mode mode) {
        this(activity, null, mode);
    }

    public InsetImpl(Activity activity, String uri, HapEngine.Mode mode) {
        mActivity = activity;
        mUri = uri;
        mMode = mode;
    }
}
