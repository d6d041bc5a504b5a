/*
 * Compiles JSON page templates into RenderNode2 actions for a renderer and keeps them up to date
 * by watching the bound data. compileNode sends each template node to repeat, conditional,
 * dynamic, composed or native compilation, and builds a VNode tree alongside. Native nodes also
 * get a style node whose sheet, classes, id and inline style are resolved into a style map. Nodes
 * whose values came from expressions register watchers, keyed by node index, in the view model's
 * ObservableUiData. updateData merges new values, runs those watchers, and sends their actions
 * followed by a finish action; watcher changes made during that run are deferred until it ends.
 */
package org.brivirel.render.lite

import app.lite.core.v100800.ActionNode
import app.lite.core.v100800.FrontendProxy
import app.lite.core.v100800.JsonWalker
import app.lite.core.v100800.KvNode
import app.lite.core.v100800.MessageAction
import app.core.v100800.ObservableUiData
import app.lite.core.v100800.RenderDispatcher
import app.core.v100800.RenderNode2
import app.runtime.shared.v100800.RenderContext
import app.lite.core.v100800.Renderer
import app.lite.core.v100800.StyleConverter
import app.lite.core.v100800.StyleNode
import app.lite.core.v100800.StyleParser
import app.lite.core.v100800.StyleResolver
import app.lite.core.v100800.StyleSheet
import app.core.v100800.VNode

import android.util.Log
import android.util.Pair

import java.util.concurrent.atomic.AtomicReference

import org.brivirel.render.PageException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements FrontendProxy by forwarding each of its overrides to frontend_proxy, so this view
 * model can be passed wherever a proxy is expected. Instances form a chain through parent_vm: the
 * top one holds the page data and each repeat item gets a child.
 */
