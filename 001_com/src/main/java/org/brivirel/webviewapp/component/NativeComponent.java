/*
 * Base for a native view laid out at absolute coordinates over a QaWebView that can send events
 * back into its page. bindStyles and bindProps store the JSON and parse geometry, spacing and
 * border into fields; createView then builds the view through the subclass's createViewImpl and
 * applies the stored styles and props. attachToParent places the view in componentContainer, or
 * asks parentComponent to place it, using the parsed width, height, left and top, so the container
 * or parent must be set first. Events reach the page as JSON passed to window.__callback, and
 * destroy releases the view and clears the held references.
 */
package org.brivirel.webviewapp.component;

import app.core.BorderHelper;
import app.core.FileCacheProvider;
import app.core.HybridHost;
import app.core.StyleParser;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import java.util.Iterator;

import org.brivirel.bridge.storage.file.InternalUriUtils;
import org.brivirel.common.utils.ColorUtil;
import org.brivirel.common.utils.UriUtils;
import org.brivirel.webviewapp.app.QaWebView;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NativeComponent<T extends View> {

    public static final String TAG = "NativeComponent";

    /**
     * Null until createView and after destroy; attachToParent, refreshLayout, removeFromParent,
     * updateViewLayout and evaluateJavascript return early while it is null.
     */
    public T hostView;

    public Context context;
    /**
     * Collects border radius, width, colour and background colour from bindStyles; setBackground
     * paints them and setPadding adds the width.
     */
    public BorderHelper border;
    public QaWebView webView;
    /**
     * Pixels per dp of the display, used to report the view's size back to the page in dp.
     */
    public float density;
    public JSONObject props;
    public JSONObject styles;
    /**
     * Supplies cached and underlying URIs to tryParseUri for paths UriUtils cannot resolve or that
     * are internal.
     */
    public FileCacheProvider componentCallback;
    public HybridHost hybridManager;

    /**
     * Component id, sent as "id" in every event message.
     */
    public String ref;
    public String pageId;
    public String parentId;
    public String componentName;

    /**
     * Null marks a top-level component: it attaches straight to componentContainer, and setMargins
     * leaves its params unchanged.
     */
    public NativeComponent parentComponent;
    /**
     * Layout that receives this component's view when it is top-level, and its children's views
     * through addChildView.
     */
    public AbsoluteLayout componentContainer;

    /**
     * A value of zero or below means no cap in the measure-spec helpers.
     */
    public int maxWidth;
    public int maxHeight;
    public int width;
    public int height;
    public int left;
    public int top;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;

    public NativeComponent(QaWebView webView, Context mContext, String mId) {
        ref = mId;
        context = mContext;
        density = context.getResources().getDisplayMetrics().density;
        this.webView = webView;

        border = new BorderHelper();
    }

    /**
     * Uses the child's parsed rectangle as absolute layout params in this component's container,
     * so the child is positioned within that container; always returns false.
     */
    public boolean addChildView(NativeComponent childComponent) {
        int width = childComponent.getWidth();
        int height = childComponent.getHeight();
        int left = childComponent.getLeft();
        int top = childComponent.getTop();

        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(width, height, left, top);
        componentContainer.addView(childComponent.hostView, params);
        return false;
    }

    public void attachToParent() {
        Log.i(TAG, "attachToParent mId:" + ref + "---mHost:" + hostView);
        if (hostView == null) {
            return;
        }

        if (parentComponent == null) {
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(getWidth(), getHeight(), getLeft(), getTop());
            componentContainer.addView(hostView, params);
        } else {
            parentComponent.addChildView(this);
        }
    }

    /**
     * The six geometry dimensions are read on every call, while spacing and border fields change
     * only for keys present, so a key missing from a later update keeps its earlier value.
     * Shorthand and side keys apply in iteration order: with "padding" parsed to 10 and then
     * "paddingLeft" to 4, the left side ends at 4 and the others at 10; in the reverse order all
     * four end at 10.
     */
    public void bindStyles(JSONObject styles) {
        this.styles = styles;
        this.width = StyleParser.getDimension(context, styles, "width");
        this.height = StyleParser.getDimension(context, styles, "height");
        this.left = StyleParser.getDimension(context, styles, "left");
        this.top = StyleParser.getDimension(context, styles, "top");
        this.maxWidth = StyleParser.getDimension(context, styles, "maxWidth");
        this.maxHeight = StyleParser.getDimension(context, styles, "maxHeight");

        Iterator<String> iterator = styles.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            switch (key) {
                case "padding":
                case "paddingLeft":
                case "paddingTop":
                case "paddingRight":
                case "paddingBottom":
                case "margin":
                case "marginLeft":
                case "marginTop":
                case "marginRight":
                case "marginBottom":
                    setSpacing(key, StyleParser.getDimension(context, styles, key));
                    break;
                case "borderRadius":
                    float borderRadius = StyleParser.getDimensionFloat(context, styles, key);
                    border.setBorderRadius(borderRadius);
                    break;
                case "borderWidth":
                    int borderWidth = StyleParser.getDimension(context, styles, key);
                    border.setBorderWidth(borderWidth);
                    break;
                case "borderColor":
                    String borderColor = styles.optString(key);
                    border.setBorderColor(borderColor);
                    break;
                case "backgroundColor":
                    int backgroundColor = ColorUtil.getColor(styles.optString(key));
                    border.setColor(backgroundColor);
                    break;
            }
        }
    }

    /**
     * A shorthand key sets all four sides at once; any other key is ignored.
     */
    public final void setSpacing(String key, int value) {
        switch (key) {
            case "padding":
                paddingLeft = value;
                paddingTop = value;
                paddingRight = value;
                paddingBottom = value;
                break;
            case "paddingLeft":
                paddingLeft = value;
                break;
            case "paddingTop":
                paddingTop = value;
                break;
            case "paddingRight":
                paddingRight = value;
                break;
            case "paddingBottom":
                paddingBottom = value;
                break;
            case "margin":
                marginLeft = value;
                marginTop = value;
                marginRight = value;
                marginBottom = value;
                break;
            case "marginLeft":
                marginLeft = value;
                break;
            case "marginTop":
                marginTop = value;
                break;
            case "marginRight":
                marginRight = value;
                break;
            case "marginBottom":
                marginBottom = value;
                break;
        }
    }

    public T createView() {
        // hostView is set before the apply calls because subclasses apply props and styles through
        // it; stored JSON that is still null is skipped.
        hostView = createViewImpl();
        if(styles != null) {
            applyStyles(styles);
        }
        if(props != null) {
            applyProps(props);
        }
        return hostView;
    }

    public void refreshLayout() {
        Log.i(TAG, "updateComponent mId:" + ref + "---mHost:" + hostView);
        if (hostView == null) {
            return;
        }

        // The view must already carry layout params, normally from attachToParent; x and y are
        // updated only for AbsoluteLayout params.
        ViewGroup.LayoutParams params = hostView.getLayoutParams();
        params.width = getWidth();
        params.height = getHeight();
        if (params instanceof AbsoluteLayout.LayoutParams) {
            AbsoluteLayout.LayoutParams absoluteParams = (AbsoluteLayout.LayoutParams) params;
            absoluteParams.x = getLeft();
            absoluteParams.y = getTop();
        }
        hostView.requestLayout();
    }

    /**
     * 释放Component，置空引用，以便于GC
     */
    public void destroy() {
        // Runs before hostView is cleared so subclasses can still reach their view while releasing
        // it.
        releaseView();
        hostView = null;
        webView = null;
        componentContainer = null;
        parentComponent = null;
        border = null;
        componentCallback = null;
        context = null;
        styles = null;
        props = null;
    }

    /**
     * 释放View，如ImageView需要去取消图片的Loading
     */
    public void releaseView() {
    }

    /**
     * 把js事件传递回webview
     */
    public void evaluateJavascript(Object message) {
        // Events are dropped while no view exists, whether before createView or after destroy.
        if (hostView == null) {
            return;
        }

        if (null == webView) {
            Log.d(TAG, "evaluateJavascript do not exec, mWebView is null.");
            return;
        }
        if (null == message) {
            Log.d(TAG, "the message sent to webview is empty");
            return;
        }
        // The message's toString output becomes the call argument, so a JSONObject arrives in the
        // page as an object literal.
        String javascriptMsg = "javascript:window.__callback(" + message + ")";
        webView.evaluateJavascript(javascriptMsg, null);
    }

    public FileCacheProvider getCallback() {
        return componentCallback;
    }

    public HybridHost getHybridManager() {
        return hybridManager;
    }

    /**
     * Example: a spec of 1200 px with maxHeight 900 becomes 900 px, while 500 px stays 500; the
     * mode is kept in both cases.
     */
    public int makeHeightMeasureSpec(int measureSpec) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        if (maxHeight > 0 && size > maxHeight) {
            size = maxHeight;
        }
        return View.MeasureSpec.makeMeasureSpec(size, mode);
    }

    public int makeWidthMeasureSpec(int measureSpec) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        if (maxWidth > 0 && size > maxWidth) {
            size = maxWidth;
        }
        return View.MeasureSpec.makeMeasureSpec(size, mode);
    }

    public void removeFromParent() {
        Log.i(TAG, "removeFromParent mId:" + ref + "---mHost:" + hostView);
        if (hostView == null) {
            return;
        }

        ViewGroup parentView = (ViewGroup) hostView.getParent();
        if (parentView == null) {
            Log.e(TAG, "the parent of hostView is null");
            return;
        }
        Log.i(TAG, "removeFromParent parentId:" + parentId + "---parentView:" + parentView);
        parentView.removeView(hostView);
    }

    /**
     * Unlike sendMessageToWebview, this nests the detail object under "detail" and sends no view
     * size.
     */
    public void sendEvent(String action, String type, JSONObject detail) {
        try {
            JSONObject message = new JSONObject();
            message.put("type", type);
            message.put("action", action);
            message.put("id", ref);
            message.put("pageId", pageId);
            message.put("component", componentName);
            if (detail != null) {
                message.put("detail", detail);
            }
            evaluateJavascript(message);
        } catch (JSONException e) {
            Log.e(TAG, "sendEvent error" + e.getMessage());
        }
    }

    public void sendMessageToWebview(String eventAction, String eventType) {
        // A null detail means no "error" key is added.
        sendMessageToWebview(eventAction, eventType, null);
    }

    public void setBackground(View view) {
        border.applyBackground(view);
    }

    public void setComponentCallback(FileCacheProvider callback) {
        componentCallback = callback;
    }

    public void setHybridManager(HybridHost manager) {
        hybridManager = manager;
    }

    public void setMargins(ViewGroup.MarginLayoutParams params) {
        // Applies only to child components; top-level views are positioned by left and top alone.
        if (parentComponent == null) {
            return;
        }
        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
    }

    public void setPadding(View view) {
        // Border width is added to each side so content clears the border: padding 8 with border
        // width 2 gives an inset of 10.
        view.setPadding(paddingLeft + border.getBorderWidth(), paddingTop + border.getBorderWidth(), paddingRight + border.getBorderWidth(), paddingBottom + border.getBorderWidth());
    }

    /**
     * Resolution order: UriUtils.computeUri first; if that yields null the path is looked up in
     * the cache, and if it resolves but is internal it is replaced by the underlying URI. An empty
     * path returns null without touching componentCallback.
     */
    public Uri tryParseUri(String path) {
        Uri uri = null;
        if (!TextUtils.isEmpty(path)) {
            uri = UriUtils.computeUri(path);
            if (uri == null) {
                uri = componentCallback.getCache(path);
            } else if (InternalUriUtils.isInternalUri(path)) {
                uri = componentCallback.getUnderlyingUri(path);
            }
        }
        return uri;
    }

    public void updateViewLayout(JSONObject styles, JSONObject props) {
        if (hostView == null) {
            Log.e(TAG, "updateViewLayout " + ref + ": the hostView is null");
            return;
        }
        // Binding before applying lets subclasses read the fresh fields, such as the padding used
        // by applyStyles, and refreshLayout then uses the new size and position.
        bindStyles(styles);
        bindProps(props);
        applyStyles(styles);
        applyProps(props);
        refreshLayout();
    }

    /**
     * 把信息发送回web端
     * @param type 事件类型
     * @param action 事件的动作
     * @param jsonDetail 错误信息
     */
    public void sendMessageToWebview(String type, String action, String jsonDetail) {
        try {
            JSONObject message = new JSONObject();
            message.put("type", type);
            message.put("action", action);
            message.put("id", ref);
            message.put("pageId", pageId);
            message.put("component", componentName);
            JSONObject styles = new JSONObject();
            // View size is converted from pixels to dp: 300 px at density 2.0 reports 150.0.
            float width = hostView.getWidth()/density;
            float height = hostView.getHeight()/density;
            styles.put("width", width);
            styles.put("height", height);
            message.put("styles", styles);
            // The detail is added as a plain string under "error", and only when it is non-empty.
            if (!TextUtils.isEmpty(jsonDetail)) {
                message.put("error", jsonDetail);
            }
            evaluateJavascript(message);
        } catch (JSONException e) {
            Log.e(TAG, "Error:" + e);
        }
    }

    /**
     * 绑定组件的属性
     * @param props 组件属性
     */
    public void bindProps(JSONObject props) {
        // Only stores the props; they take effect when createView or updateViewLayout calls
        // applyProps.
        this.props = props;
    }

    /**
     * 真正创建View的方法，在createView中调用
     * @return 真正创建的View
     */
    public abstract T createViewImpl();

    /**
     * 具体的设置属性
     * @param props 组件属性
     */
    public void applyProps(JSONObject props) {

    }
    /**
     * 具体的设置样式
     * @param styles 组件样式
     */
    public void applyStyles(JSONObject styles) {

    }

    public String getComponentName() {
        return componentName;
    }

    public int getHeight() {
        return height;
    }

    public T getHostView() {
        return hostView;
    }

    public int getLeft() {
        return left;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public String getPageId() {
        return pageId;
    }

    public String getRef() {
        return ref;
    }

    public JSONObject getStyles() {
        return styles;
    }

    public int getTop() {
        return top;
    }

    public View getWebView() {
        return webView;
    }

    public int getWidth() {
        return width;
    }

    public void setComponentContainer(AbsoluteLayout componentContainer) {
        this.componentContainer = componentContainer;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setParentComponent(NativeComponent parentComponent) {
        this.parentComponent = parentComponent;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
