/*
 * Text component that opens a NumberPicker dialog for choosing one of a list of strings.
 * setProperty fills values from the "range" property and stores selectedIndex from "selected",
 * keeping the picker's displayed values and bounds in step. createView builds the picker and sets
 * a click listener on the view. showPicker builds the dialog once and reuses it afterwards. A
 * "change" listener reaches the picker only when it is registered after the host view exists.
 */
package app.core.v100800;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public final class TextPickerComponent extends TextBasedComponent {
    public AlertDialog dialog;
    public NumberPicker picker;
    public String[] values;
    public int selectedIndex;
    public PickerValueListener valueListener;

    public TextPickerComponent(AppContextHolder appContextHolder, Context context, BaseComponent baseComponent, int i, ComponentCallback2 call, Map<String, Object> map) {
        super(appContextHolder, context, baseComponent, i, call, map);
    }

    @Override
    public final TextLayoutView createView() {
        TextLayoutView createView = super.createView();
        // The picker uses the root view's context when useRootView is set, and the component's own
        // context otherwise.
        picker = new NumberPicker(useRootView ? ((ComponentRegistry) this.container).rootView.getContext() : this.context);
        createView.setOnClickListener(new com.google.android.material.datepicker.a_2(7, this));
        // Blocking descendant focus keeps the picker's inner text field from taking focus and
        // opening the keyboard.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return createView;
    }

    @Override
    public final boolean isEventSupported(String str) {
        // Empty names, change and click are accepted here; every other name is decided by the
        // superclass.
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        if ("change".equals(str)) {
            return true;
        } else if ("click".equals(str)) {
            return true;
        } else {
            return super.isEventSupported(str);
        }
    }

    @Override
    public final void showPicker() {
        // Showing needs a picker, a non-empty value list and an Activity context that is neither
        // finishing nor destroyed; otherwise it returns without showing a dialog.
        if (picker != null) {
            String[] strArr = this.values;
            if (strArr != null) {
                if (strArr.length != 0) {
                    Context context = ((ComponentRegistry) this.container).rootView.getContext();
                    if (!(context instanceof Activity)) {
                        Logger2.log("TextPicker", "Context is not activity, cannot show dialog");
                        return;
                    }
                    Activity activity = (Activity) context;
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        Logger2.log("TextPicker", "Activity is finishing or destroyed, return");
                        return;
                    }
                    // The wheel is set to selectedIndex on every show, not only when the dialog is
                    // first created.
                    picker.setValue(this.selectedIndex);
                    if (this.dialog == null) {
                        ThemeBootstrap.init();
                        // The dialog is built once around this same picker instance, so later
                        // range updates appear in it when it is reused.
                        this.dialog = new AlertDialog.Builder(context, 0).setView(this.picker).setPositiveButton(17039370, new PickerButtonListener(this, 1)).setNegativeButton(17039360, new PickerButtonListener(this, 0)).setOnCancelListener(new DialogCancelListener(this, 2)).create();
                    }
                    this.dialog.show();
                }
            }
        }
    }

    @Override
    public final boolean setProperty(Object obj, String str) {
        // getClass throws for a null property name before any comparison is made.
        str.getClass();
        if (str.equals("range")) {
            JSONArray jsonArray;
            // range accepts a JSONArray or a JSON string. Any other type, or text that fails to
            // parse, leaves values null, which then clears the picker.
            if (obj instanceof JSONArray) {
                jsonArray = (JSONArray) obj;
            } else if (!(obj instanceof String)) {
                Log.e("TextPicker", "data format is not array!");
                jsonArray = null;
            } else {
                try {
                    jsonArray = new JSONArray((String) obj);
                } catch (JSONException unused) {
                    Log.e("TextPicker", "data format is not array!");
                    jsonArray = null;
                }
            }
            String[] strArr = null;
            if (jsonArray != null) {
                strArr = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        // An element that getString cannot read is logged and stays null in the
                        // array.
                        strArr[i] = jsonArray.getString(i);
                    } catch (JSONException e) {
                        Log.e("TextPicker", "json parse error! detail : " + e.getMessage());
                    }
                }
            }
            this.values = strArr;
            NumberPicker numberPicker = this.picker;
            if (numberPicker != null) {
                if (strArr == null || strArr.length <= 0) {
                    numberPicker.setDisplayedValues((String[]) null);
                    this.picker.setMinValue(0);
                    this.picker.setMaxValue(0);
                    this.selectedIndex = 0;
                } else {
                    // Order matters because NumberPicker needs its displayed values to cover the
                    // min..max range. When the new list is longer than the current range, the
                    // values are set before max is raised; otherwise max is lowered first.
                    // Example: current range 0..2 with 5 new values gives 5 > 3, so values are set
                    // first, then max becomes 4.
                    if (strArr.length - 1 - numberPicker.getMinValue() + 1 > (this.picker.getMaxValue() - this.picker.getMinValue()) + 1) {
                        this.picker.setDisplayedValues(this.values);
                        this.picker.setMaxValue(this.values.length - 1);
                    } else {
                        this.picker.setMaxValue(strArr.length - 1);
                        this.picker.setDisplayedValues(this.values);
                    }
                    this.picker.setMinValue(0);
                    // A previous selection beyond the new list falls back to 0. For example,
                    // selectedIndex 4 with 3 values becomes 0.
                    if (this.selectedIndex >= this.values.length) {
                        this.selectedIndex = 0;
                    }
                }
                this.picker.setWrapSelectorWheel(true);
            }
            return true;
        } else if (!str.equals("selected")) {
            return super.setProperty(obj, str);
        } else {
            // Negative values are clamped to 0. Values past the end of the list are not clamped
            // here.
            int max = Math.max(0, ConfigUtils2.getInt(getRenderContext(), obj, 0));
            this.selectedIndex = max;
            NumberPicker numberPicker2 = this.picker;
            if (numberPicker2 != null) {
                numberPicker2.setValue(max);
            }
            return true;
        }
    }

    @Override
    public final boolean addEventListener(String str) {
        if (!TextUtils.isEmpty(str)) {
            boolean z = false;
            // Before the host view exists, the event is reported as accepted but no listener is
            // attached.
            if (this.hostView == null) {
                return true;
            }
            if ("change".equals(str)) {
                // One PickerValueListener is created and then reused for repeated change
                // registrations.
                if (this.valueListener == null) {
                    this.valueListener = new PickerValueListener(this);
                }
                this.picker.setOnValueChangedListener(this.valueListener);
                z = true;
            } else if ("click".equals(str)) {
                z = true;
            } else {
                z = super.addEventListener(str);
            }
            // Only a name that the superclass rejects returns false.
            if (!z) {
                return z;
            }
        }
        return true;
    }
}
