/*
 * Receives callbacks from the rendering side for a RootView and turns them into work on that view.
 * The event and method dispatchers treat a page id of -1 or lower as the current page, wrap the
 * arguments in an ElementEvent or JsMethodCallback and hand them to the root view; when no current
 * page exists they log and drop the call. Other methods resolve page-relative resource paths,
 * record the first render time, and keep the page lifecycle listener list.
 */
package app.core.v100800;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.brivirel.render.RootView;

public final class CardView implements ComponentCallback2 {
    public final RootView rootView;

    public CardView(RootView rootView) {
        this.rootView = rootView;
    }

    /**
     * The current page's name prefixes the path: a leading slash goes through concat with a
     * leading "/", and any other path goes through join with "/" between name and path. The app
     * context for the root view then resolves the result through its storage, passing the page
     * name again.
     */
    public final Uri getResourceUri(String uri) {
        Page currentPage = rootView.m.h();
        if (currentPage == null) {
            Logger2.error("RootView", "Fail to getCache for current page is null");
            return null;
        }
        PageInfo loadedPage = currentPage.info;
        String cacheId = loadedPage.getName();
        String cacheUri = (uri.startsWith("/")) ? CallbackResponses.concat("/", cacheId, uri) : CallbackResponses.join(cacheId, "/", uri);
        return AppContextHolder.getInstance(rootView.l).getStorage().resolveUri(cacheUri, loadedPage.getName());
    }

    public final void onError(Exception e) {
        RootView.a(rootView, e, false);
    }

    public final void logFirstRenderEnd() {
        // The flag is cleared before logging, so repeated calls do the work once until something
        // sets it true again.
        if (rootView.G.get()) {
            rootView.G.set(false);
            if (rootView.E) {
                CardMonitor monitor = CardMonitor.forView(rootView);
                // Elapsed realtime in milliseconds since monitor.startTime; for example, a start
                // of 1000 and a current time of 1450 record "450" in timings and in the crash stat
                // map.
                long duration = SystemClock.elapsedRealtime() - monitor.startTime;
                monitor.timings.put("onFirstRenderEnd", String.valueOf(duration));
                HashMap<String, String> statMapForCrash = new HashMap<>();
                statMapForCrash.put("cost", String.valueOf(duration));
                statMapForCrash.put("js_tid", String.valueOf(monitor.jsTid));
                monitor.log(monitor.buildMessage("onFirstRenderEnd", statMapForCrash, monitor.enabled));
            }
            // This log line is written whether or not the monitor block ran.
            Log.d("LauncherTime", "PageFirstRenderEnd");
        }
    }

    public final void dispatchJsEvent(int pageId, int elementId, String event,
                                      Map args, HashMap options) {
        RootView rootView = this.rootView;
        // A page id of -1 or lower means the current page; for example, -1 with current page id 3
        // sends the event to page 3.
        if (pageId <= -1) {
            Page current = rootView.m.h();
            if (current == null) {
                Logger2.error("RootView",
                        "Fail to call onJsEventCallback for page id: "
                                + pageId);
                return;
            }
            pageId = current.pageId;
        }
        ElementEvent msg = new ElementEvent(pageId, elementId, event, args, options);
        // "key" and "pagekey" events go through c.j, and every other event name goes through c.n.
        if ("key".equals(event) || "pagekey".equals(event)) {
            rootView.c.j(msg);
        }else{
            rootView.c.n(msg);
        }
    }

    public final void dispatchJsMethod(int pageId, String cakkId, Object... args) {
        RootView rootView = this.rootView;
        if (pageId <= -1) {
            Page currentPage = rootView.m.h();
            if (currentPage == null) {
                Logger2.error("RootView",
                        "Fail to call onJsMethodCallback for page id: "
                                + pageId);
                return;
            }
            pageId = currentPage.pageId;
        }
        JsMethodCallback callback = new JsMethodCallback(pageId, cakkId, args);
        rootView.c.r(callback);
    }

    public final void addCallback(PageLifecycleListener lifecycleListener) {
        // Null listeners are ignored, and the contains check under the list's lock keeps each
        // listener in the list once.
        if (lifecycleListener == null) {
            return;
        }

        synchronized (rootView.n) {
            if (!rootView.n.contains(lifecycleListener)) {
                rootView.n.add(lifecycleListener);
            }
        }
    }

    public final synchronized void removeCallback(PageLifecycleListener lifecycleListener) {
        synchronized (rootView.n) {
            rootView.n.remove(lifecycleListener);
        }
    }

    public final void dispatchJsMultiEvent(List list, int pageId) {
        RootView rootView = this.rootView;
        // An empty list returns before any page lookup, so nothing is logged or sent.
        if (list.isEmpty()) {
            return;
        }
        if (pageId <= -1) {
            Page current = rootView.m.h();
            if (current == null) {
                Logger2.error("RootView",
                        "Fail to call onJsMultiEventCallback for page id: "
                                + pageId);
                return;
            }
            pageId = current.pageId;
        }

        rootView.c.a(pageId, list);
    }
}
