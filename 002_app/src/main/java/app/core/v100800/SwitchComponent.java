/*
 * Backs a Switch host view with attribute state: thumb and track colors, each with a theme
 * variant, the checked state, and a flag for the "change" event. The theme variant applies only
 * when the UxColorist color mode is non-zero. Colors are reapplied on applyColors and on
 * color-mode changes. Checked state and the event flag round-trip through saveState and applyProps
 * under the same keys.
 */
package app.core.v100800;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.nearme.instant.colorist.UxColorist;

import java.util.HashMap;
import java.util.Map;

public final class SwitchComponent extends BaseComponent2 {
    public String mThemeThumbColor;
    public String mThemeTrackColor;
    public String mThumbColor;
    public String mTrackColor;
    /**
     * Set by addEvent and cleared by removeEvent for "change"; the base event handling never sees
     * that event.
     */
    public boolean mCheckEventEnabled = false;

    public SwitchComponent(AppContextHolder appContextHolder, Context context, BaseComponent baseComponent, int i, ComponentCallback2 componentCallback2, Map<String, Object> map) {
        super(appContextHolder, context, baseComponent, i, componentCallback2, map);
    }

    /**
     * The theme color replaces the plain one only if the mode is non-zero and the theme color is
     * non-empty. In mode 0 the plain color is used even if a theme color is set. If the chosen
     * color is empty, nothing is applied and any earlier filter stays.
     */
    public final void applyThumbColorFilter() {
        String str = this.mThumbColor;
        if (UxColorist.getColorMode(getComponentContext()) != 0 && !TextUtils.isEmpty(this.mThemeThumbColor)) {
            str = this.mThemeThumbColor;
        }
        if (!TextUtils.isEmpty(str)) {
            // SRC_IN keeps the drawable's alpha shape and replaces its color.
            PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(org.brivirel.common.utils.a_2.a(-16739451, getComponentContext(), str), PorterDuff.Mode.SRC_IN);
            ((Switch) this.hostView).getThumbDrawable().setColorFilter(porterDuffColorFilter);
        }
    }

    /**
     * Same selection rule as the thumb, applied to the track drawable.
     */
    public final void applyTrackColorFilter() {
        String str = this.mTrackColor;
        if (UxColorist.getColorMode(getComponentContext()) != 0 && !TextUtils.isEmpty(this.mThemeTrackColor)) {
            str = this.mThemeTrackColor;
        }
        if (!TextUtils.isEmpty(str)) {
            PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(org.brivirel.common.utils.a_2.a(-16739451, getComponentContext(), str), PorterDuff.Mode.SRC_IN);
            ((Switch) this.hostView).getTrackDrawable().setColorFilter(porterDuffColorFilter);
        }
    }

    @Override
    public final void applyColors() {
        super.applyColors();
        applyThumbColorFilter();
        applyTrackColorFilter();
    }

    @Override
    public final void applyProps(Map map) {
        super.applyProps(map);
        if (map != null) {
            if (map.get("checked") != null) {
                boolean booleanValue = ((Boolean) map.get("checked")).booleanValue();
                View view = this.hostView;
                if (view != null) {
                    ((Switch) view).setChecked(booleanValue);
                }
            }
            if (map.get("check_event_state") != null) {
                this.mCheckEventEnabled = ((Boolean) map.get("check_event_state")).booleanValue();
            }
        }
    }

    @Override
    public final void release() {
        // Detaches the checked listener that createView installed.
        super.release();
        if (this.hostView != null) {
            ((SwitchView) this.hostView).setOnCheckedChangeListener(null);
        }
    }

    @Override
    public final void saveState(HashMap hashMap) {
        super.saveState(hashMap);
        if (this.hostView == null) {
            return;
        }
        hashMap.put("check_event_state", Boolean.valueOf(this.mCheckEventEnabled));
        hashMap.put("checked", Boolean.valueOf(((Switch) this.hostView).isChecked()));
    }

    @Override
    public final boolean removeEvent(String str) {
        if (!TextUtils.isEmpty(str) && this.hostView != null) {
            if ("change".equals(str)) {
                this.mCheckEventEnabled = false;
                return true;
            }
            return super.removeEvent(str);
        }
        return true;
    }

    @Override
    public final boolean setAttribute(Object obj, String str) {
        // The first switch maps the name to an index, with 65535 for unknown names, which fall
        // through to the base class.
        char c;
        switch (str) {
            case "thumbColor":
                c = 0;
                break;
            case "themeThumbColor":
                c = 1;
                break;
            case "checked":
                c = 2;
                break;
            case "trackColor":
                c = 3;
                break;
            case "themeTrackColor":
                c = 4;
                break;
            default:
                c = 65535;
                break;
        }
        switch (c) {
            case 0:
                // Only stores the color; the drawable changes when applyThumbColorFilter next
                // runs.
                String g = ConfigUtils2.getString(obj, "");
                if (!TextUtils.equals(this.mThumbColor, g)) {
                    this.mThumbColor = g;
                }
                return true;
            case 1:
                String g2 = ConfigUtils2.getString(obj, "");
                if (!TextUtils.equals(this.mThemeThumbColor, g2)) {
                    // Of the four color attributes, only the theme thumb color notifies the
                    // callback when it changes.
                    this.mThemeThumbColor = g2;
                    if (this.callback != null) {
                        ((ComponentCallbackImpl) this.callback).onComponentChanged(this);
                    }
                }
                return true;
            case 2:
                // Falls back to FALSE, passed in as the default. Without a host view the value is
                // not kept anywhere.
                boolean a = ConfigUtils2.getBoolean(obj, Boolean.FALSE);
                if (this.hostView != null) {
                    ((Switch) this.hostView).setChecked(a);
                }
                return true;
            case 3:
                String g3 = ConfigUtils2.getString(obj, "");
                if (!TextUtils.equals(this.mTrackColor, g3)) {
                    this.mTrackColor = g3;
                }
                return true;
            case 4:
                String g4 = ConfigUtils2.getString(obj, "");
                if (!TextUtils.equals(this.mThemeTrackColor, g4)) {
                    this.mThemeTrackColor = g4;
                }
                return true;
            default:
                return super.setAttribute(obj, str);
        }
    }

    @Override
    public final void onColorModeChange(int i, long j) {
        // The color chosen depends on the mode, so both filters are reapplied after the base
        // handling.
        super.onColorModeChange(i, j);
        applyThumbColorFilter();
        applyTrackColorFilter();
    }

    @Override
    public final TextView createView() {
        // The view is linked to this component and initialized before the checked listener is
        // attached.
        SwitchView switchView = new SwitchView(this.context);
        switchView.setComponent(this);
        initView(switchView);
        switchView.setOnCheckedChangeListener(new CheckedChangeListener(3, this));
        return switchView;
    }

    @Override
    public final boolean addEvent(String str) {
        if (!TextUtils.isEmpty(str) && this.hostView != null) {
            if ("change".equals(str)) {
                this.mCheckEventEnabled = true;
                return true;
            }
            return super.addEvent(str);
        }
        return true;
    }
}
