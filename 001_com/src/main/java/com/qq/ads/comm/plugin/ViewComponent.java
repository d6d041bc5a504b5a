/*
 * Base class that ties a View, a ComponentHost layout object and a StyleTarget to data-driven
 * attributes. applySpec stores the spec's bindings, defaults and layout items. onInit creates the
 * view, host and style and marks the lifecycle ready; updateValues and setValue do nothing useful
 * before that, because isEnabled checks readiness. Incoming JSON is evaluated against value
 * bindings and cached in lastValues. Each change goes through applyAnyAttribute, which tries
 * component keys, then the style, then the animation set, and ends in a host layout request. A
 * shared TriggerSet collects flags and values from expressions and callbacks, and any change to it
 * invalidates or redraws the view.
 */
package com.qq.ads.comm.plugin;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * V must be both a View and a ComponentView, so onInit can call bind(this) on it; T is the host
 * type built for that view.
 */
@SuppressWarnings({"unused", "WeakerAccess", "unchecked"})
public abstract class ViewComponent<T extends ComponentHost<V>, V extends View & ComponentView> implements ComponentCallbacks {

    private String id;
    private String tag;

    protected V view;
    protected AdContext context;
    protected ParentLayout parent;
    protected T host;
    protected StyleTarget style;

    // Gates incoming data (interceptData, interceptValue) and supplies the ready flag behind
    // isEnabled. It is final, so clear resets it rather than replacing it.
    private final LifecycleState lifecycle = new LifecycleState(this);

    private TileLayout[] layoutItems;
    private ChildBinder childBinder;
    protected ViewComponentHost componentHost;
    private ChildAddedListener childListener;
    private Map<String, ComponentValue> defaults;

    private Map<TileLayout, BindingHolder> itemBindings;
    private Map<String, ValueBinding> bindings;
    protected int flag;
    private ActionHandler handler;
    private ActionHandler secondaryHandler;
    private List<VisibilityChangeListener> visibilityListeners;
    // Starts at -1 so the first resolved visibility always differs and listeners are notified.
    private int previousVisibility = -1;
    // 0 shows the view, 1 makes it INVISIBLE, 2 makes it GONE; resolveVisibility treats larger
    // values as more hidden.
    private int visibilityState = 0;
    // While set, the view stays GONE whatever visibilityState says; setHidden(false) restores the
    // stored state.
    private boolean forceHidden = false;
    private int layer = -1;
    private ChildWatcher childWatcher;

    protected AnimationSet animationSet = new AnimationSet();

    // An empty list rather than null, so the loop in updateValues works before setBehaviors runs.
    private List<BehaviorBinding> behaviors = Collections.emptyList();

    private boolean cameraAdjusted = false;

    // The last parsed value per attribute key. An empty map counts as dirty, so every bound value
    // is applied again.
    private final Map<String, ComponentValue> lastValues = new HashMap<>();
    private final List<DataBinding> dataBindings = new ArrayList<>(2);

    // Flag and value state fed by expressions and callbacks; a change to it is what triggers an
    // invalidate or a redraw.
    protected final TriggerSet triggers = new TriggerSet();

    // Static entry used by the anonymous evaluator callbacks below to redraw their owning
    // component.
    public static void requestUpdate(ViewComponent component) {
        component.updateDrawing();
    }

    private void updateDrawing() {
        final V v = getView();
        if (v == null) {
            return;
        }
        // A view marked willNotDraw skips onDraw, so trigger changes would never show; drawing is
        // switched on before invalidating.
        if (v.willNotDraw()) {
            v.setWillNotDraw(false);
        }
        invalidateView();
    }

    private void prepareView() {
    }

    // Writes the spec size to the host, then applies spec attributes. A layout refresh is
    // requested here only when no bound values are cached.
    public void applyAttributes(ComponentSpec spec) {
        if (spec == null) {
            return;
        }
        host.setWidth(spec.width);
        host.setHeight(spec.height);
        applyDefaultValues(spec);
        if (lastValues.size() == 0) {
            refresh();
        }
    }

    // Set and clear only invalidate; notifyFlagChanged, onFlagsUpdated and the value updates also
    // enable drawing through updateDrawing.
    public void notifyFlagSet(int flag) {
        if (triggers.setFlag(flag)) {
            invalidateView();
        }
    }