class XViewModel(
    templateKey: String,
    root: JSONObject,
    template: JSONObject,
    style_sheets: JSONObject?,
    observable_data: ObservableUiData,
    actions: JSONObject,
    frontendProxy: FrontendProxy,
    parent_vm: XViewModel?
) :
    FrontendProxy {
    /**
     * Used as a cache key: its hash code is the id under which the parsed style_sheets are stored
     * in the style registry.
     */
    val template_key: String
    val root: JSONObject
    /**
     * Only checked for styleObjectId. compileNativeNode reads it as this.template because its own
     * parameter of the same name is the node being compiled.
     */
    private val template: JSONObject
    /**
     * Raw style JSON. It is parsed into a StyleSheet at most once per registry, under
     * template_key's hash, and is null when the template has none.
     */
    private val style_sheets: JSONObject?
    val observable_data: ObservableUiData
    val actions: JSONObject
    @JvmField
    val frontend_proxy: FrontendProxy
    /**
     * Null for the top view model. A view model created for a repeat item points at its creator,
     * so proxy actions can be resolved upward.
     */
    private val parent_vm: XViewModel?
    @JvmField
    val expressionEvaluator: ExpressionCompiler

    /**
     * Creates the view model for one repeat item. The given object is modified in place: its
     * __prototype__ is set to the parent's data, and it is wrapped in a new ObservableUiData.
     * Template, style sheets, actions and proxy are shared with the parent, which becomes
     * parent_vm.
     */
    @Throws(JSONException::class)
    constructor(parentVm: XViewModel, observable: JSONObject) : this(
        parentVm.template_key,
        parentVm.root,
        parentVm.template,
        parentVm.style_sheets,
        ObservableUiData(observable.put("__prototype__", parentVm.observable_data.data)),
        parentVm.actions,
        parentVm.frontend_proxy,
        parentVm
    )

    /**
     * Detaches a VNode and collects the render actions for its removal. With keep_container the
     * node stays and only its children go through the closure. Otherwise the node is cut from its
     * parent and its watcher is dropped. Then a native node gets its own removal action, while a
     * composed node has its children processed. A node without a parent, such as the root, yields
     * an empty list.
     */
    fun removeNode(vv: VNode, keep_container: Boolean): List<RenderNode2> {
        val parent = vv.parent ?: return emptyList()
        // One action builder is shared by both branches, so every removed native node has its
        // action built the same way.
        val action: (VNode) -> RenderNode2 = XViewModelRemoveNodeGenRmActionClosure1x1(this)
        val result = ArrayList<RenderNode2>()
        if (keep_container) {
            vv.forEachChild(XViewModelRemoveNodeClosure1x1(this, result, action))
        } else {
            vv.parent = null
            val index = vv.index
            // Unwatching goes through the node's owner rather than this view model, because the
            // node's watcher was registered by whichever view model compiled it.
            vv.owner.unwatch(index)
            parent.children.remove(vv)
            // A native node only yields a removal action if the registry still has a style for its
            // index; without a dispatcher, registry or style, nothing is added for it.
            if (!vv.isComposed) {
                val style =
                    frontend_proxy.renderer_before_redirect?.findStyleRegistry(frontend_proxy.pageId)
                        ?.getStyle(index)
                if (style != null) {
                    result.add(action(vv))
                }
            } else {
                vv.forEachChild(XViewModelRemoveNodeClosure1x2(this, result, action))
            }
        }
        return result
    }

    /**
     * While updateData is walking the watcher map, the index is only queued in pendingRemoved.
     * updateData skips queued indices before invoking them and flushes the queue afterwards.
     */
    fun unwatch(node_index: Int) {
        val uiData = observable_data
        if (uiData.isNotifying.get()) {
            uiData.pendingRemoved.add(node_index)
        } else {
            uiData.watchers.remove(node_index)
        }
    }

    /**
     * Merges update into the bound data. If anything changed, or force_notify is set, it runs
     * every watcher with the merged data and sends the actions they return. Only keys already
     * present are updated, and a value equal as a string is not a change. Example: with data
     * {count: 1}, the update {count: "1", extra: 2} changes nothing, so no watcher runs unless
     * forced. The finish action is sent at the end whenever a dispatcher exists.
     */
    fun updateData(update: JSONObject, force_notify: Boolean) {
        val uiData = observable_data
        val watchers = uiData.watchers
        val pendingRemoved = uiData.pendingRemoved
        val isNotifying = uiData.isNotifying
        // Marks the holder as notifying. Any observe or unwatch call made by a watcher, or by a
        // compile it triggers, then goes to the pending lists instead of changing the map being
        // iterated.
        isNotifying.compareAndSet(false, true)
        val result = ArrayList<RenderNode2>()
        try {
            val keys = update.keys()
            var has_update = false
            while (keys.hasNext()) {
                val current = uiData.data
                val key = keys.next()
                // __prototype__ is skipped so that an update can never replace a child's link to
                // its parent's data.
                if (key == "__prototype__" || !current.has(key) || current.optString(key) == update.optString(key)) {
                    continue
                }
                current.put(key, update.opt(key))
                has_update = true
            }
            Log.d("ObservableUiData", "hasUpdate : $has_update,  forceNotify: $force_notify")
            if (has_update || force_notify) {
                val current = uiData.data
                // An explicit iterator is used so that queued removals can be taken out of the map
                // during the loop without a concurrent modification error.
                val entries = watchers.entries.iterator()
                while (entries.hasNext()) {
                    val entry = entries.next()
                    // watchers removed while notifying are dropped here instead of being invoked
                    if (pendingRemoved.contains(entry.key)) {
                        entries.remove()
                        val removed = pendingRemoved.remove(entry.key)
                        Log.d("ObservableUiData", "pending removed watcher(" + entry.key + ") done? -> " + removed)
                        continue
                    }
                    // Each watcher gets its node index and the merged data, and returns render
                    // actions for that node. The actions are buffered and only sent after the
                    // pending lists are flushed.
                    val actions = entry.value.invoke(entry.key, current)
                    if (actions.isNotEmpty()) {
                        result.addAll(actions)
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions from the merge or from a watcher are printed and swallowed. The remaining
            // watchers are skipped, but the flag reset, the flushing and the sending below still
            // run.
            e.printStackTrace()
        }
        // Cleared before flushing, so later observe and unwatch calls act on the map directly
        // again.
        isNotifying.compareAndSet(true, false)
        val pendingWatchers = uiData.pendingWatchers
        if (pendingWatchers.isNotEmpty()) {
            // Watchers registered during the run are installed now. An index already present is
            // replaced without the warning observe would log.
            watchers.putAll(pendingWatchers)
            pendingWatchers.clear()
        }
        // Removals are applied after additions, so a watcher that was both added and removed
        // during the same run ends up removed.
        if (pendingRemoved.isNotEmpty()) {
            for (index in pendingRemoved) {
                watchers.remove(index)
            }
            pendingRemoved.clear()
        }
        // Actions are sent only when a dispatcher is available; otherwise they are dropped.
        for (action in result) {
            frontend_proxy.renderer_before_redirect?.sendAction(frontend_proxy.pageId, action)
        }
        // The finish action carries only the page id and type 10. It closes this update's actions
        // even when no watcher ran.
        val finish = RenderNode2()
        finish.pageId = frontend_proxy.pageId
        finish.actionType = 10
        frontend_proxy.renderer_before_redirect?.sendAction(frontend_proxy.pageId, finish)
    }

    /**
     * Registers the function that rebuilds a node's actions from the data, keyed by node index.
     * Only one watcher is kept per index, so a later call replaces an earlier one. During
     * notification the callback waits in pendingWatchers until updateData finishes.
     */
    fun observe(node_index: Int, callback: Function2<Int, JSONObject, List<RenderNode2>>) {
        val uiData = observable_data
        if (uiData.isNotifying.get()) {
            uiData.pendingWatchers[node_index] = callback
        } else {
            val watchers = uiData.watchers
            if (watchers.containsKey(node_index)) {
                Log.w("ObservableUiData", "replace observer for $node_index")
            }
            watchers[node_index] = callback
        }
    }

    /**
     * Compiles a reusable component. The type is first mapped through the root template's import
     * table, then its definition is taken from the proxy's componentsJson. The shared JsonWalker
     * walks that definition, and its closure compiles it against node_data (an empty object when
     * null) and vv, appending to result. An unknown type is logged and yields no actions.
     */
    @Throws(PageException::class)
    fun compileComposedNode(
        node_type: String,
        node_data: JSONObject?,
        vv: VNode?
    ): ArrayList<RenderNode2> {
        var node_type = node_type
        val external_component = root.optJSONObject("import")
        if (external_component != null) {
            node_type = external_component.optString(node_type) ?: node_type
        }
        val result = ArrayList<RenderNode2>()
        val def = frontend_proxy.componentsJson.optJSONObject(node_type)
        if (def != null) {
            JSON_WALKER.walk(def, XViewModelCompileComposedNodeClosure1x1(this, node_data ?: JSONObject(), vv, node_type, result))
        } else {
            Log.e(TAG, "not found composed component $node_type")
        }
        return result
    }

    @Throws(
        PageException::class,
        ExpressionCompiler.FormatException::class,
        JSONException::class
    )
    /**
     * Compiles one template node. The checks run in a fixed order: repeat, shown, block, composed
     * component, dynamic component, then native element. ext_data carries flags set by the repeat
     * and shown stages. When those stages compile the same template again, the flags keep the
     * stage from being entered a second time, which would otherwise recurse without end.
     */
    fun compileNode(template: JSONObject, parent_vnode: VNode?, ext_data: JSONObject? = null): List<RenderNode2> {
        var ext_data = ext_data
        if (ext_data == null) {
            ext_data = JSONObject()
        }
        // repeat is expanded first, then shown, then the node itself
        if ((template.has("repeat") || template.has("#repeat")) && !ext_data.has("repeat")) {
            return compileForNode(template, parent_vnode)
        }
        if ((template.has("shown") || template.has("#shown")) && !ext_data.has("shown")) {
            return compileIfNode(template, parent_vnode, ext_data)
        }
        val node_type = template.optString("type")
        // A block only groups its children under a fragment VNode. It emits no element of its own,
        // and its children are compiled with fresh ext_data.
        if (node_type == "block") {
            val v_fragment = createChild(parent_vnode, "fragment")
            val result = ArrayList<RenderNode2>()
            val children = template.optJSONArray("children")
            if (children != null) {
                val length = children.length()
                for (i in 0 until length) {
                    result.addAll(compileNode(children.optJSONObject(i), v_fragment))
                }
            }
            return result
        }
        // The composed check uses the imported type, but the original type is passed on because
        // compileComposedNode maps it through the import table itself.
        val real_type = root.optJSONObject("import")?.optString(node_type) ?: node_type
        if (frontend_proxy.componentsJson.has(real_type)) {
            return compileComposedNode(node_type, template, parent_vnode)
        }
        if (node_type == "component") {
            return compileDynamicNode(template, parent_vnode)
        }
        return compileNativeNode(template, parent_vnode)
    }

    @Throws(
        PageException::class,
        ExpressionCompiler.FormatException::class,
        JSONException::class
    )
    /**
     * Expands a repeat into one compiled copy of the template per element, all under one fragment.
     * parseRepeat reports its results through the closure into these references. For each element
     * a child view model binds the key name to the index as a string and the value name to the
     * element. Example: with data [a, b], key i and value item, the first copy sees i = "0" and
     * item = a. The repeat flag in data stops each copy from repeating again.
     */
    fun compileForNode(
        template: JSONObject,
        parent_vnode: VNode?
    ): List<RenderNode2> {
        val v_fragment = createChild(parent_vnode, "fragment")
        val need_repeat = AtomicReference<Boolean?>(false)
        val repeat_data = AtomicReference<JSONArray?>(JSONArray())
        val target_key = AtomicReference<String?>("")
        val target_value = AtomicReference<String?>("")
        parseRepeat(template, XViewModelCompileForNodeClosure(repeat_data, target_key, target_value, need_repeat))
        // Only repeats driven by an expression are watched. The current array is stored in the
        // fragment's meta, and a watcher holding the template and fragment is registered on the
        // fragment's index. Literal counts and arrays get no watcher.
        if (need_repeat.get() == true) {
            v_fragment.meta.put("repeat", repeat_data.get()!!)
            observe(v_fragment.index, XViewModelCompileForNodeClosure2(this, template, v_fragment))
        }
        val result = ArrayList<RenderNode2>()
        val length = repeat_data.get()!!.length()
        for (i in 0 until length) {
            val element = JSONObject()
            element.put(target_key.get(), i.toString())
            element.put(target_value.get(), repeat_data.get()!![i])
            val child = XViewModel(this, element)
            val data = JSONObject()
            data.put("repeat", true)
            result.addAll(child.compileNode(template, v_fragment, data))
        }
        return result
    }

    @Throws(
        PageException::class,
        ExpressionCompiler.FormatException::class,
        JSONException::class
    )
    /**
     * Compiles a conditional node. The fragment is created even when the node is hidden, and its
     * meta records the current visibility, so the node keeps a place in the tree and an index to
     * watch. data copies only the repeat flag from ext_data and adds shown, so the nested
     * compileNode skips both checks and compiles the node itself.
     */
    fun compileIfNode(template: JSONObject, parent_vnode: VNode?, ext_data: JSONObject): List<RenderNode2> {
        val show = AtomicReference<Boolean?>(true)
        val if_track = AtomicReference<Boolean?>(false)
        evaluateShown(
            template,
            observable_data.data,
            XViewModelCompileIfNodeClosure(show, if_track)
        )
        val v_fragment = createChild(parent_vnode, "fragment")
        v_fragment.meta.put("show", show.get() == true)
        val data = JSONObject(ext_data, arrayOf("repeat"))
        data.put("shown", true)
        if (if_track.get() == true) {
            observe(v_fragment.index, XViewModelCompileIfNodeClosure2(this, template, v_fragment, data))
        }
        return if (show.get() == true) compileNode(template, v_fragment, data) else emptyList()
    }

    /**
     * Compiles a component whose type comes from the data. compileNodeType resolves the type name
     * against the current bindings. If an expression was evaluated, the type is stored in the
     * fragment's meta as subType and a watcher is registered. The result is always compiled as a
     * composed component under the fragment.
     */
    @Throws(PageException::class, JSONException::class)
    fun compileDynamicNode(template: JSONObject, parent_vnode: VNode?): List<RenderNode2> {
        val v_fragment = createChild(parent_vnode, "fragment")
        val type_track = AtomicReference<Boolean?>(false)
        val node_type = compileNodeType(
            template,
            observable_data.data,
            XViewModelCompileDynamicNodeNodeTypeClosure(type_track)
        )
        if (type_track.get() == true) {
            v_fragment.meta.put("subType", node_type)
            observe(v_fragment.index, XViewModelCompileDynamicNodeClosure(this, template, v_fragment))
        }
        return compileComposedNode(node_type, template, v_fragment)
    }

    @Throws(
        PageException::class,
        ExpressionCompiler.FormatException::class,
        JSONException::class
    )
    /**
     * Compiles a native element into a single addElement or createBody action, with its children
     * compiled recursively into that action's children. Along the way it creates a style node,
     * picks a style sheet, and applies classes, id and inline style before resolving the style
     * map. It registers click, change and complete events, and adds a watcher when anything came
     * from an expression. Without a style registry the VNode is still attached to its parent, but
     * no action is returned.
     */
    fun compileNativeNode(template: JSONObject, parent_vnode: VNode?): List<RenderNode2> {
        val node_type = template.optString("type")
        val v_node = createChild(parent_vnode, node_type)
        val registry = frontend_proxy.renderer_before_redirect?.getStyleRegistry(frontend_proxy.pageId)
        if (registry == null) {
            return emptyList()
        }
        val node_index = v_node.index
        val style_node = registry.createStyleNode(node_index, node_type)
        val style_sheet: StyleSheet?
        if (this.template.has("styleObjectId")) {
            val style_object_id = this.template.optString("styleObjectId")
            // numeric ids are used directly, any other id falls back to its hash code
            val sheet_id = runCatching { style_object_id.toInt() }.getOrDefault(style_object_id.hashCode())
            style_sheet = registry.styleSheets.get(sheet_id)
        } else if (style_sheets != null) {
            // Every view model sharing this template key reuses the same parsed sheet, so the
            // style JSON is parsed only for the first native node compiled.
            val sheet_id = template_key.hashCode()
            var cached: StyleSheet? = registry.styleSheets.get(sheet_id)
            if (cached == null) {
                cached = StyleParser.parseStyleSheet(style_sheets)
                cached.id = sheet_id
                registry.styleSheets.put(sheet_id, cached)
            }
            style_sheet = cached
        } else {
            style_sheet = null
        }
        if (style_sheet != null) {
            style_node.setStyleSheetId(style_sheet.id)
            style_sheet.applyTo(style_node)
        } else {
            Log.e(TAG, "style sheet is null.")
        }
        // findNativeStyle skips composed ancestors, so an element inside a component is linked to
        // the style node of the nearest native ancestor. The page root has none, so its parent
        // link stays null.
        val parent_style = findNativeStyle(parent_vnode)
        parent_style?.children?.add(style_node)
        style_node.parent = parent_style

        val render_node = RenderNode2()
        val watch_attrs = ArrayList<String>()
        // The attributes closure is built around watch_attrs, which is read further down to decide
        // whether the node needs a watcher.
        val attrs = compileNativeAttrs(template, null, null, XViewModelCompileNativeNodeAttributesClosure(watch_attrs))
        render_node.attributes.putAll(attrs)
        val class_track = AtomicReference<Boolean?>(false)
        val id_track = AtomicReference<Boolean?>(false)
        val watch_styles = ArrayList<String>()
        val style_callback = XViewModelCompileNativeNodeClosure(render_node, class_track, id_track, watch_styles)
        val bindings = observable_data.data
        val expressionEvaluator = expressionEvaluator

        // A #classList makes every class dynamic. With a plain classList in non-legacy mode, the
        // first class containing a template turns class_dynamic on, and every later class is then
        // rendered too. Example: for ["a", "{{c}}", "b"], "a" is kept as written while "{{c}}" and
        // "b" both go through renderTemplate.
        var class_list = template.optJSONArray("#classList")
        var class_dynamic: Boolean
        if (class_list != null) {
            class_dynamic = true
        } else {
            class_list = template.optJSONArray("classList")
            class_dynamic = false
        }
        if (class_list != null) {
            val length = class_list.length()
            val classes = arrayOfNulls<String>(length)
            for (i in 0 until length) {
                var class_name = class_list.optString(i)
                if (class_dynamic || !frontend_proxy.isLegacyMode && expressionEvaluator.hasTemplate(class_name)) {
                    class_name = expressionEvaluator.renderTemplate(class_name, bindings)
                    class_dynamic = true
                }
                classes[i] = class_name
            }
            style_node.classList = classes
        }

        val id_obj = template.opt("")
        // The id counts as dynamic from the start when the first lookup finds a value. In
        // non-legacy mode a templated id also becomes dynamic, while a static id is set as
        // written.
        var id_dynamic = id_obj != null
        val node_id = id_obj?.toString() ?: template.optString("")
        if (node_id.length > 0) {
            if (!id_dynamic && (frontend_proxy.isLegacyMode || !expressionEvaluator.hasTemplate(node_id))) {
                style_node.setIdSelector(node_id)
            } else {
                style_node.setIdSelector(expressionEvaluator.renderTemplate(node_id, bindings))
                id_dynamic = true
            }
        }

        val attr = template.optJSONObject("attr")
        val desc_restyling = if (attr != null) {
            (attr.opt("descrestyling") ?: attr.opt("descRestyling"))?.toString()
        } else {
            null
        }
        // Restyling of descendants is turned on only when the attribute, under either spelling,
        // reads exactly "true".
        style_node.setDescRestyling(desc_restyling != null && desc_restyling == "true")

        val style_keys = ArrayList<String>()
        // #style takes precedence over style and is always rendered. Its key is recorded so the
        // watcher knows the inline style depends on data.
        var style_obj = template.opt("#style")
        val style_dynamic: Boolean
        if (style_obj != null) {
            style_keys.add("#style")
            style_dynamic = true
        } else {
            style_obj = template.opt("style")
            style_dynamic = false
        }
        if (style_obj != null) {
            val inline_style = JSONObject()
            // String and array styles are first reduced to one text. Only in legacy mode is a
            // static text used unrendered; in non-legacy mode the style key is recorded whenever
            // the text is rendered. The text is split into declarations, and each must split into
            // exactly two parts, a name and a value. Other declarations are logged and ignored.
            if (style_obj is String || style_obj is JSONArray) {
                val style_str: String
                if (!style_dynamic && frontend_proxy.isLegacyMode && !expressionEvaluator.hasTemplate(style_obj.toString())) {
                    style_str = style_obj.toString()
                } else {
                    if (!frontend_proxy.isLegacyMode) {
                        style_keys.add("style")
                    }
                    style_str = expressionEvaluator.renderTemplate(style_obj.toString(), bindings)
                }
                for (item in style_str.split(*charArrayOf())) {
                    if (item.length > 0) {
                        val pair = item.split(*charArrayOf())
                        if (pair.size == 2) {
                            inline_style.put(pair[0], pair[1])
                        } else {
                            Log.e(TAG, "unsupported style format $item")
                        }
                    }
                }
                style_node.setInlineStyle(StyleParser.parseInlineStyle(style_node, inline_style))
            } else if (style_obj is JSONObject) {
                // Object styles are handled per property, and empty values are skipped. In
                // non-legacy mode, templated values are rendered and their key recorded, while
                // other values are kept. In legacy mode, a # prefix marks a value that is rendered
                // and stored without the #, a $ prefix drops the property, and plain names are
                // kept.
                val keys = style_obj.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val value = style_obj.optString(key)
                    if (value.length > 0) {
                        if (!frontend_proxy.isLegacyMode) {
                            if (expressionEvaluator.hasTemplate(value)) {
                                inline_style.put(key, expressionEvaluator.renderTemplate(value, bindings))
                                style_keys.add(key)
                                continue
                            }
                            inline_style.put(key, value)
                            continue
                        }
                        if (key.first() == '#') {
                            inline_style.put(key.substring(1), expressionEvaluator.renderTemplate(value, bindings))
                            style_keys.add(key)
                        } else if (key.first() != '$') {
                            inline_style.put(key, value)
                        }
                    }
                }
                style_node.setInlineStyle(StyleParser.parseInlineStyle(style_node, inline_style))
            } else {
                Log.w(TAG, "unsupported format $style_obj")
            }
        }

        val style_map = LinkedHashMap<String, Any?>()
        // The style map stays empty when there is no viewport ruler, since measuring needs one.
        // The resolution itself runs while holding the style node's lock.
        val ruler = frontend_proxy.renderContext.view.getViewPortRuler()
        if (ruler != null) {
            val metrics = style_node.measure(ruler)
            val computed = synchronized(style_node) {
                StyleResolver.resolve(style_node, metrics)
            }
            style_map.putAll(StyleConverter.toMap(computed))
        }
        // Hands the style map and the class, id and style tracking results to the closure. That
        // closure was built with render_node and the class_track, id_track and watch_styles
        // holders, which are read again when deciding on a watcher.
        style_callback.invoke(style_map, class_dynamic, id_dynamic, style_keys)

        val events_ref = AtomicReference<Map<String, String>?>(emptyMap())
        val event_track = AtomicReference<Boolean?>(false)
        val events_callback = XViewModelCompileNativeNodeClosure2(events_ref, event_track)
        val event_map = LinkedHashMap<String, String>()
        // Event handlers follow the same legacy and non-legacy rules as object styles. The
        // resulting map is passed to the closure built around events_ref, which is read just
        // below.
        val events = template.optJSONObject("events")
        if (events != null) {
            val keys = events.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                var value = events.optString(key)
                if (value != null && value.length != 0) {
                    val is_legacy_mode = frontend_proxy.isLegacyMode
                    val event_bindings = observable_data.data
                    if (!is_legacy_mode) {
                        if (expressionEvaluator.hasTemplate(value)) {
                            value = expressionEvaluator.renderTemplate(value, event_bindings)
                        }
                        event_map[key] = value
                    } else {
                        if (key.first() == '#') {
                            event_map[key.substring(1)] = expressionEvaluator.renderTemplate(value, event_bindings)
                        } else if (key.first() != '$') {
                            event_map[key] = value
                        }
                    }
                }
            }
        }
        events_callback.invoke(event_map, false)
        for ((event, action_name) in events_ref.get()!!) {
            // Only click, change and complete are added to the render node and dispatched; any
            // other event name is dropped here.
            if (event != "click" && event != "change" && event != "complete") {
                continue
            }
            render_node.events.add(event)
            dispatchEvent(frontend_proxy.pageId, v_node.index, event, v_node, action_name)
        }

        // A watcher is registered only if some value came from an expression. The descriptor
        // records which attributes, classes, id and style keys depend on data.
        if (watch_attrs.isNotEmpty() || class_track.get() == true || id_track.get() == true || watch_styles.isNotEmpty()) {
            val watch = JSONObject()
            watch.put("watchAttrs", watch_attrs)
            watch.put("watchCssClass", class_track.get() == true)
            watch.put("watchCssId", class_track.get() == true)
            watch.put("watchCssStyles", watch_styles)
            observe(node_index, XViewModelCompileNativeNodeClosure3(this, template, v_node, watch))
        }

        render_node.pageId = frontend_proxy.pageId
        // A node without a parent style node is the page root. It is sent as createBody (type 9)
        // with parentId -1, and every other node as addElement (type 1) under its nearest native
        // ancestor.
        if (style_node.parent != null) {
            render_node.actionType = 1
            render_node.actionName = "addElement"
        } else {
            render_node.actionType = 9
            render_node.actionName = "createBody"
        }
        render_node.nodeId = node_index
        render_node.parentId = style_node.parent?.nodeId ?: -1
        render_node.tagName = node_type
        val v_parent = v_node.parent
        // Inside a composed parent the element is placed after the last native leaf rendered
        // before it. Example: if that leaf sits at position 3 among its parent's children in the
        // renderer's node tree, the new element gets index 4. The index stays -1 when there is no
        // such leaf or it is not in the tree.
        if (v_parent != null && v_parent.isComposed) {
            // inside a composed node the element is inserted right after the previous rendered sibling
            var insert_index = -1
            val prev = getPreviousSibling(v_node)
            if (prev != null) {
                val tree_node = frontend_proxy.renderer.nodeTree?.findNode(prev.index)
                val tree_parent = tree_node?.parent
                if (tree_parent != null) {
                    insert_index = tree_parent.children.indexOf(tree_node) + 1
                }
            }
            render_node.index = insert_index
        }
        // Children are nested inside this action rather than returned next to it, so the whole
        // subtree travels as one action.
        val children = template.optJSONArray("children")
        if (children != null) {
            val length = children.length()
            for (i in 0 until length) {
                render_node.children.addAll(compileNode(children.optJSONObject(i), v_node))
            }
        }
        return mutableListOf(render_node)
    }

    /**
     * Creates a VNode owned by this view model and appends it to parent's children; with a null
     * parent it becomes a root. Every compile path creates its nodes here, so the indices used for
     * watchers and styles come from these VNodes.
     */
    fun createChild(parent: VNode?, tag_name: String): VNode {
        val child = VNode(frontend_proxy.docId, this, tag_name)
        child.parent = parent
        parent?.children?.add(child)
        return child
    }

    /**
     * Returns the style node of the nearest non-composed node at or above v_node. It returns null
     * when there is no such node, dispatcher or registry.
     */
    private fun findNativeStyle(v_node: VNode?): StyleNode? {
        if (v_node == null) {
            return null
        }
        if (v_node.isComposed) {
            return findNativeStyle(v_node.parent)
        }
        val style_node_track = frontend_proxy.renderer_before_redirect
        return style_node_track?.getStyleRegistry(frontend_proxy.pageId)?.getStyle(v_node.index)
    }

    /**
     * Rewrites a component's proxy events. For each event object of type proxy, the method is
     * looked up in local_data's events, first as written and then with a leading $. A template
     * found there is rendered against the data. The new entry keeps only type and method from the
     * original and stores the looked-up value as __prototype__. Other event objects pass through
     * unchanged, and non-object entries are dropped. The callback also learns whether anything was
     * rendered.
     */
    @Throws(JSONException::class)
    fun compileProxyEvents(
        local_data: JSONObject,
        raw_events: JSONObject,
        callback: Function2<in JSONObject, in Boolean, Unit>
    ) {
        val bindings = observable_data.data
        var use_acel = false
        var local_events = local_data.optJSONObject("events")
        if (local_events == null) {
            local_events = JSONObject()
        }
        val converted = JSONObject()
        val names = raw_events.keys()
        while (names.hasNext()) {
            val name = names.next()
            val event_data = raw_events.optJSONObject(name)
            if (event_data != null) {
                if (event_data.optString("type") == "proxy") {
                    val method = event_data.optString("method")
                    var prototype = local_events.optString(method)
                    if (prototype.isNullOrEmpty()) {
                        prototype = local_events.optString("$$method")
                    }
                    if (expressionEvaluator.hasTemplate(prototype)) {
                        prototype =
                            expressionEvaluator.renderTemplate(prototype, bindings)
                        use_acel = true
                    }
                    val proxy = JSONObject(event_data, arrayOf("type", "method"))
                    proxy.put("__prototype__", prototype)
                    converted.put(name, proxy)
                } else {
                    converted.put(name, event_data)
                }
            }
        }
        callback(converted, use_acel)
    }

    /**
     * Builds a component's attributes. node_attrs are copied first, then each prop defined in
     * node_props is filled from local_data's attr object, falling back to the prop's default.
     * Templated values are rendered against native_node, not against this view model's data. The
     * callback gets the result and whether any prop value was rendered.
     */
    @Throws(JSONException::class)
    fun compileAttributes(
        local_data: JSONObject,
        node_props: JSONObject?,
        node_attrs: JSONObject,
        native_node: JSONObject,
        callback: Function2<in JSONObject, in Boolean, Unit>
    ) {
        var node_attr = local_data.optJSONObject("attr")
        if (node_attr == null) {
            node_attr = JSONObject()
        }
        val node_attr_result = JSONObject()
        val attr_keys = node_attrs.keys()
        while (attr_keys.hasNext()) {
            val key = attr_keys.next()
            node_attr_result.put(key, node_attrs.opt(key))
        }

        // compile expressions
        var if_acel = false
        if (node_props != null) {
            val keys = node_props.keys()
            while (keys.hasNext()) {
                var key = keys.next()
                val value = node_props.optJSONObject(key)
                if (value != null) {
                    val is_legacy_mode = frontend_proxy.isLegacyMode
                    val expressionEvaluator = expressionEvaluator
                    if (!is_legacy_mode) {
                        // Non-legacy example for prop size: attr {size: "{{w}}"} is rendered, attr
                        // {size: "10"} is copied, and with neither a size nor a $size entry the
                        // prop's default is used.
                        val prototype = node_attr.optString(key, node_attr.optString("$$key"))
                        if (prototype.length <= 0) {
                            node_attr_result.put(key, value.optString("default"))
                            continue
                        }
                        if (!expressionEvaluator.hasTemplate(prototype)) {
                            node_attr_result.put(key, prototype)
                            continue
                        }
                        if (key.first() == '$') {
                            key = key.substring(1)
                        }
                        node_attr_result.put(key, expressionEvaluator.renderTemplate(prototype, native_node))
                    } else {
                        // Legacy mode reads the prop both as written and with a # prefix. A value
                        // under the plain name is copied, unless the prop name starts with $; it
                        // is rendered when the prop name itself starts with #. Only when the plain
                        // value is empty is the #-prefixed entry rendered, and the default is used
                        // when both are empty.
                        val acel_str = node_attr.optString("#$key")
                        val value_prototype = node_attr.optString(key)
                        if (value_prototype.length > 0) {
                            if (key.first() != '#') {
                                if (key.first() != '$') {
                                    node_attr_result.put(key, value_prototype)
                                }
                                continue
                            }
                            node_attr_result.put(
                                key.substring(1),
                                expressionEvaluator.renderTemplate(value_prototype, native_node)
                            )
                        } else {
                            if (acel_str.length <= 0) {
                                node_attr_result.put(key, value.optString("default"))
                                continue
                            }
                            node_attr_result.put(key, expressionEvaluator.renderTemplate(acel_str, native_node))
                        }
                    }
                    if_acel = true
                }
            }
        }
        callback(node_attr_result, if_acel)
    }

    /**
     * Turns an action name into an action node. The action's type field, or else its action field,
     * picks the branch. message and router build their parameters, and router also its URLs, from
     * the bindings. proxy asks the parent view model. Any other type yields a plain ActionNode
     * named by that type. An unknown action name returns null, and so does proxy at the top of the
     * chain.
     */
    @Throws(JSONException::class)
    fun resolveAction(action_prototype: String, ext_bindings: JSONObject?): ActionNode? {
        val observable_data = observable_data
        var bindings = ext_bindings
        // merge bindings
        if (ext_bindings != null) {
            // The caller's ext_bindings object is modified in place: its __prototype__ is set to
            // this view model's data, and the object is then used as the bindings.
            ext_bindings.put("__prototype__", observable_data.data)
        } else {
            bindings = observable_data.data
        }
        val action_raw = actions.optJSONObject(action_prototype)
        if (action_raw == null) {
            return null
        }
        val action_type_obj = action_raw.opt("type")
        val action_type =
            (action_type_obj ?: action_raw.optString("action")).toString()
        val expressionEvaluator = expressionEvaluator
        when (action_type) {
            "message" -> {
                val params = HashMap<String, Any>()
                val raw_params = action_raw.optJSONObject("params")
                if (raw_params != null) {
                    val keys = raw_params.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        val value = raw_params.optString(key)
                        // Parameters follow the shared conversion rules. In legacy mode # means
                        // render and $ means drop; in non-legacy mode any value containing a
                        // template is rendered.
                        if (frontend_proxy.isLegacyMode) {
                            if (key.first() == '#') {
                                params[key.substring(1)] = expressionEvaluator.renderTemplate(
                                    value, bindings
                                )
                            } else if (key.first() != '$') {
                                params[key] = value
                            }
                        } else {
                            if (expressionEvaluator.hasTemplate(value)) {
                                params[key] = expressionEvaluator.renderTemplate(value, bindings)
                            } else {
                                params[key] = value
                            }
                        }
                    }
                }
                val action = MessageAction()
                action.templateKey = action_prototype
                action.params = params
                return action
            }
            "proxy" -> return parent_vm?.resolveAction(
                action_raw.optString("__prototype__"), bindings
            )
            "router" -> {
                val params = HashMap<String, Any>()
                val raw_params = action_raw.optJSONObject("params")
                if (raw_params != null) {
                    val keys = raw_params.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        var value = raw_params.optString(key)
                        if (frontend_proxy.isLegacyMode) {
                            if (key.first() == '#') {
                                params[key.substring(1)] = expressionEvaluator.renderTemplate(
                                    value, bindings
                                )
                            } else if (key.first() != '$') {
                                params[key] = value
                            }
                        } else {
                            if (expressionEvaluator.hasTemplate(value)) {
                                value = expressionEvaluator.renderTemplate(value, bindings)
                            }
                            if (value != null) {
                                params[key] = value
                            }
                        }
                    }
                }
                // #url is always rendered, while a plain url string is rendered only in non-legacy
                // mode when it holds a template. A rendered result shaped like a JSON array is
                // parsed, so "[\"a\",\"b\"]" gives two URLs. Each array element is rendered again
                // when it is bracketed or templated. Any other value becomes a single URL, and
                // with no URL field the array is empty.
                var url_obj: Any? = action_raw.opt("#url")
                var use_acel = true
                if (url_obj == null) {
                    url_obj = action_raw.opt("url")
                    use_acel = false
                }
                val urls: Array<String>
                if (url_obj != null) {
                    if (url_obj is String) {
                        val url: String
                        if (!use_acel && (frontend_proxy.isLegacyMode || !expressionEvaluator.hasTemplate(url_obj))) {
                            url = url_obj
                        } else {
                            url = expressionEvaluator.renderTemplate(url_obj, bindings)
                        }
                        url_obj = url
                        if (url.startsWith('[') && url.endsWith(']')) {
                            url_obj = JSONArray(url)
                        }
                    } else if (url_obj is JSONArray && use_acel) {
                        val url = expressionEvaluator.renderTemplate(url_obj.toString(), bindings)
                        url_obj = url
                        if (url.startsWith("[") && url.endsWith("]")) {
                            url_obj = JSONArray(url)
                        }
                    }
                    if (url_obj is JSONArray) {
                        val arry = url_obj
                        urls = Array(arry.length()) { i ->
                            var url = arry.optString(i)
                            if (url.startsWith("[") && url.endsWith("]") || expressionEvaluator.hasTemplate(url)) {
                                url = expressionEvaluator.renderTemplate(url, bindings)
                            }
                            url
                        }
                    } else {
                        urls = arrayOf(url_obj.toString())
                    }
                } else {
                    urls = emptyArray()
                }
                return KvNode(action_type, urls, params)
            }
        }
        val action = ActionNode()
        action.templateKey = action_type
        return action
    }

    /**
     * Converts an element's attr object into a map, with bindings defaulting to this view model's
     * data. A non-null skip_keys lists the only keys kept: with ["text"] and attr {text, color},
     * only text is converted. In legacy mode a # key is rendered and stored without the #, a $ key
     * is dropped, and others are copied; in non-legacy mode templated values are rendered under
     * the same key. The tracker gets the original keys that were rendered, even if there are none.
     */
    @Throws(JSONException::class)
    fun compileNativeAttrs(
        node_attrs: JSONObject,
        bindings: JSONObject?,
        skip_keys: List<String>?,
        expression_tracker: ((List<String>) -> Unit)?
    ): LinkedHashMap<String, Any> {
        var bindings = bindings
        bindings = bindings ?: observable_data.data
        val result = LinkedHashMap<String, Any>()
        val expression_keys = ArrayList<String>()
        val attr = node_attrs.optJSONObject("attr")
        if (attr != null) {
            val keys = attr.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                if (skip_keys != null && !skip_keys.contains(key)) {
                    continue
                }
                val attr_str = attr.optString(key)
                val is_legacy_mode = frontend_proxy.isLegacyMode
                val expressionEvaluator = expressionEvaluator
                if (is_legacy_mode) {
                    if (key.first() == '#') {
                        result[key.substring(1)] = expressionEvaluator.renderTemplate(
                            attr_str, bindings
                        )
                        expression_keys.add(key)
                    } else if (key.first() != '$') {
                        result[key] = attr[key]
                    }
                } else {
                    if (expressionEvaluator.hasTemplate(attr_str)) {
                        result[key] = expressionEvaluator.renderTemplate(
                            attr_str, bindings
                        )
                        expression_keys.add(key)
                    } else {
                        result[key] = attr[key]
                    }
                }
            }
        }
        expression_tracker?.invoke(expression_keys)
        return result
    }

    /**
     * Resolves the type name of a dynamic component against ext_data. A value found by either of
     * the first two lookups is always rendered. Otherwise the plain type is rendered only in
     * non-legacy mode when it contains a template. The callback learns whether rendering happened,
     * which compileDynamicNode uses to decide on watching.
     */
    @Throws(JSONException::class)
    fun compileNodeType(
        combine: JSONObject,
        ext_data: JSONObject?,
        callback: ((Boolean) -> Unit)?
    ): String {
        var if_acel = false
        val node_type_obj = combine.opt("")
        var node_type: String
        if (node_type_obj != null) {
            node_type = node_type_obj.toString()
            if_acel = true
        } else {
            val legacy_node_type_obj = combine.opt("")
            if (legacy_node_type_obj != null) {
                node_type = legacy_node_type_obj.toString()
                if_acel = true
            } else {
                node_type = combine.optString("")
            }
        }
        if (if_acel || !frontend_proxy.isLegacyMode && expressionEvaluator.hasTemplate(
                node_type
            )
        ) {
            node_type = expressionEvaluator.renderTemplate(node_type, ext_data)
            if_acel = true
        }
        callback?.invoke(if_acel)
        return node_type
    }

    /**
     * Works out a repeat's items and reports (items, key name, value name, tracked). A literal
     * number n becomes [1 .. n], so 3 gives [1, 2, 3]. Expression forms are rendered against the
     * data: an integer result gives the same counting array, anything else is parsed as a JSON
     * array, and the repeat stays tracked. Literal strings are parsed as JSON arrays and literal
     * arrays used as they are, untracked. Only the object form supplies key and value names.
     */
    @Throws(JSONException::class)
    fun parseRepeat(template: JSONObject, callback: (JSONArray, String, String, Boolean) -> Unit) {
        var need_repeat = true
        val defaultData = observable_data.data
        var raw_repeat = JSONArray()
        var target_key: String = ""
        var target_value: String = ""
        var use_acel_repeat = false
        var value_obj = template.opt("#repeat")
        if (value_obj != null) {
            use_acel_repeat = true
        } else {
            value_obj = template.opt("repeat")
        }
        if (value_obj != null) {
            if (value_obj is Number) {
                val int_value = value_obj as Int // use number as repeat count
                raw_repeat = JSONArray()
                for (i in 0 until int_value) {
                    raw_repeat.put(i + 1)
                }
                need_repeat = false
            } else {
                val expressionEvaluator = expressionEvaluator
                if (value_obj is String) {
                    if (use_acel_repeat || !frontend_proxy.isLegacyMode && expressionEvaluator.hasTemplate(
                            value_obj
                        )
                    ) {
                        // acel string, treat as number or json array
                        val compiled_result =
                            expressionEvaluator.renderTemplate(value_obj, defaultData)
                        val compiled_number = compiled_result.toIntOrNull()
                        if (compiled_number != null) {
                            val int_value = compiled_number.toInt()
                            raw_repeat = JSONArray()
                            for (i in 0 until int_value) {
                                raw_repeat.put(i + 1)
                            }
                        } else {
                            raw_repeat = JSONArray(compiled_result)
                        }
                    } else {
                        raw_repeat = JSONArray(value_obj)
                        need_repeat = false
                    }
                } else if (value_obj is JSONArray) {
                    if (use_acel_repeat) {
                        val compiled_result =
                            expressionEvaluator.renderTemplate(value_obj.toString(), defaultData)
                        val compiled_number = compiled_result.toIntOrNull()
                        if (compiled_number != null) {
                            val int_value = compiled_number.toInt()
                            raw_repeat = JSONArray()
                            for (i in 0 until int_value) {
                                raw_repeat.put(i + 1)
                            }
                        } else {
                            raw_repeat = JSONArray(compiled_result)
                        }
                    } else {
                        raw_repeat = value_obj
                        need_repeat = false
                    }
                } else if (value_obj is JSONObject) {
                    // The object form's exp or #exp follows the same rules as a top-level string.
                    // A static exp that is not a string is logged, leaves the items empty and
                    // skips reading the key and value names.
                    var exp_obj = value_obj.opt("#exp")
                    var use_acel_exp = false
                    if (exp_obj != null) {
                        use_acel_exp = true
                    } else {
                        exp_obj = value_obj.opt("exp")
                    }
                    var valid = true
                    if (use_acel_exp || !frontend_proxy.isLegacyMode && expressionEvaluator.hasTemplate(
                            exp_obj.toString()
                        )
                    ) {
                        val compiled_result =
                            expressionEvaluator.renderTemplate(exp_obj.toString(), defaultData)
                        val compiled_number = compiled_result.toIntOrNull()
                        if (compiled_number != null) {
                            val int_value = compiled_number.toInt()
                            raw_repeat = JSONArray()
                            for (i in 0 until int_value) {
                                raw_repeat.put(i + 1)
                            }
                        } else {
                            raw_repeat = JSONArray(compiled_result)
                        }
                    } else {
                        if (exp_obj is String) {
                            raw_repeat = JSONArray(exp_obj)
                        } else {
                            Log.e(TAG, "parseRepeatData failed, not contains repeat value.")
                            valid = false
                        }
                        need_repeat = false
                    }
                    if (valid) {
                        target_key = value_obj.optString("key", "")
                        target_value = value_obj.optString("value", "")
                    }
                } else {
                    Log.e(TAG, "parseRepeatData failed, invalid repeat value format")
                    need_repeat = false
                }
            }
        } else {
            // With no repeat value the items are an empty array and the repeat is untracked, so
            // compileForNode compiles no copies.
            need_repeat = false
        }
        callback(raw_repeat, target_key, target_value, need_repeat)
    }

    @Throws(
        ExpressionCompiler.FormatException::class,
        JSONException::class
    )
    /**
     * Decides visibility and whether it depends on data, passing (shown, tracked) to the callback.
     * A missing condition counts as "true". A #shown condition, or in non-legacy mode a templated
     * shown, is evaluated and marked tracked. A plain condition is true only when it equals
     * "true", ignoring case.
     */
    fun evaluateShown(
        data: JSONObject,
        ext_data: JSONObject?,
        callback: Function2<in Boolean, in Boolean, Unit>
    ) {
        var show_track = false
        val if_condition: String
        val show_track_obj = data.opt("#shown")
        if (show_track_obj != null) {
            show_track = true
            if_condition = show_track_obj.toString()
        } else {
            if_condition = data.optString("shown", "true")
        }

        var shown: Boolean
        val expressionEvaluator = expressionEvaluator
        if (show_track || !frontend_proxy.isLegacyMode && expressionEvaluator.hasTemplate(
                if_condition
            )
        ) {
            show_track = true
            // A condition wrapped in brackets is evaluated as a JSON expression and judged by
            // truthiness, with an empty object as the bindings when ext_data is null.
            if (if_condition.startsWith("[") && if_condition.endsWith("]")) {
                Log.d("ExpressionCompiler", "origin start with \"[\",end with \"]\" ,parse by new way!")
                shown = JsonExprEvaluator.isTruthy(
                    JsonExprEvaluator.INSTANCE.evaluate(
                        if_condition,
                        ext_data ?: JSONObject(),
                        expressionEvaluator.languageRes
                    )
                )
            } else {
                // Otherwise the condition is a conjunction of {{path}} and !{{path}} terms.
                // Example: "{{a}} && !{{b}}" with a = "true" and b = "false" is shown. A term
                // whose path resolves to null is ignored, and any other kind of term hides the
                // node.
                val variabel_list = if_condition.split("&&")
                if (variabel_list.isEmpty()) {
                    throw ExpressionCompiler.FormatException("invalid syntax format")
                }
                shown = true
                for (item in variabel_list) {
                    val var_name = item.trim()
                    if (var_name.startsWith("{{") && var_name.endsWith("}}")) {
                        // unresolved variables are skipped
                        val if_value =
                            ExpressionCompiler.evaluateJsonPath(var_name, ext_data) ?: continue
                        shown = shown && if_value.toBoolean()
                    } else if (var_name.startsWith("!{{") && var_name.endsWith("}}")) {
                        val if_value =
                            ExpressionCompiler.evaluateJsonPath(var_name.substring(1), ext_data) ?: continue
                        shown = shown && !if_value.toBoolean()
                    } else {
                        shown = false
                    }
                }
            }
        } else {
            shown = if_condition.toBoolean()
        }
        callback(shown, show_track)
    }

    /**
     * These overrides forward to frontend_proxy, so every view model in a chain reports the same
     * mode, page, document, renderer and compiler.
     */
    override val isLegacyMode: Boolean
        get() = frontend_proxy.isLegacyMode

    override val renderer_before_redirect: RenderDispatcher?
        get() = frontend_proxy.renderer_before_redirect

    override fun lookupPair(
        event_op_type: Int,
        node_id: Int,
        var_name: String
    ): Pair<Int, Map<String, Any>?> {
        return frontend_proxy.lookupPair(event_op_type, node_id, var_name)
    }

    override val componentsJson: JSONObject
        get() = frontend_proxy.componentsJson

    override val renderer: Renderer
        get() = frontend_proxy.renderer

    override fun setViewportSize(width: Int, height: Int) {
        frontend_proxy.setViewportSize(width, height)
    }

    override fun dispatchEvent(
        event_op_type: Int,
        node_id: Int,
        event: String,
        target_vm: VNode?,
        actionName: String
    ) {
        frontend_proxy.dispatchEvent(event_op_type, node_id, event, target_vm, actionName)
    }

    override val pageId: Int
        get() = frontend_proxy.pageId

    override val renderContext: RenderContext
        get() = frontend_proxy.renderContext

    override val expressionCompiler: ExpressionCompiler
        get() = frontend_proxy.expressionCompiler

    /**
     * Applies a JSON text update without forcing notification. Exceptions are only logged, and
     * when the text fails to parse, updateData is not reached, so no finish action is sent.
     */
    fun applyUpdate(update_data: String) {
        try {
            val new_data = JSONObject(update_data)
            updateData(new_data, false)
        } catch (e: Exception) {
            Log.e(TAG, "update exception: " + e.message)
        }
    }

    override val docId: Int
        get() = frontend_proxy.docId

    /**
     * Assigns every field from the primary constructor's parameters, including the expression
     * compiler taken from the proxy.
     */
    init {
        this.template_key = templateKey
        this.root = root
        this.template = template
        this.style_sheets = style_sheets
        this.observable_data = observable_data
        this.actions = actions
        this.frontend_proxy = frontendProxy
        this.parent_vm = parent_vm
        this.expressionEvaluator = frontendProxy.expressionCompiler
    }

    companion object {
        private const val TAG = "XViewModel"
        /**
         * A single walker shared by all view models; compileComposedNode uses it for every
         * component definition.
         */
        @JvmField
        val JSON_WALKER = JsonWalker()

        /**
         * Finds the native node rendered just before vv: the last native leaf of its previous
         * sibling, or, when vv is a first child, the same search from its parent upward. Returns
         * null at the start of the tree, and also when the previous sibling holds no native leaf.
         */
        private fun getPreviousSibling(vv: VNode): VNode? {
            val parent = vv.parent
            if (parent != null) {
                val index = parent.children.indexOf(vv)
                if (index > 0) {
                    val prev = parent.getChild(index - 1)
                    return if (prev != null) {
                        getLastLeaf(prev)
                    } else {
                        null
                    }
                } else {
                    return getPreviousSibling(parent)
                }
            }
            return null
        }

        /**
         * Returns a native node unchanged. For a composed node it scans the children from the last
         * one backwards, descending into composed children, and returns the first native leaf
         * found, or null when the subtree has none.
         */
        private fun getLastLeaf(parent: VNode): VNode? {
            if (!parent.isComposed) {
                return parent
            }
            for (i in parent.children.size - 1 downTo 0) {
                var vv = parent.getChild(i)
                if (vv != null && vv.isComposed) {
                    vv = getLastLeaf(vv)
                }
                if (vv != null) {
                    return vv
                }
            }
            return null
        }
    }
}
