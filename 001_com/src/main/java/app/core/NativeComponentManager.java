package app.core;

import android.util.Log;
import android.widget.AbsoluteLayout;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.webviewapp.app.QaWebView;
import org.brivirel.webviewapp.component.NativeComponent;
import org.brivirel.webviewapp.extentions.WidgetSchema;
import org.json.JSONObject;

/**
 * The native components laid over one page's WebView. The page's "component" messages name the
 * action, the component's id, its page and parent ids, its tag (the WidgetSchema name) and its
 * styles and props, the keys NativeComponent's own messages carry back.
 */
public class NativeComponentManager {
    public static final String TAG = "NativeComponentManager";
    /** The component classes a page may create. */
    public static final Class<?>[] COMPONENTS = {
            org.brivirel.webviewapp.component.CoverImageComponent.class,
            org.brivirel.webviewapp.component.camera.CameraComponent.class,
            org.brivirel.webviewapp.component.coverview.CoverViewComponent.class,
            org.brivirel.webviewapp.component.input.Input.class,
            org.brivirel.webviewapp.component.map.Map.class,
            org.brivirel.webviewapp.component.textarea.TextArea.class,
            org.brivirel.webviewapp.component.video.VideoComponent.class,
            org.brivirel.webviewapp.component.web.WebComponent.class
    };

    public final QaWebView webView;
    public final HybridHost host;
    public final AbsoluteLayout layout;
    public final Map<String, NativeComponent> components = new ConcurrentHashMap<>();

    public NativeComponentManager(QaWebView webView, HybridHost host, AbsoluteLayout layout) {
        this.webView = webView;
        this.host = host;
        this.layout = layout;
    }

    /** "create" adds the component over the page, "update" lays it out again, "remove" takes it away. */
    public void handleComponentMessage(JSONObject data) {
        String action = data.optString("action");
        String id = data.optString("id");
        JSONObject styles = data.optJSONObject("styles");
        JSONObject props = data.optJSONObject("props");
        NativeComponent component = components.get(id);
        if ("create".equals(action) && component == null) {
            component = newComponent(data.optString("component"), id);
            if (component == null) {
                Log.e(TAG, "unknown component " + data.optString("component"));
                return;
            }
            component.setComponentName(data.optString("component"));
            component.setPageId(data.optString("pageId"));
            component.setParentId(data.optString("parentId", null));
            component.setParentComponent(components.get(data.optString("parentId")));
            component.setHybridManager(host);
            component.setComponentContainer(layout);
            component.bindStyles(styles != null ? styles : new JSONObject());
            component.bindProps(props != null ? props : new JSONObject());
            component.createView();
            component.attachToParent();
            components.put(id, component);
        } else if ("update".equals(action) && component != null) {
            component.updateViewLayout(styles != null ? styles : new JSONObject(), props != null ? props : new JSONObject());
        } else if ("remove".equals(action) && component != null) {
            components.remove(id);
            component.removeFromParent();
            component.destroy();
        } else {
            Log.e(TAG, "handleComponentMessage: " + action + " of " + id + " ignored");
        }
    }

    /** The component of the given tag name, made for this page's WebView; null for an unknown tag. */
    public final NativeComponent newComponent(String name, String id) {
        for (Class<?> clazz : COMPONENTS) {
            try {
                WidgetSchema schema = clazz.getAnnotation(WidgetSchema.class);
                if (schema != null && schema.name().equals(name)) {
                    return (NativeComponent) clazz.getConstructor(QaWebView.class, android.content.Context.class, String.class)
                            .newInstance(webView, host.getActivity(), id);
                }
            } catch (ReflectiveOperationException e) {
                Log.w(TAG, "component not made: " + clazz.getName());
            }
        }
        return null;
    }

    public NativeComponent getComponent(String id) {
        return id == null ? null : components.get(id);
    }

    public void destroy() {
        for (NativeComponent component : components.values()) {
            component.destroy();
        }
        components.clear();
    }
}
