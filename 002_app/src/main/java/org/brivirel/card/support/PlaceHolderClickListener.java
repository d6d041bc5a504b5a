/*
 * Handles taps on an error placeholder: a tap is first debounced against the last tap time stored
 * for the same view, then the component's errorType picks one action. The actions are reloading
 * the card from its root view's saved request, opening the help page, or starting a settings,
 * market or platform activity through PlaceHolderErrorBaseComponent.startActivitySafely. The tap
 * times live in the shared FastClickChecker.lastClickTimes map, keyed by the view's hash code, so
 * every listener using that map sees the same history.
 */
package org.brivirel.card.support;

import app.core.v100800.FastClickChecker;
import app.core.v100800.Intrinsics;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.brivirel.render.RootView;

public final class PlaceHolderClickListener implements View.OnClickListener {
    public final PlaceHolderErrorBaseComponent component;

    public PlaceHolderClickListener(PlaceHolderErrorBaseComponent placeHolderErrorBaseComponent) {
        this.component = placeHolderErrorBaseComponent;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        try {
            Intrinsics.f(this.component, "this$0");
            FastClickChecker.INSTANCE.getClass();
            Intrinsics.c(view);
            long currentTimeMillis = System.currentTimeMillis();
            // With no stored time the previous time counts as 0, so the first tap always passes.
            // Example: a stored time of 1000 and a tap at 1250 gives 250 < 300, so the tap is
            // dropped but 1250 is stored; a tap at 1500 is then dropped too, and only a tap at
            // 1550 or later passes.
            Long lastClickTime = FastClickChecker.lastClickTimes.get(view.hashCode());
            // a click within 300 ms of the previous one is ignored, but its time is still recorded
            boolean tooFast = currentTimeMillis - (lastClickTime == null ? 0L : lastClickTime.longValue()) < 300L;
            FastClickChecker.lastClickTimes.put(view.hashCode(), Long.valueOf(currentTimeMillis));
            if (tooFast) {
                return;
            }

            // errorType starts at 1000 in the component's constructor, so a component whose type
            // was never changed takes the reload branch.
            switch (this.component.errorType) {
                case 1000:
                case 1001:
                case 1003:
                case 1004:
                case 1005:
                case 1007:
                case 1008:
                case 1010:
                case 1012:
                    RootView rootView = (RootView) this.component.cardViewRef.get();
                    // The card may already be gone; then the tap does nothing.
                    // Reloads the card: the root view loads its request again.
                    if (rootView != null && rootView.request != null) {
                        rootView.load(rootView.request);
                        return;
                    }
                    return;
                case 1002:
                case 1014:
                    this.component.openHelpPage();
                    return;
                case 1006:
                    // parseUri declares a checked URISyntaxException; the catch below passes it on
                    // unchanged.
                    Intent parseUri = Intent.parseUri("market://details?id=com.nearme.instant.platform", 0);
                    // The new-task flag is needed because the context may not be an activity.
                    parseUri.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The closure given here runs only when no activity resolves for the intent or
                    // starting it throws.
                    PlaceHolderErrorBaseComponent.startActivitySafely(this.component, this.component.context, parseUri, new PlaceHolderErrorBaseComponentGoToUpdatePageClosure(this.component));
                    return;
                case 1009:
                    PlaceHolderErrorBaseComponent.startActivitySafely(this.component, this.component.context, new Intent("android.settings.WIFI_SETTINGS"), new PlaceHolderErrorBaseComponentGoToNetworkSettingPageClosure(this.component));
                    return;
                case 1011:
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // The package: URI selects which app's details page the settings screen shows.
                    intent.setData(Uri.parse("package:com.nearme.instant.platform"));
                    PlaceHolderErrorBaseComponent.startActivitySafely(this.component, this.component.context, intent, new PlaceHolderErrorBaseComponentGoToQuickAppDetailPageClosure(this.component));
                    return;
                case 1013:
                    Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("quickapp://network/setting"));
                    // setPackage restricts resolution to that one package, so startActivitySafely
                    // falls back to its closure when that package is absent.
                    intent2.setPackage("com.nearme.instant.platform");
                    PlaceHolderErrorBaseComponent.startActivitySafely(this.component, this.component.context, intent2, new PlaceHolderErrorBaseComponentGoToPlatformNetworkGuidePageClosure(this.component));
                    return;
                // Any code not listed above gets the same reload as the first group.
                default:
                    RootView rootView2 = (RootView) this.component.cardViewRef.get();
                    if (rootView2 != null && rootView2.request != null) {
                        rootView2.load(rootView2.request);
                        return;
                    }
                    return;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns, since it throws itself; the throw keyword only ends the
            // method here.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions (such as from Intent.parseUri) unchanged
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
