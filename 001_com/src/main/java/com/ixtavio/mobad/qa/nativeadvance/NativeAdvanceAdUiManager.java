/*
 * Lays out a native advance ad from components that are described one at a time in JSON, inside an
 * outer NativeAdvanceContainer that wraps an inner RelativeLayout. Callers build components with
 * createComponent2, restyle them with updateComponent, and then call showAd. showAd checks that
 * the ad has its required components, raises them to the front and binds the ad data to the
 * container. Components live in a map keyed by component id and report render status through one
 * shared ReportListener, which attaches their views or refreshes their layout params. Errors and
 * lifecycle events go out through the ComponentCallback2 reporter.
 */
package com.ixtavio.mobad.qa.nativeadvance;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.heytap.msp.mobad.api.listener.IQENativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.qa.json.AdJsonFields;
import com.ixtavio.mobad.qa.json.JsonUtils2;
import com.ixtavio.mobad.qa.component.BaseComponent;
import com.ixtavio.mobad.qa.data.ElementType2;
import com.ixtavio.mobad.qa.data.NativeAdvanceDataWrapper;
import com.ixtavio.mobad.qa.nativeadvance.helper.NativeAdvanceAdUtils;
import com.ixtavio.mobad.qa.f.listener.ComponentCallback2;
import com.ixtavio.mobad.qa.f.listener.ReportListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class NativeAdvanceAdUiManager {
    private static final String TAG = "NativeAdvanceAdUiManager";

    /**
     * Shared listener given to every component created here. initCallback builds it once and
     * reuses it, so all render and error reports land in the same handler.
     */
    private ReportListener componentCallback;

    private Activity activity;
    /**
     * 管理bind监听器
     * 管理展示 隐藏视图
     */
    private NativeAdvanceContainer container;
    /**
     * 实际包含组件的容器
     */
    private RelativeLayout rootLayout;

    /**
     * Live components keyed by componentId. Lookups by ad id go through
     * NativeAdvanceAdUtils.getComponentList over this map. Entries are destroyed before they are
     * removed in reset and destroy.
     */
    private final Map<String, BaseComponent> components = new ConcurrentHashMap<>();

    /**
     * Collects extra params from the interactive component with putAll in both updateComponent and
     * showAd. Keys from earlier calls stay until reset clears the map.
     */
    private Map<String, Object> interactParams = new HashMap<>();

    /**
     * destroy sets this to null, so dispatches made after destroy pass null to the static
     * ComponentCallback2 helpers.
     */
    private ComponentCallback2 reporter;

    /**
     * Builds the view tree at once, so getView returns a usable container before any component
     * exists.
     */
    public NativeAdvanceAdUiManager(Activity activity, ComponentCallback2 reporter) {
        this.activity = activity;
        this.reporter = reporter;
        initView();
    }

    /**
     * Builds the extras map attached to error reports, leaving out null or empty values. For
     * example, ("", "logo") yields only componentType. ConcurrentHashMap rejects null values, so
     * this filtering also keeps put from throwing.
     */
    private Map<String, String> createParams(String componentId, String componentType) {
        Map<String, String> params = new ConcurrentHashMap<>(2);
        if (componentId != null && !TextUtils.isEmpty(componentId)) {
            params.put("componentId", componentId);
        }
        if (componentType != null && !TextUtils.isEmpty(componentType)) {
            params.put("componentType", componentType);
        }
        return params;
    }

    /**
     * The early return keeps every component pointing at the same listener instance.
     */
    private void initCallback() {
        if (componentCallback != null) {
            return;
        }
        componentCallback = new ReportListener() {
            @Override
            public void onError(int code, String error, Map<String, String> params) {
                ComponentCallback2.dispatchErrorWithExtras(reporter, code, error, params);
            }

            @Override
            public void onReport(Map<String, String> params) {
                // Only reports carrying renderStatus are handled. A null map or any other report
                // becomes error -1. The component is looked up by the componentId inside the
                // report.
                if (params != null && params.containsKey("renderStatus")) {
                    String id = params.get("componentId");
                    BaseComponent component = components.get(id);
                    View componentView = component.getView();
                    String status = params.get("renderStatus");
                    // On create, the view is first detached from any earlier parent, because
                    // adding a view that already has a parent throws IllegalStateException. It is
                    // then added to rootLayout, and an update carrying adId and componentId is
                    // dispatched.
                    if (TextUtils.equals(status, "renderStatusCreate")) {
                        if (componentView != null && componentView.getParent() != null) {
                            // 从上一个节点中移除
                            ((ViewGroup) componentView.getParent()).removeView(componentView);
                        }
                        if (componentView != null && component.getLayoutParams() != null) {
                            // 添加
                            rootLayout.addView(componentView, component.getLayoutParams());
                        }

                        if (!TextUtils.isEmpty(id)) {
                            JSONObject result = new JSONObject();
                            JsonUtils2.safePutString(result, "adId", params.get("adId"));
                            JsonUtils2.safePutString(result, "componentId", params.get("componentId"));
                            ComponentCallback2.dispatchUpdate(reporter, result);
                        }
                    } else if (TextUtils.equals(status, "renderStatusUpdate")) {
                        // On update, the view is attached only if it has no parent yet. Its layout
                        // params are then replaced so that changes to position or size take
                        // effect.
                        RelativeLayout.LayoutParams layoutParams = component.getLayoutParams();

                        if (componentView != null && componentView.getParent() == null && layoutParams != null) {
                            // 添加
                            rootLayout.addView(componentView, component.getLayoutParams());
                        }

                        if (componentView != null && layoutParams != null) {
                            componentView.setLayoutParams(layoutParams);
                        }
                    }
                } else {
                    ComponentCallback2.dispatchErrorCode(reporter, -1, "Unknown error. ");
                }
            }
        };
    }

    /**
     * The container starts INVISIBLE, and this class never sets it visible. rootLayout fills the
     * container through MATCH_PARENT FrameLayout params.
     */
    private void initView() {
        container = new NativeAdvanceContainer(activity);
        container.setVisibility(View.INVISIBLE);

        rootLayout = new RelativeLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        //层层嵌套
        container.addView(rootLayout, layoutParams);
    }

    /**
     * Returns the outer container, which is the view the host should place in its hierarchy.
     */
    public View getView() {
        return container;
    }


    /**
     * Drops the activity, view and reporter references, then destroys every component and clears
     * the map. After this, showAd returns false because rootLayout is null.
     */
    public void destroy() {
        activity = null;
        container = null;
        rootLayout = null;
        reporter = null;
        if (components != null) {
            for (Map.Entry<String, BaseComponent> entry : components.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    entry.getValue().destroy();
                }
            }
            components.clear();
        }
    }

    /**
     * Brings the manager back to its just-built state for reuse. It hides the container, removes
     * all component views, clears the interaction params and destroys all components.
     */
    public void reset() {
        if (container != null) {
            container.setVisibility(View.INVISIBLE);
        }

        if (rootLayout != null) {
            rootLayout.removeAllViews();
            // Re-attaches rootLayout if it was detached, so that showAd's parent check can pass
            // again after a reset.
            if (rootLayout.getParent() == null) { // 防错
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                container.addView(rootLayout, layoutParams);
            }
        }

        if (interactParams != null) {
            interactParams.clear();
        }

        if (components != null) {
            for (Map.Entry<String, BaseComponent> entry : components.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    entry.getValue().destroy();
                }
            }
            components.clear();
        }
    }

    /**
     * 创建组件
     *
     * @param component 组件信息
     * @param data      列表中的广告数据
     * @param w         窗口宽
     * @param h         窗口高
     */
    public void createComponent2(JSONObject component, NativeAdvanceDataWrapper data, int w, int h) {
        String adId = JsonUtils2.safeOptString2(component, "adId");
        String componentId = JsonUtils2.safeOptString2(component, "componentId");
        String type = AdJsonFields.getComponentType(component);
        ElementType2 componentType = ElementType2.fromLabel(type);

        // The checks run in a fixed order. Invalid data wins with 1004 even when other fields are
        // also bad. Otherwise the first failure among type, adId and componentId gives 1001; an
        // UNKNOWN type with valid data reports "ComponentType is invalid."
        if (data == null || !data.isAdValid()) {
            ComponentCallback2.dispatchErrorWithExtras(reporter, 1004, "AdId is invalid. ", createParams(componentId, componentType.label));
            return;
        } else if (componentType == ElementType2.UNKNOWN) {
            ComponentCallback2.dispatchErrorWithExtras(reporter, 1001, "ComponentType is invalid. ", createParams(componentId, componentType.label));
            return;
        } else if (TextUtils.isEmpty(adId)) {
            ComponentCallback2.dispatchErrorWithExtras(reporter, 1001, "AdId is invalid. ", createParams(componentId, componentType.label));
            return;
        } else if (TextUtils.isEmpty(componentId)) {
            ComponentCallback2.dispatchErrorWithExtras(reporter, 1001, "ComponentId is invalid. ", createParams(componentId, componentType.label));
            return;
        }

        BaseComponent baseComponent = null;
        // A close button, button, logo or interactive component already registered for data.adId
        // is reused instead of duplicated. The lookup uses data.adId, not the adId from the JSON.
        // Every other type always gets a fresh component.
        if (componentType == ElementType2.AD_CLOSE_BUTTON
                || componentType == ElementType2.AD_BUTTON
                || componentType == ElementType2.AD_LOGO
                || componentType == ElementType2.AD_INTERACTIVE) {
            baseComponent = NativeAdvanceAdUtils.findComponent(NativeAdvanceAdUtils.getComponentList(data.adId, components), componentType);
        }

        // A new component is created when no reusable one exists. It is wired to the shared
        // listener, which is created here on first use.
        if (baseComponent == null) {
            initCallback();
            baseComponent = BaseComponent.createComponent(componentType, activity, componentCallback);
        }
        if (baseComponent != null) {
            baseComponent.setSize(w, h);
            // The ids are set only when empty, so a reused component keeps its original adId and
            // componentId even when the JSON carries different ones.
            if (TextUtils.isEmpty(baseComponent.adId)) {
                baseComponent.setAdId(adId);
            }
            if (TextUtils.isEmpty(baseComponent.componentId)) {
                baseComponent.setComponentId(componentId);
            }

            // Keyed by the component's own id, so a reused component stays under its old key and a
            // new one with a duplicate id replaces the older entry, which is destroyed.
            BaseComponent previous = components.put(baseComponent.componentId, baseComponent);
            if (previous != null && previous != baseComponent) {
                previous.destroy();
            }

            // The component is stored before render2, so any render status it reports can be found
            // by the listener's components.get(componentId).
            JSONObject style = AdJsonFields.getStyle(component);
            baseComponent.render2(style, data);
        } else {
            LogTool.d(TAG, "createComponent() but component is null.");
            ComponentCallback2.dispatchErrorWithExtras(reporter, -1, "Unknown error. ", createParams(componentId, componentType.label));
        }
    }



    /**
     * 更新组件其内部样式
     */
    public void updateComponent(JSONObject component, List<NativeAdvanceDataWrapper> dataList) {
        // Checks, in order, that the type is known, that the id is in the map, and that the stored
        // component's type matches the request. Each failure gives 1001. It then finds the ad by
        // the component's stored adId and re-renders it.
        String componentId = AdJsonFields.getComponentId(component);
        String type = AdJsonFields.getComponentType(component);
        ElementType2 componentType = ElementType2.fromLabel(type);
        if (componentType == ElementType2.UNKNOWN) {
            ComponentCallback2.dispatchErrorWithExtras(reporter, 1001, "ComponentType is invalid. ", createParams(componentId, componentType.label));
            return;
        } else if (!components.containsKey(componentId)) {
            ComponentCallback2.dispatchErrorWithExtras(reporter, 1001, "ComponentId is invalid. ", createParams(componentId, componentType.label));
            return;
        }

        BaseComponent baseComponent = components.get(componentId);
        // ConcurrentHashMap holds no null values, so get returns null here only if the entry was
        // removed after containsKey.
        if (baseComponent == null) {
            ComponentCallback2.dispatchErrorWithExtras(reporter, 1001, "Component has not created or had destroy. ", createParams(componentId, componentType.label));
            return;
        } else if (baseComponent.type != componentType) {
            ComponentCallback2.dispatchErrorWithExtras(reporter, 1001, "ComponentType is invalid. ", createParams(componentId, componentType.label));
            return;
        }

        NativeAdvanceDataWrapper data = NativeAdvanceAdUtils.findAdData(baseComponent.adId, dataList);
        if (data == null || !data.isAdValid()) {
            ComponentCallback2.dispatchErrorWithExtras(reporter, 1004, "AdId is invalid. ", createParams(componentId, componentType.label));
            return;
        }

        JSONObject style = AdJsonFields.getStyle(component);
        baseComponent.render2(style, data);

        // For the interactive component, its extra params are merged and the ad is re-bound to the
        // container with null view lists.
        if (baseComponent.type == ElementType2.AD_INTERACTIVE) {
            interactParams.putAll(baseComponent.getExtraParams());
            data.bindToView(activity, container, interactParams, null, null);
        }
    }

    /**
     * Returns false without binding when any check fails. Data validity fails with 1004. A
     * detached rootLayout only logs. A missing logo, button, privacy component (content type 2
     * only) or close button fails with 1005.
     */
    public boolean showAd(NativeAdvanceDataWrapper data) {
        if (data == null || !data.isAdValid()) {
            ComponentCallback2.dispatchErrorCode(reporter, 1004, "AdId is invalid. "); //广告有效性
            return false;
        }

        if (rootLayout == null || rootLayout.getParent() == null) {
            LogTool.d(TAG, "mContainerView has not been added or has be removed.");
            return false;
        }

        List<BaseComponent> componentList = NativeAdvanceAdUtils.getComponentList(data.adId, components);
        BaseComponent logo = NativeAdvanceAdUtils.getLogo(componentList);
        if (logo == null) {
            ComponentCallback2.dispatchErrorCode(reporter, 1005, "AdLogo is necessary.");
            return false;
        } else {
            View logoView = logo.getView();
            if (logoView != null) {
                // bringToFront moves a view to the end of rootLayout's children. Because logo,
                // button, privacy and close are raised in that order, the close button ends up
                // drawn on top.
                logoView.bringToFront();
            }
        }

        BaseComponent button = NativeAdvanceAdUtils.getButton(componentList);
        if (button == null) {
            ComponentCallback2.dispatchErrorCode(reporter, 1005, "AdButton is necessary.");
            return false;
        } else {
            View buttonView = button.getView();
            if (buttonView != null) {
                buttonView.bringToFront();
            }
        }

        // Only content type 2 requires a privacy component. Every other value skips this check.
        if (data.getContentType() == 2) {
            BaseComponent privacy = NativeAdvanceAdUtils.getPrivacy(componentList);
            if (privacy == null) {
                ComponentCallback2.dispatchErrorCode(reporter, 1005, "AdPrivacy is necessary.");
                return false;
            } else {
                View privacyView = privacy.getView();
                if (privacyView != null) {
                    privacyView.bringToFront();
                }
            }
        }


        BaseComponent closeButton = NativeAdvanceAdUtils.getCloseButton(componentList);
        if (closeButton == null) {
            ComponentCallback2.dispatchErrorCode(reporter, 1005, "AdCloseButton is necessary.");
            return false;
        } else {
            View closeView = closeButton.getView();
            if (closeView != null) {
                closeView.bringToFront();
                // A tap on close notifies the reporter, resets this manager and then releases the
                // ad data. The null check matters because destroy may already have cleared the
                // reporter.
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (reporter != null) {
                            reporter.onDestroy();
                        }
                        reset();
                        data.release();
                    }
                });
            }
        }

        // The interactive component is optional. Its params are merged only when one exists.
        BaseComponent interactive = NativeAdvanceAdUtils.getInteractive(componentList);
        if (interactive != null) {
            interactParams.putAll(interactive.getExtraParams());
        }

        // Sorts component views into button views and material views. Components that are neither
        // go into no list. Both lists are passed to bindToView together with the merged params.
        List<View> interList = new ArrayList<>();
        List<View> buttonList = new ArrayList<>();
        if (componentList != null && !componentList.isEmpty()) {
            for (BaseComponent component : componentList) {
                if (component != null) {
                    if (BaseComponent.isAdButton(component)) {
                        buttonList.add(component.getView());
                    } else if (BaseComponent.isAdMaterial(component)) {
                        interList.add(component.getView());
                    }
                }
            }
        }

        data.bindToView(activity, container, interactParams, interList, buttonList);
        // Maps the ad's interaction events to the reporter. A click with a view index dispatches
        // hide, close dispatches destroy, and errors are forwarded. onShow and the no-argument
        // onClick do nothing.
        data.setInteractListener(new IQENativeAdvanceInteractListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onClick(int whichView) {
                ComponentCallback2.dispatchHide(reporter);
            }

            @Override
            public void onClose() {
                ComponentCallback2.dispatchDestroy(reporter);
            }

            @Override
            public void onError(int code, String error) {
                ComponentCallback2.dispatchErrorCode(reporter, code, error);
            }
        });

        return true;
    }

}
