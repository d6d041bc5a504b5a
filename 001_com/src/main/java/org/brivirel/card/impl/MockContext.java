package org.brivirel.card.impl;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context a card is made with when the host's context leads to no activity: it wraps the
 * host's context.
 */
public class MockContext extends ContextWrapper {
    public MockContext(Context base) {
        super(base);
    }
}
