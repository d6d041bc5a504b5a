/*
 * A native-ad container view that holds the framework's component and gesture objects, relays
 * window attach and detach to an optional listener, and in debuggable builds overlays a red label
 * with ad details. The owning component is set through setComponent and handed to StateHelper
 * whenever the view's drawable state changes.
 */
package org.brivirel.widgets;

import app.core.AppStateManager;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.nearme.common.util.AppUtil;

import org.brivirel.component.Component;
import org.brivirel.component.view.ComponentHost;
import org.brivirel.component.view.gesture.GestureHost;
import org.brivirel.component.view.gesture.IGesture;
import org.brivirel.component.view.helper.StateHelper;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;

public class AdContainer extends NativeAdvanceContainer implements ComponentHost, GestureHost {

    public static final String TAG = "AdContainer";


    public Component component;
    public IGesture gesture;
    /**
     * Optional; when null, attach and detach are simply not relayed.
     */
    public AttachListener listener;


    public AdContainer(Context context) {
        this(context, null);
    }

    public AdContainer(Context context, AttachListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * 调试包中在右上角显示广告类型、广告位和 adAppid
     */
    public void showDebugLabel(String id, String ad_type) {
        // Release builds return here, so the label and the provider lookups below only happen when
        // the app is debuggable.
        if (!AppUtil.isDebuggable(getContext())) {
            return;
        }

        // The label's fixed id marks it as already added; returning when it is found keeps
        // repeated calls from stacking labels.
        final TextView tx = findViewById(R.id.toolkit_ad);
        if (null != tx) {
            return;
        }

        final TextView newView = new TextView(getContext());
        // 右上角
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END | Gravity.TOP;
        newView.setPadding(0, 0, 15, 0);

        newView.setTextColor(Color.RED);
        newView.setId(R.id.toolkit_ad);
        StatisticsProvider statisticsProvider = (StatisticsProvider) ProviderManager.getDefault().getProvider("statistics");
        // The text gives the ad type, the slot id and the adAppid looked up for the quick app
        // package that the statistics provider reports.
        newView.setText(String.format("%s广告,广告位:%s,adAppid:%s", ad_type, id, AppStateManager.getInstance().getAppInfo(statisticsProvider.getQuickAppPackageName()).getAdAppId()));
        // MATCH_PARENT is -1 and is passed as the child index, which appends the label after
        // existing children so it draws on top; size and top-end gravity come from params.
        addView(newView, LayoutParams.MATCH_PARENT, params);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs after super so the component sees the view's updated drawable state.
        StateHelper.onStateChanged(this, component);
    }

    @Override
    public Component getComponent() {
        return component;
    }

    @Override
    public void setComponent(Component component) {
        this.component = component;
    }

    @Override
    public IGesture getGesture() {
        return gesture;
    }

    @Override
    public void setGesture(IGesture gesture) {
        this.gesture = gesture;
    }


    public interface AttachListener {
        void onAttachedToWindow();
        void onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        // super runs first so the view is attached before the listener is told.
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onDetachedFromWindow();
        }
    }
}
