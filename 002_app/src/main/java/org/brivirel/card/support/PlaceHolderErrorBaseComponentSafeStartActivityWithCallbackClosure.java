package org.brivirel.card.support;

import kotlin.jvm.functions.Function0;

/** What startActivitySafely does after a start: nothing more. */
public final class PlaceHolderErrorBaseComponentSafeStartActivityWithCallbackClosure implements Function0 {
    public static final PlaceHolderErrorBaseComponentSafeStartActivityWithCallbackClosure INSTANCE =
            new PlaceHolderErrorBaseComponentSafeStartActivityWithCallbackClosure();

    @Override
    public Object invoke() {
        return null;
    }
}
