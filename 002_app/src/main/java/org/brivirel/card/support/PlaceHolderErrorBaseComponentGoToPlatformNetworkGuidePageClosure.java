package org.brivirel.card.support;

import kotlin.jvm.functions.Function0;
import app.core.v100800.Logger2;

/** What a tap on the error placeholder does when the platform's network guide cannot be opened: it says so in the log. */
public final class PlaceHolderErrorBaseComponentGoToPlatformNetworkGuidePageClosure implements Function0 {
    public final PlaceHolderErrorBaseComponent component;

    public PlaceHolderErrorBaseComponentGoToPlatformNetworkGuidePageClosure(PlaceHolderErrorBaseComponent component) {
        this.component = component;
    }

    @Override
    public Object invoke() {
        Logger2.d("PlaceHolderView", "cannot open the platform's network guide, errorType " + component.errorType);
        return null;
    }
}
