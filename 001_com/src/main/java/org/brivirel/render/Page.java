package org.brivirel.render;

import java.util.Map;

import org.brivirel.bridge.HybridRequest;

/** One page of an app as it is shown: its id, its request and its state. */
public class Page {
    public static final int STATE_NONE = 0;
    public static final int STATE_CREATED = 1;
    public static final int STATE_VISIBLE = 2;
    public static final int STATE_INVISIBLE = 3;
    public static final int STATE_DESTROYED = 4;

    private final int mPageId;
    private final HybridRequest.HapRequest mRequest;
    private volatile int mState = STATE_NONE;
    /** The params the page was opened with, for its statistics; null without any. */
    public Map<String, Object> params;

    public Page(int pageId, HybridRequest.HapRequest request) {
        mPageId = pageId;
        mRequest = request;
    }

    public int getPageId() {
        return mPageId;
    }

    public HybridRequest.HapRequest getRequest() {
        return mRequest;
    }

    /** The page's name in the app's router; null without a request. */
    public String getName() {
        return mRequest == null ? null : mRequest.getPageName();
    }

    /** The page's path inside the package. */
    public String getPath() {
        return mRequest == null ? null : mRequest.getPagePath();
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }
}
