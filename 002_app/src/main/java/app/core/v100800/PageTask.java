/*
 * Runs one card data request for a JSON card renderer and posts the returned data back through the
 * renderer's dispatcher. The type chosen at construction picks the mode: 0 refreshes the card when
 * its update interval has elapsed or a refresh is pending, 1 creates the card, and 2 and any other
 * value request an update while the page is in state 3. Modes 0, 2 and the default stop once the
 * root view is destroyed. The renderer's destroyed flag is shared state: modes 2 and 3 set it when
 * the page is not in state 3, and mode 0 then treats it as a forced refresh and clears it after
 * data arrives.
 */
package app.core.v100800;

import android.os.BaseBundle;

import org.brivirel.render.Page;

import org.brivirel.render.lite.JsonCardFrontend;

public final class PageTask implements Runnable {
    public final int type;
    public final JsonCardFrontend renderer;
    public final Page page;

    public PageTask(JsonCardFrontend jsonCardFrontend, Page pageInfo2, int i) {
        this.type = i;
        this.renderer = jsonCardFrontend;
        this.page = pageInfo2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        JsonCardFrontend renderer = this.renderer;
        Page pageInfo2 = this.page;
        switch (i) {
            case 0:
                if (renderer.rootView.isDestroyed()) {
                    return;
                }
                CardProxy cacheStats = renderer.providerProxy;
                String cardSession = renderer.rootView.getCardSession();
                int interval = pageInfo2.updateInterval;
                boolean shouldUpdate = false;
                // A non-positive interval disables time-based refresh, leaving the destroyed flag
                // as the only trigger.
                if (interval > 0) {
                    PageUsage pageUsage = PageUsage.instance;
                    String packageName = pageInfo2.request.getPackage();
                    String path = pageInfo2.getPath();
                    // Time stored per package, path and session; zero or negative means none is
                    // recorded, so the proxy's last update time is used instead.
                    long updateTime = pageUsage.getUpdateTime(packageName, path, cardSession);
                    if (updateTime <= 0) {
                        updateTime = cacheStats.lastUpdateTime;
                    }
                    // Example: interval 30, last update at 1000000 ms and now 1031000 ms give
                    // 31000 >= 30000, so an update is due and the proxy time becomes now.
                    long currentTimeMillis = System.currentTimeMillis();
                    // interval is given in seconds
                    if (currentTimeMillis - updateTime >= interval * 1000) {
                        cacheStats.lastUpdateTime = currentTimeMillis;
                        shouldUpdate = true;
                    }
                }
                if (shouldUpdate || renderer.destroyed) {
                    boolean checkDestroyed = renderer.destroyed;
                    String requestUpdateCard = renderer.requestUpdateCard(pageInfo2, checkDestroyed);
                    // A null reply leaves destroyed set, so the next mode-0 run tries again.
                    if (requestUpdateCard == null) {
                        return;
                    }
                    // Cleared only after data arrives; the data is then posted with mode 0.
                    renderer.destroyed = false;
                    renderer.dispatcher.post(new CardDataRunnable(renderer, requestUpdateCard, 0));
                    return;
                }
                return;
            case 1:
                BaseBundle requestCreateCard = renderer.requestCreateCard(pageInfo2);
                // Prefers the "data" string and falls back to "uiData"; with neither, or no bundle
                // at all, nothing is posted.
                String string = requestCreateCard == null ? null : requestCreateCard.getString("data");
                if (string == null) {
                    string = requestCreateCard == null ? null : requestCreateCard.getString("uiData");
                    if (string == null) {
                        return;
                    }
                }
                renderer.dispatcher.post(new CardDataRunnable(renderer, string, 1));
                return;
            case 2:
                if (renderer.rootView.isDestroyed()) {
                    return;
                }
                // An update is requested only in state 3; in any other state destroyed is set,
                // which defers the refresh to a later mode-0 run.
                if (pageInfo2.state.get() == 3) {
                    String requestUpdateCard2 = renderer.requestUpdateCard(pageInfo2, false);
                    if (requestUpdateCard2 == null) {
                        return;
                    }
                    renderer.dispatcher.post(new CardDataRunnable(renderer, requestUpdateCard2, 2));
                    return;
                }
                renderer.destroyed = true;
                return;
            default:
                if (renderer.rootView.isDestroyed()) {
                    return;
                }
                if (pageInfo2.state.get() == 3) {
                    // Same as mode 2, except it passes true to the update request and posts with
                    // mode 3.
                    String requestUpdateCard3 = renderer.requestUpdateCard(pageInfo2, true);
                    if (requestUpdateCard3 == null) {
                        return;
                    }
                    renderer.dispatcher.post(new CardDataRunnable(renderer, requestUpdateCard3, 3));
                    return;
                }
                renderer.destroyed = true;
                return;
        }
    }
}