    public void notifyFlagCleared(int flag) {
        if (triggers.clearFlag(flag)) {
            invalidateView();
        }
    }

    public void notifyFlagChanged(int flag) {
        if (triggers.changeFlag(flag)) {
            updateDrawing();
        }
    }

    public void onFlagsUpdated(int[] flags) {
        if (triggers.updateFlags(flags)) {
            updateDrawing();
        }
    }

    public void onValuesChanged(Object[] values) {
        if (triggers.updateValues(values)) {
            updateDrawing();
        }
    }

    public void onIntsChanged(int[] values) {
        if (triggers.updateInts(values)) {
            updateDrawing();
        }
    }

    public void addTrigger(TriggerListener listener) {
        if (listener == null) {
            return;
        }
        triggers.addListener(listener);
    }

    // Unlike applyValues, this does not refresh; applyAttributes decides whether to refresh.
    private void applyDefaultValues(ComponentSpec spec) {
        if (spec == null) {
            return;
        }
        Map<String, ComponentValue> values = spec.attributes;
        if (values == null || values.isEmpty()) {
            return;
        }
        for (Map.Entry<String, ComponentValue> e : spec.attributes.entrySet()) {
            applyAnyAttribute(e.getKey(), e.getValue());
        }
    }

    // 重新应用缓存过的属性值
    public void applyValues() {
        if (lastValues.isEmpty()) {
            return;
        }
        for (Map.Entry<String, ComponentValue> e : lastValues.entrySet()) {
            applyAnyAttribute(e.getKey(), e.getValue());
        }
        refresh();
    }

    // 应用默认值
    public void applyDefaults() {
        // Reapplies spec defaults without requesting layout, unlike applyValues.
        if (defaults == null || defaults.size() <= 0) {
            return;
        }
        for (Map.Entry<String, ComponentValue> e : defaults.entrySet()) {
            applyAnyAttribute(e.getKey(), e.getValue());
        }

    }

    public void refresh() {
        if (this.host == null) {
            return;
        }
        host.requestLayout();
    }

    public AdContext getContext() {
        return this.context;
    }

    public int getFlag() {
        return flag;
    }

    @Override
    public void onAttributeChanged(String key, JSONObject value) {
    }

    public abstract V createView(AdRuntime runtime);

    public abstract T createHost();

    public void onEvent(ComponentEvent e) {

    }

    // True only for state 0.
    public final boolean isVisible() {
        return this.visibilityState == 0;
    }

    public boolean isEnabled() {
        return lifecycle.isReady();
    }

    // Drops the view and host, so the null-checked setters become no-ops. The animation set is
    // replaced, data bindings are detached but kept in the list, and value bindings are released
    // but kept in their map.
    public void clear() {
        lifecycle.reset();
        this.view = null;
        this.host = null;

        this.lastValues.clear();
        this.animationSet = new AnimationSet();
        this.cameraAdjusted = false;
        this.componentHost = null;

        this.childBinder = null;
        int dataBindingCount = this.dataBindings == null ? 0 : this.dataBindings.size();
        for (int i = 0; i < dataBindingCount; i++) {
            DataBinding item = this.dataBindings.get(i);
            if (item == null) {
                continue;
            }
            item.detach();
        }
        this.childListener = null;
        this.childWatcher = null;
        this.visibilityListeners = null;

        if (this.bindings != null && this.bindings.size() > 0) {
            for (Map.Entry<String, ValueBinding> entry : bindings.entrySet()) {
                entry.getValue().release();
            }
        }
    }

    private boolean isValueDirty() {
        return lastValues.size() == 0;
    }

    // While lastValues is empty every value counts as changed. Otherwise a value equal to the
    // cached one is skipped.
    private boolean isValueChanged(String key, ComponentValue value) {
        final ComponentValue lastValue = lastValues.get(key);
        if (!isValueDirty() && value.equals(lastValue)) {
            return false;
        }
        return true;
    }

