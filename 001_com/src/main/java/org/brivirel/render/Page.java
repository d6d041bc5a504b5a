package org.brivirel.render;

import app.core.v100800.HapConfiguration2;
import app.instant.engine.v100800.PageDescriptor;
import app.instant.engine.v100800.RenderAction;
import app.instant.engine.v100800.RenderDocument;
import app.instant.engine.v100800.ViewPortRuler;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.brivirel.bridge.HybridRequest;

/** One page of an app as it is shown: its id, its request and its state. */
public class Page {
    public static final int STATE_NONE = 0;
    public static final int STATE_CREATED = 1;
    public static final int STATE_INVISIBLE = 2;
    public static final int STATE_VISIBLE = 3;
    public static final int STATE_DESTROYED = 4;

    public final int pageId;
    public final HybridRequest.HapRequest request;
    /** The page's state; RootView hides a page in state 3 (visible) and shows one in state 2. */
    public final AtomicInteger state = new AtomicInteger(STATE_NONE);
    /** The params the page was opened with, for its statistics; null without any. */
    public Map<String, Object> params;
    /** The configuration the page was last laid out for. */
    public HapConfiguration2 configuration;
    public int foldMode;
    /** Set when the page is shown again from its saved state. */
    public boolean restored;
    /** Set when the page must be rendered again the next time it is shown. */
    public boolean refreshPending;
    /** Set when the app's package changed under the page. */
    public boolean stale;
    /** Render actions that came while the page was not current, in order. */
    public final LinkedList pendingActions = new LinkedList();
    /** What the render engine knows of the page (a card's CardInfo). */
    public PageDescriptor descriptor;
    /** The document the page was rendered into; null until it is rendered. */
    public RenderDocument document;
    /** The view port the page is laid out in. */
    public ViewPortRuler viewPort;
    /** The saved state a restored page is shown again from. */
    public Object restoreData;
    /** A card page's onShow is dropped when it comes sooner than this many seconds after the last; negative: never. */
    public int showThrottleSeconds = -1;
    /** When the page was last shown (uptime ms); negative before its first show. */
    public long lastShowTime = -1L;
    /** How the page's source loaded: 1 found, 2 empty or missing (a lite card's frontend sets it). */
    public int loadResult;
    /** Whether the card's JS supports loadData for this page (1) or not (0), as the JS thread last found. */
    public int loadDataSupport;
    /** The request whose uri is the page's template within its package (a lite card's frontend loads it); null until set: nothing in the tree parses it yet. */
    public HybridRequest pagePath;
    /** A card page's refresh interval (seconds) for its periodic update; 0: none (nothing in the tree parses it yet). */
    public int updateInterval;

    public Page(int pageId, HybridRequest.HapRequest request) {
        this.pageId = pageId;
        this.request = request;
    }

    public int getPageId() {
        return pageId;
    }

    public HybridRequest.HapRequest getRequest() {
        return request;
    }

    /** The page's name in the app's router; null without a request. */
    public String getName() {
        return request == null ? null : request.getPageName();
    }

    /** The page's path inside the package. */
    public String getPath() {
        return request == null ? null : request.getPagePath();
    }

    public int getState() {
        return state.get();
    }

    public void setState(int state) {
        this.state.set(state);
    }

    public boolean compareAndSetState(int expect, int update) {
        return state.compareAndSet(expect, update);
    }

    /** Takes the oldest pending render action off the queue; null when none is left. */
    public RenderAction pollAction() {
        return (RenderAction) pendingActions.poll();
    }

    public void applyViewPort(ViewPortRuler viewPort) {
        this.viewPort = viewPort;
    }

    /** Has the page rendered again the next time it is shown (RootView's handler, when the page is removed). */
    public void refresh() {
        refreshPending = true;
    }

    /** The page's cached document: the one it was rendered into (document); null when none. */
    public RenderDocument getCacheDoc() {
        return document;
    }

    /** Drops the page's cached document. */
    public void clearCache() {
        document = null;
    }

    /** Whether the page was destroyed. */
    public boolean isReleased() {
        return state.get() == STATE_DESTROYED;
    }
}
