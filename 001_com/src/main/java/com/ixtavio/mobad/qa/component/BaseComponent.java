/*
 * Base type for native ad components, holding the element type, context, root view, ad and
 * component ids, and reporter. render2 counts each render and calls the subclass's applyStyle,
 * which reports either a render status or a failure. Each report map carries the component's ids
 * and type label. createComponent maps an ElementType2 to its concrete subclass, and destroy drops
 * the context, view and reporter.
 */
package com.ixtavio.mobad.qa.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.qa.data.ElementType2;
import com.ixtavio.mobad.qa.data.NativeAdvanceDataWrapper;
import com.ixtavio.mobad.qa.f.listener.ReportListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 组件基类
 */
public abstract class BaseComponent {

    /**
     * Fixed at construction. buildReportMap sends its label, and the isAd* checks compare it.
     */
    public final ElementType2 type;
    protected ReportListener reporter;
    protected Context context;
    /**
     * Root view set by each subclass, either in its constructor or, for some, on the first
     * applyStyle. It is null before then and after destroy.
     */
    protected View view;
    public String adId;
    public String componentId;
    /**
     * Raised once per render2 call, so isFirstRender is true only during the first render.
     */
    protected volatile int renderCount = 0;
    protected volatile boolean destroyed = false;

    public abstract RelativeLayout.LayoutParams getLayoutParams();

    /**
     * The default has no extra params.
     */
    public Map<String, Object> getExtraParams() {
        return null;
    }

    /**
     * No-op by default. Components whose props depend on the ad's size override it.
     */
    public void setSize(int adWidth, int adHeight) {
    }

    public void setComponentId(String cid) {
        this.componentId = cid;
    }

    /**
     * Sends the status code and message together with the component's ids. For example, "1001" is
     * used for a bad style and "-1" for an unexpected exception.
     */
    public void reportFailure(int status, String msg) {
        Map<String, String> map = buildReportMap();
        map.put("code", String.valueOf(status));
        map.put("msg", msg);
        ReportListener.dispatchError(reporter, status, msg, map);
    }

    /**
     * renderCount is raised before applyStyle, so a reportRenderStatus call inside it sees 1 on
     * the first call. Exceptions that escape applyStyle are logged and reported as -1.
     */
    public void render2(JSONObject cssObj, NativeAdvanceDataWrapper wrapper) {
        renderCount++;
        try {
            applyStyle(cssObj, wrapper);
        } catch (Exception e) {
            LogTool.w("NABaseComponent", "render() fail", e);
            String msg = "Unknown error. " + e.getMessage();
            reportFailure(-1, msg);
        }
    }

    public abstract void applyStyle(JSONObject cssObj, NativeAdvanceDataWrapper wrapper);

    public View getView() {
        return view;
    }

    /**
     * Logo, text and image count as ad material. A null item is neither material nor a button.
     */
    public static boolean isAdMaterial(BaseComponent item) {
        return (item != null) && ((item.type == ElementType2.AD_LOGO) || (item.type == ElementType2.AD_TEXT) || (item.type == ElementType2.AD_IMAGE));
    }

    public static boolean isAdButton(BaseComponent item) {
        return (item != null) && (item.type == ElementType2.AD_BUTTON);
    }

    /**
     * Keeps the application context when ctx is non-null, so the component does not hold on to an
     * Activity. A null ctx is stored as null.
     */
    public BaseComponent(Context ctx, ElementType2 type, ReportListener reporter) {
        this.type = type;
        this.context = ctx;
        if (ctx != null) {
            this.context = ctx.getApplicationContext();
        }
        this.reporter = reporter;
    }

    /**
     * After destroy, reports go out with a null reporter and getView returns null.
     */
    public void destroy() {
        context = null;
        view = null;
        reporter = null;
        destroyed = true;
    }

    public void reportRenderStatus() {
        // The first render2 makes the count 1, giving "renderStatusCreate"; the second makes it 2,
        // giving "renderStatusUpdate".
        final String status = isFirstRender() ? "renderStatusCreate" : "renderStatusUpdate";

        Map<String, String> map = buildReportMap();
        map.put("renderStatus", status);
        ReportListener.dispatchReport(reporter, map);
    }

    /**
     * ConcurrentHashMap rejects null keys and values. So the ids are added only when non-empty,
     * and the type only when set.
     */
    public Map<String, String> buildReportMap() {
        Map<String, String> map = new ConcurrentHashMap<>();

        if (!TextUtils.isEmpty(componentId)) {
            map.put("componentId", componentId);
        }
        if (!TextUtils.isEmpty(adId)) {
            map.put("adId", adId);
        }
        if (type != null) {
            map.put("componentType", type.label);
        }
        return map;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public boolean isFirstRender() {
        return renderCount == 1;
    }

    /**
     * Returns a new component for each listed type and null for any other. A null elementType
     * throws NullPointerException at the switch.
     */
    public static BaseComponent createComponent(ElementType2 elementType, Context context, ReportListener reporter) {
        BaseComponent component = null;
        switch (elementType) {
            case AD_IMAGE:
                component = new AdImageView(context, reporter);
                break;
            case AD_BUTTON:
                component = new ButtonAdView(context, reporter);
                break;
            case AD_LOGO:
                component = new LogoView(context, reporter);
                break;
            case AD_TEXT:
                component = new AdTextComponent(context, reporter);
                break;
            case TEXT:
                component = new TextComponent2(context, reporter);
                break;
            case RECT:
                component = new RectComponent(context, reporter);
                break;
            case AD_PRIVACY:
                component = new AdPrivacyComponent(context, reporter);
                break;
            case AD_CLOSE_BUTTON:
                component = new CloseButtonView(context, reporter);
                break;
            case LINE:
                component = new LineComponent(context, reporter);
                break;
            case CIRCLE:
                component = new CircleComponent(context, reporter);
                break;
            case AD_INTERACTIVE:
                component = new InteractiveView(context, reporter);
                break;
        }
        return component;
    }
}
