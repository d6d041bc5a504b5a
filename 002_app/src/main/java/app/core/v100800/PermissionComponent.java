/*
 * UI component that turns a permission result into a success, cancel or fail event for the render
 * layer, records it with EngineManager and, for success and fail, also tells the permission
 * provider. setAttribute stores the feature and action strings. addEvent and removeEvent keep the
 * three result events local and pass any other name to the base component. destroy unregisters the
 * broadcast receiver only when registered is set. Each result path reads the permission field
 * after its event has been sent and stops with an exception when that field is null.
 */
package app.core.v100800;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class PermissionComponent extends BaseComponent2 {

    public static final int INITIAL_CODE = 0;

    public String feature;
    public String action;

    public String permission;
    public BroadcastReceiver receiver;
    /**
     * Marked volatile so a write from any thread is seen when destroy reads it.
     */
    public volatile boolean registered;

    static {
        new PermissionComponentCompanion(0);
    }

    public PermissionComponent(AppContextHolder mAppContextHolder, Context mContext, BaseComponent mParent, int mRef, ComponentCallback2 mCallback, Map<String, ? extends Object> mData) {
        super(mAppContextHolder, mContext, mParent, mRef, mCallback, (Map) mData);
        this.listener = new ComponentLambda(8, this);
    }

    @Override
    public final void destroy() {
        // Only when registered is set does it unregister a non-null receiver and drop the
        // reference; super.destroy runs in every case.
        if (registered) {
            BroadcastReceiver broadcastReceiver = receiver;
            if (broadcastReceiver != null) {
                context.unregisterReceiver(broadcastReceiver);
            }
            receiver = null;
        }
        super.destroy();
    }

    @Override
    public final boolean addEvent(String event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // An empty event name, or a component with no host, returns true without passing the event
        // to the base component.
        if (TextUtils.isEmpty(event) || host == null) {
            return true;
        }
        // success, fail and cancel are sent directly by reportPermissionResult, so they are
        // accepted here without any base registration; any other name goes to the base handler.
        switch (event) {
            case "success":
            case "fail":
            case "cancel":
                return true;
            default:
                return super.addEvent(event);
        }

    }

    @Override
    public final boolean setAttribute(Object attribute, String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(attribute, "attribute");
        // Only the feature and action keys are handled here; every other key goes to the base
        // component.
        if (Intrinsics.areEqual(key, "feature")) {
            String g = ConfigUtils2.getString(attribute, "");
            Intrinsics.checkNotNullExpressionValue(g, "getString(...)");
            feature = g;
            return true;
        }
        if (Intrinsics.areEqual(key, "action")) {
            String g = ConfigUtils2.getString(attribute, "");
            Intrinsics.checkNotNullExpressionValue(g, "getString(...)");
            action = g;
            return true;
        }
        return super.setAttribute(attribute, key);
    }

    @Override
    public final boolean removeEvent(String event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (TextUtils.isEmpty(event) || host == null) {
            return true;
        }
        switch (event) {
            case "success":
            case "fail":
            case "cancel":
                return true;
            default:
                return super.removeEvent(event);
        }
    }

    /**
     * requestCode picks the outcome: 0 sends success, 100 sends cancel, 200 sends fail, and any
     * other code does nothing at all. For example, code 200 with result "denied" sends fail with
     * the payload {code: 200, content: "denied"}, notifies the provider with 2 and records outcome
     * 2 with source permission-button.
     */
    public final void reportPermissionResult(int requestCode, String permission, String result) {
        HashMap hashMap = new HashMap();
        hashMap.put("code", Integer.valueOf(requestCode));
        hashMap.put("content", result);
        ComponentCallback2 renderCallback = callback;
        switch (requestCode) {
            case 0: {
                int pageId = getPageId();
                final int ref = this.ref;
                ((ComponentRegistry) renderCallback).sendEvent(pageId, ref, "success", hashMap, null);
                String permission2 = this.permission;
                // The event has already been sent at this point, so a null permission field stops
                // the method only after success has been delivered.
                if (permission2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPermission");
                    throw null;
                }
                // The provider is looked up under the name "permission" and called only if found;
                // it gets the permission parameter first and then the field.
                PermissionRequester requester = (PermissionRequester) ProviderManager.instance.getProvider("permission");
                if (requester != null) {
                    ((PermissionRequesterImpl) requester).onPermissionResult(0, permission, permission2);
                }
                EngineManager engineManager = EngineManager.getInstance();
                PageInfo2 page = getPage();
                String path = page != null ? page.uri.getPath() : null;
                String permission3 = this.permission;
                if (permission3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPermission");
                    throw null;
                }
                // Recorded as outcome 1 with source permission-button; the path is null when the
                // component has no page.
                engineManager.recordPermission(1, requestCode, permission, path, permission3, "permission-button", result);
                break;
            }
            // Cancel sends its event and records outcome 3 with source permission-grant-button,
            // but never notifies the permission provider.
            case 100: {
                final int pageId2 = getPageId();
                final int ref2 = this.ref;
                ((ComponentRegistry) renderCallback).sendEvent(pageId2, ref2, "cancel", hashMap, null);
                EngineManager engineManager2 = EngineManager.getInstance();
                PageInfo2 page2 = getPage();
                String path2 = page2 != null ? page2.uri.getPath() : null;
                String permission3 = this.permission;
                if (permission3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPermission");
                    throw null;
                }
                engineManager2.recordPermission(3, requestCode, permission, path2, permission3, "permission-grant-button", result);
                break;
            }
            // Fail reports outcome 2 to both the provider and EngineManager.
            case 200: {
                final int pageId3 = getPageId();
                final int ref3 = this.ref;
                ((ComponentRegistry) renderCallback).sendEvent(pageId3, ref3, "fail", hashMap, null);
                String permission4 = this.permission;
                if (permission4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPermission");
                    throw null;
                }
                PermissionRequester requester2 = (PermissionRequester) ProviderManager.instance.getProvider("permission");
                if (requester2 != null) {
                    ((PermissionRequesterImpl) requester2).onPermissionResult(2, permission, permission4);
                }
                EngineManager engineManager3 = EngineManager.getInstance();
                PageInfo2 page3 = getPage();
                String path3 = page3 != null ? page3.uri.getPath() : null;
                String permission5 = this.permission;
                if (permission5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPermission");
                    throw null;
                }
                engineManager3.recordPermission(2, requestCode, permission, path3, permission5, "permission-button", result);
                break;
            }
            // Unknown codes send no event and record nothing.
            default:
                break;
        }
    }
}
