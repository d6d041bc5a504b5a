package org.brivirel.card.support;

import kotlin.jvm.functions.Function0;
import app.core.v100800.Logger2;

/** What a tap on the error placeholder does when the Wi-Fi settings cannot be opened: it says so in the log. */
public final class PlaceHolderErrorBaseComponentGoToNetworkSettingPageClosure implements Function0 {
    public final PlaceHolderErrorBaseComponent component;

    public PlaceHolderErrorBaseComponentGoToNetworkSettingPageClosure(PlaceHolderErrorBaseComponent component) {
        this.component = component;
    }

    @Override
    public Object invoke() {
        Logger2.d("PlaceHolderView", "cannot open the Wi-Fi settings, errorType " + component.errorType);
        return null;
    }
}
