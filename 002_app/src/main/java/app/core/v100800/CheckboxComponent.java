/*
 * Backs a checkbox element. createView builds a CheckboxView tied to this component and gives it a
 * checked-change listener, which onDetach removes again. Attributes "name" and "value" are kept as
 * strings, while "checked" is pushed straight onto the view. Binding the "change" event sets the
 * checked field and unbinding it clears it. saveState and setParams carry that field across a save
 * and restore under the key "check_event_state".
 */
package app.core.v100800;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public final class CheckboxComponent extends BaseComponent2 {
    // Whether a "change" event listener is currently bound.
    public boolean checked = false;
    public String name;
    public String value;

    @Override
    public final TextView createView() {
        CheckboxView checkboxView = new CheckboxView(this.context);
        checkboxView.setComponent(this);
        attachView(checkboxView);
        checkboxView.setOnCheckedChangeListener(new CheckedChangeListener(1, this));
        return checkboxView;
    }

    public CheckboxComponent(app.core.v100800.AppContextHolder appContextHolder, Context context, BaseComponent baseComponent, int i, app.core.v100800.ComponentCallback2 componentCallback2, Map<String, Object> map) {
        super(appContextHolder, context, baseComponent, i, componentCallback2, map);
    }

    @Override
    public final void setParams(Map map) {
        super.setParams(map);
        if (map != null) {
            if (map.get("check_event_state") != null) {
                // The stored value must be a Boolean, as saveState writes it, or the cast fails.
                this.checked = ((Boolean) map.get("check_event_state")).booleanValue();
            }
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // The cast assumes hostView is the CheckboxView made by createView.
        View view = this.hostView;
        if (view != null) {
            ((CheckboxView) view).setOnCheckedChangeListener(null);
        }
    }

    @Override
    public final void saveState(HashMap hashMap) {
        super.saveState(hashMap);
        // Nothing is saved before a view exists, so a later restore leaves the flag as it already
        // is.
        if (this.hostView != null && hashMap != null) {
            hashMap.put("check_event_state", Boolean.valueOf(this.checked));
        }
    }

    @Override
    public final boolean unbindEvent(String str) {
        // An empty event name, or any call while no view exists, returns true without touching the
        // flag; bindEvent uses the same guard.
        if (TextUtils.isEmpty(str) || this.hostView == null) {
            return true;
        }
        if ("change".equals(str)) {
            this.checked = false;
            return true;
        }
        return super.unbindEvent(str);
    }

    @Override
    public final boolean setAttribute(Object obj, String str) {
        // A null attribute name throws here, before the switch.
        str.getClass();
        switch (str) {
            case "name":
                this.name = ConfigUtils2.getString(obj, null);
                return true;
            case "value":
                this.value = ConfigUtils2.getString(obj, null);
                return true;
            case "checked":
                // The parsed value, with Boolean.FALSE as its default, goes only to an existing
                // view and is not kept on the component.
                boolean checked = ConfigUtils2.getBoolean(obj, Boolean.FALSE);
                View view = this.hostView;
                if (view != null) {
                    ((CheckboxView) view).setChecked(checked);
                }
                return true;
            default:
                return super.setAttribute(obj, str);
        }
    }

    @Override
    public final boolean bindEvent(String str) {
        if (TextUtils.isEmpty(str) || this.hostView == null) {
            return true;
        }
        if ("change".equals(str)) {
            this.checked = true;
            return true;
        }
        return super.bindEvent(str);
    }
}
