/*
 * Builds view component trees from ad component specs, choosing each node's view through a
 * provider registered under the component's type string. create(spec, hostConfig) checks the spec,
 * wraps the tree in a ViewContainer and reports how long building took. The recursive create walks
 * the children, attaching each view to its parent, its container and its component data. Group
 * views either build their children at once or leave the component on the container's deferred
 * list.
 */
package com.qq.ads.comm.plugin;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 组件工厂
 */
public class ComponentFactory {

    /**
     * Keyed by component type; the constructor fills types "1" to "7", and register can add
     * entries or replace existing ones.
     */
    private final HashMap<String, ViewComponent.ViewComponentProvider> providers = new HashMap<>();

    public ComponentFactory() {
        register("1", new ImageAd2View.ImageAd2ViewFactory());
        register("2", new VideoAd2View.VideoAd2ViewFactory());
        register("3", new TouchboxView.TouchboxViewFactory());
        register("4", new ImageAdView.ImageAdViewFactory());
        register("5", new LayerView.LayerViewFactory());
        register("6", new FrameView.FrameViewFactory());
        register("7", new ShapeView.ShapeViewFactory());
    }

    /**
     * 创建容器
     *
     * @param spec       容器规范
     * @param hostConfig 广告数据
     */
    public Container create(
            final ContainerSpec spec,
            final AdUtils hostConfig) {
        // A null spec, a spec without a component or one with an empty uid yields null before any
        // timing starts.
        if (spec == null) {
            return null;
        }
        final AdComponent component = spec.component;
        if (component == null) {
            return null;
        }
        final String containerId = spec.uid;
        if (TextUtils.isEmpty(containerId)) {
            return null;
        }
        final TimingHelper.TimingRecord timingRecord = TimingHelper.createStarted();
        timingRecord.type = TimingTypes.CREATE_VIEW;
        final ViewContainer container = new ViewContainer();
        container.setData(spec.data);
        final String adPosId = component.adPosId;
        container.setAdPosId(adPosId);

        final ViewComponent view = create(container, component);
        if (view != null) {
            container.setRootView(view);
            // Timing is reported only when a root view was built; a failed build returns null with
            // nothing reported.
            TimingHelper.finish(2230102, timingRecord, hostConfig);
            return container;
        }
        return null;
    }


    public ViewComponent create(
            final Container container,
            final AdComponent component) {
        return create(container, component, null, -1);
    }

    /**
     * The component must not be null, since its type is read at once; index is the position in the
     * parent's children array, or -1 for a root.
     */
    public ViewComponent create(
            final Container container,
            final AdComponent component,
            final GroupComponent parentView,
            final int index) {
        ViewComponent view;
        final ViewComponent.ViewComponentProvider provider = providers.get(component.type);
        if (provider == null) {
            view = null;
        } else {
            view = provider.create();
        }
        if (view == null) {
            return null;
        }
        final boolean isChild = parentView != null;
        if (isChild) {
            parentView.addChild(view);
        }
        view.setFactory(this);
        view.setIndex(index);
        view.setContainer(container);
        view.setComponent(component);
        // With the flag on, a component without its own complex info takes the parent's, so a
        // whole subtree below a node that carries it shares it; a root without it gets none.
        if (FeatureFlags.enabled) {
            final ComplexComponentInfo componentInfo = component.complexInfo;
            view.setProperties(componentInfo);
            if (componentInfo != null) {
                view.setComplexInfo(componentInfo);
            } else if (isChild) {
                final ComplexComponentInfo parentComplexInfo = parentView.getComplexInfo();
                view.setComplexInfo(parentComplexInfo);
            }
        }
        if (view instanceof GroupComponent) {
            final GroupComponent groupView = (GroupComponent) view;
            if (!groupView.defersChildren()) {
                final AdComponent[] components = component.children;
                if (components == null) {
                    return view;
                }
                // A child whose type has no provider returns null and is skipped, while its
                // siblings keep their array index.
                for (int i = 0; i < components.length; i++) {
                    create(container, components[i], groupView, i);
                }
            } else {
                // A deferring group gets no children here; its component is queued on the
                // container for later creation.
                container.getDeferredComponents().add(component);
            }
        }
        return view;
    }

    public void register(final String type, final ViewComponent.ViewComponentProvider provider) {
        providers.put(type, provider);
    }

}
