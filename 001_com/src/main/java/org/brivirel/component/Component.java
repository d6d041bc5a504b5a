package org.brivirel.component;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.brivirel.bridge.storage.file.InternalUriUtils;
import org.brivirel.common.utils.UriUtils;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.component.constants.Attributes;
import org.brivirel.render.Page;
import org.brivirel.render.vdom.DocComponent;
import org.brivirel.runtime.HapEngine;

/**
 * One element of a page (a tag such as div or text) and the view that draws it. The page sets
 * its attributes and events; the component makes its view on createView and tells the page of
 * its events through the RenderEventCallback.
 */
public abstract class Component<T extends View> {
    protected final HapEngine mHapEngine;
    protected final Context mContext;
    protected final Container mParent;
    protected final int mRef;
    protected final RenderEventCallback mCallback;
    /** The attributes as the page set them, by name. */
    protected final Map<String, Object> mAttrsDomData = new HashMap<>();
    protected final Set<String> mEvents = new HashSet<>();
    protected T mHost;
    protected Page mPage;
    private ComponentBackgroundComposer mBackgroundComposer;
    private boolean mDestroyed;
    private boolean mAppeared;

    /**
     * attributes: the element's attributes as the page gives them, before each is applied with
     * setAttribute (a component may look ahead at them); may be null.
     */
    public Component(HapEngine hapEngine, Context context, Container parent, int ref,
                     RenderEventCallback callback, Map<String, Object> attributes) {
        mHapEngine = hapEngine;
        mContext = context;
        mParent = parent;
        mRef = ref;
        mCallback = callback;
        if (attributes != null) {
            mAttrsDomData.putAll(attributes);
        }
        if (parent != null) {
            mPage = parent.getPage();
        }
    }

    /** Makes the view that draws the component. */
    protected abstract T createViewImpl();

    /** The component's view, made on the first call. */
    public T createView() {
        if (mHost == null) {
            mHost = createViewImpl();
        }
        return mHost;
    }

    public T getHostView() {
        return mHost;
    }

    /** Called when the host view was added to its parent. */
    public void onHostViewAttached(ViewGroup parent) {
    }

    public HapEngine getHapEngine() {
        return mHapEngine;
    }

    public Context getContext() {
        return mContext;
    }

    public Container getParent() {
        return mParent;
    }

    /** The root of this one's page document; null while the component is on none. */
    public DocComponent getRootComponent() {
        Component component = this;
        while (component.getParent() != null) {
            component = component.getParent();
        }
        return component instanceof DocComponent ? (DocComponent) component : null;
    }

    /** The id the page knows the component by. */
    public int getRef() {
        return mRef;
    }

    public Page getPage() {
        return mPage;
    }

    public void setPage(Page page) {
        mPage = page;
    }

    /** The id of the page; -1 before the component is on one. */
    public int getPageId() {
        return mPage == null ? -1 : mPage.getPageId();
    }

    /**
     * Applies one attribute. Subclasses handle their own and pass the rest on; true when the
     * attribute was handled.
     */
    public boolean setAttribute(String key, Object attribute) {
        mAttrsDomData.put(key, attribute);
        switch (key) {
            case "width":
                setWidth(Attributes.getString(attribute));
                return true;
            case "height":
                setHeight(Attributes.getString(attribute));
                return true;
            default:
                return false;
        }
    }

    /** Sets the width; "100px" in design units, "40dp" in dp, "50%" of the parent. */
    public void setWidth(String width) {
        applySize(width, true);
    }

    public void setHeight(String height) {
        applySize(height, false);
    }

    private void applySize(String size, boolean width) {
        if (mHost == null || size == null || size.isEmpty()) {
            return;
        }
        ViewGroup.LayoutParams params = mHost.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int pixels;
        if (size.endsWith("%")) {
            pixels = size.startsWith("100") ? ViewGroup.LayoutParams.MATCH_PARENT
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            pixels = Attributes.getInt(mHapEngine, size);
        }
        if (width) {
            params.width = pixels;
        } else {
            params.height = pixels;
        }
        mHost.setLayoutParams(params);
    }

    public int getWidth() {
        return mHost == null ? 0 : mHost.getWidth();
    }

    public int getHeight() {
        return mHost == null ? 0 : mHost.getHeight();
    }

    /** The page listens to the event from now on; true when the component has it. */
    public boolean addEvent(String event) {
        return mEvents.add(event);
    }

    public boolean removeEvent(String event) {
        return mEvents.remove(event);
    }

    public boolean hasEvent(String event) {
        return mEvents.contains(event);
    }

    /** Tells the page of the event, when it listens to it. */
    public void fireEvent(String event, Map<String, Object> params) {
        if (mCallback != null && mEvents.contains(event)) {
            mCallback.onJsEventCallback(getPageId(), mRef, event, this, params, null);
        }
    }

    /**
     * Tells the page when the host view came into sight ("appear") or went out of it
     * ("disappear"; both names chosen here: the tree does not name them), once per change.
     */
    public void processAppearanceEvent() {
        boolean appeared = mHost != null && mHost.isShown() && mHost.getGlobalVisibleRect(new Rect());
        if (appeared != mAppeared) {
            mAppeared = appeared;
            fireEvent(appeared ? "appear" : "disappear", null);
        }
    }

    /** The drawable state of the host view changed; a component with state styles applies them. */
    public void onStateChanged(int[] drawableState) {
    }

    /** A method the page's script called on the component. */
    public void invokeMethod(String methodName, Map<String, Object> args) {
    }

    /** Answers a method the page's script called: the callback callbacks names under name gets result. */
    public void callback(Map<String, Object> callbacks, String name, Object result) {
        Object callbackId = callbacks == null ? null : callbacks.get(name);
        if (callbackId != null && mCallback != null) {
            mCallback.onJsMethodCallback(getPageId(), String.valueOf(callbackId), result);
        }
    }

    /**
     * The Uri of a path the page gave: a full address as it is, an internal:// one or a path inside
     * the app as its file; null for an empty path or one that has no file.
     */
    public Uri tryParseUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Uri uri = UriUtils.computeUri(path);
        if (uri == null || InternalUriUtils.isInternalUri(path)) {
            uri = mHapEngine.getApplicationContext().getUnderlyingUri(path);
        }
        return uri;
    }

    public ComponentBackgroundComposer getOrCreateBackgroundComposer() {
        if (mBackgroundComposer == null) {
            mBackgroundComposer = new ComponentBackgroundComposer(this);
        }
        return mBackgroundComposer;
    }

    /** Whether the component shows an ad (the ad widgets answer true). */
    public boolean isAdMaterial() {
        return false;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    /** The page let the component go. */
    public void destroy() {
        mDestroyed = true;
        mEvents.clear();
    }
}