    // The lifecycle may swallow the data first, and disabled components ignore it. Data bindings,
    // behaviors and item bindings see the raw object before value bindings are evaluated. Null
    // binding results are skipped, and at most one refresh is issued at the end.
    public void updateValues(JSONObject obj) {
        if (obj == null || obj.length() <= 0) {
            return;
        }
        if (this.lifecycle.interceptData(obj)) {
            return;
        }
        if (!isEnabled()) {
            return;
        }


        for (DataBinding binding : this.dataBindings) {
            binding.update(obj);
        }

        for (BehaviorBinding binding : this.behaviors) {
            binding.update(obj);
        }

        applyItemBindings(obj);

        if (this.bindings == null) {
            return;
        }
        if (this.bindings.size() == 0) {
            return;
        }
        boolean refresh = false;
        ComponentValue value;
        String key;
        Object tmp;

        for (Map.Entry<String, ValueBinding> e : bindings.entrySet()) {
            tmp = e.getValue().evaluate(obj);
            if (tmp == null) {
                continue;
            }
            value = ValueUtils.parse(tmp);
            key = e.getKey();
            if (!isValueChanged(key, value)) {
                continue;
            }
            lastValues.put(key, value);
            applyAnyAttribute(key, value);
            refresh = true;
        }
        if (refresh) {
            refresh();
        }
    }

    public StyleTarget createStyle(View view) {
        // With a parent, the parent's host builds the style; otherwise this component's own host
        // does, so the host must exist first.
        ComponentHost host = this.parent != null ? this.parent.getHost() : this.host;
        return host.createStyle(this.view);
    }

    // The view is created before the host and style because createStyle reads this.view. Ready is
    // set last, so data is not applied to a half-built component.
    public void onInit() {
        this.view = createView(getAdRuntime());
        this.view.bind(this);
        prepareView();
        this.host = createHost();
        this.style = createStyle(this.view);
        this.lifecycle.setReady(true);
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public int getLayer() {
        return this.layer;
    }

    private void invalidateView() {
        V view = getView();
        if (view == null) {
            return;
        }
        view.invalidate();
    }

    public void onAttach() {
        // Starts the layout animations stored by applySpec; context must be set by now.
        this.context.getAnimationManager().start(this.layoutItems, this);
        if (this.lifecycle != null) {
            this.lifecycle.onAttach();
        }
        if (FeatureFlags.isDebugEnabled()) {
            applyValues();
        }
    }

    public T getHost() {
        return this.host;
    }

    public void setContext(AdContext context) {
        this.context = context;
    }

    public final AdRuntime getAdRuntime() {
        if (this.context == null) {
            return null;
        }
        return this.context.getRuntime();
    }

    public V getView() {
        return this.view;
    }

    public AnimationSet getAnimationSet() {
        return animationSet;
    }

    public void setHandler(ActionHandler handler) {
        this.handler = handler;
    }

    public void setSecondaryHandler(ActionHandler handler) {
        this.secondaryHandler = handler;
    }

    public ActionHandler getSecondaryHandler() {
        return this.secondaryHandler;
    }

    // 1 为不可见，2 为移除，其余为可见
    public void setVisibilityState(int state) {
        this.visibilityState = state;
        if (this.forceHidden) {
            return;
        }

        final View view = getView();
        if (view == null) {
            return;
        }
        switch (this.visibilityState) {
            case 1:
                if (view.getVisibility() != View.INVISIBLE) {
                    view.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                if (view.getVisibility() != View.GONE) {
                    view.setVisibility(View.GONE);
                }
                break;
            default:
                if (view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    public void setHidden(boolean hidden) {
        this.forceHidden = hidden;
        if (this.forceHidden) {
            final V v = getView();
            if (v == null) {
                return;
            }
            if (v.getVisibility() != View.GONE) {
                v.setVisibility(View.GONE);
            }
        } else {
            setVisibilityState(this.visibilityState);
        }
    }

    // Target of the width animations in PropertyAnimationFactory; it writes the host width.
    public final void setHostSize(int size) {
        if (this.host == null) {
            return;
        }
        this.host.setWidth(size);
    }

    public final void setHostFlag(int flag) {
        if (this.host == null) {
            return;
        }
        this.host.setHeight(flag);
    }

    public int getHostWidth() {
        return this.host == null ? -1 : this.host.getWidth();
    }

    public int getHostHeight() {
        return this.host == null ? -1 : this.host.getHeight();
    }

    // Listeners receive the previous and the new resolved state. Repeated equal states are
    // dropped, and previousVisibility is updated only after all listeners run.
    public final void onVisibilityChanged(View view, int visibility) {
        if (this.visibilityListeners == null || this.visibilityListeners.size() <= 0) {
            return;
        }
        int newVisibility = resolveVisibility(visibility);
        if (newVisibility == previousVisibility) {
            return;
        }
        for (VisibilityChangeListener next : visibilityListeners) {
            next.onVisibilityChanged(this, previousVisibility, newVisibility);
        }
        previousVisibility = newVisibility;
    }

    // 取自身与所有父组件中最"隐藏"的状态
    private int resolveVisibility(int visibility) {
        if (visibility == View.GONE) {
            return 2;
        }

        int ret = this.visibilityState;
        if (ret == 2) {
            return ret;
        }
        if (visibility == View.INVISIBLE) {
            ret = 1;
        }
        ViewComponent parent = this;
        int value;
        while ((parent = parent.getParentComponent()) != null) {
            value = parent.getVisibilityState();
            if (value > ret) {
                ret = value;
            }
            if (ret == 2) {
                break;
            }
        }
        return ret;
    }

    // Passes the style value to the runtime's visibility effect; it is silently skipped without a
    // view, runtime or effect.
    private final void applyEffect(int direction) {
        V view = getView();
        if (view == null) {
            return;
        }
        AdRuntime runtime = getAdRuntime();
        if (runtime == null) {
            return;
        }
        VisibilityEffect effect = runtime.getVisibilityEffect();
        if (effect == null) {
            return;
        }
        effect.apply(view, direction);
    }

    public final ParentLayout getParentComponent() {
        return this.parent;
    }

    public void setComponentHost(ViewComponentHost host) {
        // Attaching a host is one of the conditions setupChildBinder waits for, so it is checked
        // again here.
        this.componentHost = host;
        setupChildBinder();
    }

    // Order matters: behaviors and data bindings attach with this.context, so setContext must come
    // first. onAttach later consumes layoutItems.
    public void applySpec(ComponentSpec spec) {
        this.id = spec.id;
        this.tag = spec.tag;
        this.lifecycle.applySpec(spec);
        setChildBindings(spec);
        setBehaviors(spec.behaviors);
        setValueBindings(spec);
        this.defaults = spec.defaults;
        this.layoutItems = spec.layoutItems;
    }

    // A null array keeps the current list. All bindings are built first and attached afterwards.
    private void setBehaviors(BehaviorSpec[] behaviors) {
        if (behaviors == null) {
            return;
        }
        this.behaviors = new ArrayList<>(behaviors.length);
        for (BehaviorSpec behavior : behaviors) {
            this.behaviors.add(new BehaviorBinding(behavior));
        }

        for (BehaviorBinding next : this.behaviors) {
            next.attach(this.context, this);
        }
    }

    // Null children keep the existing bindings. Otherwise the old bindings are detached before
    // replacement, so they stop receiving updates.
    private void setChildBindings(ComponentSpec spec) {
        ChildSpec[] childSpecs = spec.children;
        if (childSpecs == null) {
            return;
        }
        if (!this.dataBindings.isEmpty()) {
            for (DataBinding old : this.dataBindings) {
                old.detach();
            }
            this.dataBindings.clear();
        }
        for (ChildSpec item : childSpecs) {
            this.dataBindings.add(new DataBinding(item));
        }

        for (DataBinding binding : this.dataBindings) {
            binding.attach(this.context, this);
        }

    }

    // Runs at most once until clear nulls childBinder. It needs a ready lifecycle, a component
    // host and at least one data binding.
    public void setupChildBinder() {
        if (!isEnabled()) {
            return;
        }
        if (this.componentHost == null) {
            return;
        }
        if (this.childBinder != null) {
            return;
        }
        if (this.dataBindings.size() <= 0) {
            return;
        }
        this.childBinder = new ChildBinder(this, this.componentHost);
        this.childBinder.bind(this.dataBindings);
    }

    // The watcher is created once a listener, readiness and behaviors exist. It starts watching
    // only if the parent is enabled; once created, later calls return at the childWatcher check.
    public final void setupChildWatcher() {
        if (!isEnabled()) {
            return;
        }

        if (this.childListener == null) {
            return;
        }
        if (this.childWatcher != null) {
            return;
        }

        if (this.behaviors == null) {
            return;
        }

        if (this.behaviors.size() <= 0) {
            return;
        }
        this.childWatcher = new ChildWatcher(this, this.childListener);
        if (this.parent.isEnabled()) {
            this.childWatcher.watch(this.behaviors);
        }

    }

    public void setChildListener(ChildAddedListener childListener) {
        this.childListener = childListener;
        setupChildWatcher();
    }

    // Each evaluated result is stringified and parsed as a JSON array. A parse failure is ignored
    // and leaves the holder's previous data in place.
    private void applyItemBindings(JSONObject obj) {
        Object tmp;


        if (this.itemBindings == null) {
            return;
        }
        if (this.itemBindings.size() <= 0) {
            return;
        }
        BindingHolder holder;
        for (Map.Entry<TileLayout, BindingHolder> next : itemBindings.entrySet()) {
            holder = next.getValue();
            if (holder == null) {
                continue;
            }
            tmp = holder.getBinding().evaluate(obj);
            if (tmp == null) {
                continue;
            }

            try {
                holder.setData(new JSONArray(tmp.toString()));
            } catch (Throwable ignored) {
            }
        }
    }

    // Each binding is copied, so components built from the same spec keep separate binding state;
    // in debug mode each copy is registered with the inspector.
    private void setValueBindings(ComponentSpec spec) {
        int len = spec.bindings == null ? 0 : spec.bindings.size();
        if (len <= 0) {
            return;
        }
        this.bindings = new HashMap<>(len);
        Map.Entry<String, ValueBinding> next;
        ValueBinding tmp;
        for (Map.Entry<String, ValueBinding> stringValueBindingEntry : spec.bindings.entrySet()) {
            next = stringValueBindingEntry;
            String name = next.getKey();
            tmp = (ValueBinding) next.getValue().copy();
            this.bindings.put(name, tmp);
            if (FeatureFlags.isDebugEnabled()) {
                this.context.getInspector().register(this, tmp, name);
            }
        }
    }

    // A null parent is ignored rather than clearing the current one.
    public final void setParent(ParentLayout parent) {
        if (parent == null) {
            return;
        }
        this.parent = parent;
        this.lifecycle.setParent(parent);
    }

    private final void setPivotX(int pivotX) {
        View view = getView();
        if (view == null) {
            return;
        }
        view.setPivotX(pivotX);
    }

    private final void setPivotY(int pivotY) {
        View view = getView();
        if (view == null) {
            return;
        }
        view.setPivotY(pivotY);
    }

    public final void setScale(Float x, Float y) {
        View view = getView();
        if (view == null) {
            return;
        }

        if (x != null) {
            view.setScaleX(x);
        }
        if (y != null) {
            view.setScaleY(y);
        }

    }

    public final void setTranslation(Float x, Float y) {
        View view = getView();
        if (view == null) {
            return;
        }

        if (x != null) {
            view.setTranslationX(x);
        }
        if (y != null) {
            view.setTranslationY(y);
        }

    }

    public final void setAlpha(float alpha) {
        View view = getView();
        if (view == null) {
            return;
        }
        view.setAlpha(alpha);
    }

    public final void setRotation(float rotation) {
        View view = getView();
        if (view == null) {
            return;
        }
        view.setRotation(rotation);
    }

    // With an unset distance, 480 * 4 = 1920 is used, and 1920 * 2.56576 gives about 4926.26.
    private void applyCameraDistance() {
        // Applied once per view; clear() resets the flag.
        if (cameraAdjusted) {
            return;
        }
        V view = this.view;
        if (view == null) {
            return;
        }
        cameraAdjusted = true;

        float distance = view.getCameraDistance();
        if (distance <= 0) {
            distance = 480 * 4;
        }
        distance = distance * 2.56576f;
        view.setCameraDistance(distance);
    }

    public final void setRotationX(float rotation) {
        View view = getView();
        if (view == null) {
            return;
        }
        applyCameraDistance();
        view.setRotationX(rotation);
    }


    public final void setRotationY(float rotation) {
        View view = getView();
        if (view == null) {
            return;
        }
        applyCameraDistance();
        view.setRotationY(rotation);
    }

    public LifecycleState getLifecycle() {
        return this.lifecycle;
    }

    // The value is cached before the lifecycle and readiness checks, so a value arriving early is
    // kept for applyValues. An equal value is a no-op.
    public void setValue(String name, Object val) {
        if (val == null) {
            return;
        }
        ComponentValue cv = ValueUtils.parse(val);
        ComponentValue tmp = lastValues.get(name);
        if (cv.equals(tmp)) {
            return;
        }
        lastValues.put(name, cv);
        if (this.lifecycle.interceptValue(name, cv)) {
            return;
        }
        if (!isEnabled()) {
            return;
        }
        applyAnyAttribute(name, cv);
        refresh();
    }

    public void setExpression(String expr) {
        AdRuntime runtime = getAdRuntime();
        if (TextUtils.isEmpty(expr)) {
            return;
        }
        if (runtime == null) {
            return;
        }
        // Each int the expression produces sets a trigger flag; the view is redrawn only when the
        // flag set actually changed.
        ValueConverters.observeInt(ValueUtils.parse(expr), runtime.getEvaluator(), new ValueConverters.IntCallback() {
            @Override
            public void onResult(int values) {
                if (triggers.setFlag(values)) {
                    requestUpdate(ViewComponent.this);
                }
            }
        });
    }

    public void addItemBinding(TileLayout layout) {
        // A ConcurrentHashMap is created even when compilation then fails; a failed compile adds
        // no entry.
        if (this.itemBindings == null) {
            this.itemBindings = new ConcurrentHashMap<>();
        }
        ValueBinding vb = ValueUtils.compile(layout.getDataString());
        if (vb == null) {
            return;
        }
        itemBindings.put(layout, new BindingHolder(vb));
        if (FeatureFlags.isDebugEnabled()) {
            this.context.getInspector().register(this, vb, layout);
        }
    }

    // Bound data wins once it has been evaluated; until then, or without a binding, the layout's
    // static items are returned.
    public JSONArray getItemData(TileLayout layout) {
        if (layout == null) {
            return null;
        }
        JSONArray ret = null;
        // itemBindings is created only by addItemBinding; before that only the static items apply.
        BindingHolder holder = itemBindings == null ? null : itemBindings.get(layout);
        if (holder != null) {
            ret = holder.getData();
            if (ret != null) {
                return ret;
            }
        }
        return layout.items;
    }

    public void addVisibilityListener(VisibilityChangeListener vcl) {
        if (vcl == null) {
            return;
        }
        if (this.visibilityListeners == null) {
            this.visibilityListeners = new ArrayList<>();
        }
        this.visibilityListeners.add(vcl);
    }

    public interface VisibilityChangeListener {
        void onVisibilityChanged(ViewComponent component, int lastVisibility, int newVisibility);
    }

    public interface ViewComponentHost extends HostCallbacks {
    }

    public interface ChildAddedListener {
        void onChildAdded(ViewComponent parent, BehaviorBinding binding);
    }

    public interface ViewComponentProvider {
        ViewComponent getComponent();
    }

    public StyleTarget getStyle() {
        return this.style;
    }

    public final int getVisibilityState() {
        return this.visibilityState;
    }

    // getGlobalVisibleRect gives window coordinates; shifting by the screen-minus-window offset
    // converts them to screen coordinates. For example, a window at screen y = 60 moves the rect
    // down 60.
    public Rect getVisibleRect() {
        V view = getView();
        if (view == null || !view.isShown()) {
            return null;
        }
        Rect ret = new Rect();
        boolean success = view.getGlobalVisibleRect(ret);
        if (!success) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int[] location2 = new int[2];
        view.getLocationInWindow(location2);
        int ox = location[0] - location2[0];
        if (ox != 0) {
            ret.right += ox;
            ret.left += ox;
        }
        int oy = location[1] - location2[1];
        if (oy != 0) {
            ret.bottom += oy;
            ret.top += oy;
        }
        return ret;
    }


    public TriggerListener getTriggers() {
        return triggers;
    }

    public List<DataBinding> getDataBindings() {
        return dataBindings;
    }

    // Dimensions are resolved against the style's view size plus the screen size, packed into
    // Insets2.
    public boolean applyStyle(String key, StyleValue value) {
        int vw = this.style.getViewWidth();
        int vh = this.style.getViewHeight();
        return applyStyleKey(key, value, vw, vh);
    }

    // Returns true when the key belongs to the component, even if the value converts to null.
    // False lets applyAnyAttribute try the style and then the animation set.
    private boolean applyStyleKey(String key, StyleValue value, int vw, int vh) {
        switch (key) {
            case "15":
                setVisibilityState(value.intValue());
                return true;
            case "16":
                notifyFlagSet(ValueConverters.toInt(value));
                return true;
            case "17":
                setAlpha(value.floatValue());
                return true;
            case "18":
                notifyFlagChanged(value.toDimension().resolve(new Insets2(vw, vh, getContext().getScreenWidth(), getContext().getScreenHeight())));
                return true;
            case "19":
                bindStyleValue(value);
                return true;
            case "20":
                setAlpha(ValueConverters.toAlpha(value, new Insets2(vw, vh, getContext().getScreenWidth(), getContext().getScreenHeight())));
                return true;
            case "26":
                applyEffect(value.intValue());
                return true;
            case "37":
                bindStyleSource(value);
                return true;
            case "40":
                setPivotX(value.toDimension().resolve(new Insets2(vw, vh, getContext().getScreenWidth(), getContext().getScreenHeight())));
                return true;
            case "41":
                setPivotY(value.toDimension().resolve(new Insets2(vw, vh, getContext().getScreenWidth(), getContext().getScreenHeight())));
                return true;
            case "42":
                setRotation(value.floatValue());
                return true;
            case "45":
                // Stored without a redraw; read back through getFlag.
                flag = value.intValue();
                return true;
            case "47":
                setExpression(value.toString());
                return true;
            case "48":
                Pair<Float, Float> p2 = ValueConverters.toTranslation(value);
                if (p2 != null) {
                    setTranslation(p2.first, p2.second);
                }
                return true;
            case "49":
                Pair<Float, Float> p = ValueConverters.toScale(value);
                if (p != null) {
                    setScale(p.first, p.second);
                }
                return true;
            case "65":
                setRotationX(value.floatValue());
                return true;
            case "66":
                setRotationY(value.floatValue());
                return true;
            case "67":
                setRotation(ValueConverters.toRotation(value, new Insets2(vw, vh, getContext().getScreenWidth(), getContext().getScreenHeight())));
                return true;
            case "81":
                int[] excludes = ValueConverters.toIntArray(value);
                if (excludes != null) {
                    this.host.setMargins(excludes);
                }
                return true;
            case "82":
                int[] excludes1 = ValueConverters.toIntArray(value);
                if (excludes1 != null) {
                    this.host.setPaddings(excludes1);
                }
                return true;

            case "viewTag":
                View v = getView();
                if (v == null) {
                    return true;
                }
                v.setTag(value.toString());
                return true;
            default:
                break;
        }
        return false;
    }

    // The first handler that claims the key stops the chain, so the style and the animation set
    // never see keys that applyStyleKey consumes.
    private boolean applyAnyAttribute(String key, StyleValue value) {
        return applyStyle(key, value) || this.style.applyAttribute(key, value) || this.animationSet.applyAttribute(key, value);
    }


    // Each observed int clears a trigger flag, the inverse of setExpression.
    public void bindStyleValue(StyleValue value) {
        ValueConverters.observeInt(value, getAdRuntime().getEvaluator(), new ValueConverters.IntCallback() {
            @Override
            public void onResult(int values) {
                if (triggers.clearFlag(values)) {
                    requestUpdate(ViewComponent.this);
                }
            }
        });
    }

    // The observed array replaces the trigger values, and the view is redrawn when they changed.
    private void bindStyleSource(StyleValue value) {
        ValueConverters.observeArray(value, getAdRuntime().getEvaluator(), new ValueConverters.ArrayCallback() {
            @Override
            public void onResult(Object[] values) {
                if (triggers.updateValues(values)) {
                    requestUpdate(ViewComponent.this);
                }
            }
        });
    }

}
