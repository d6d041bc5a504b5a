/*
 * Builds a composed child view model for a template node. It compiles attributes and proxy events
 * against the owner's data, creates a fragment child under pvn, builds an XViewModel from the
 * compiled values, and appends the render nodes from compiling the template to the shared
 * renderActions list. When either compilation reports a watch, it stores the compiled data in the
 * node's attrs and registers a callback with owner.observe under the node's id. That callback
 * recompiles proxy actions and data, copies changed values into the child's observable data, and
 * returns the render nodes produced by the child's watchers.
 */
package org.brivirel.render.lite

import android.util.Log
import app.core.v100800.ObservableUiData
import app.core.v100800.RenderNode2
import app.core.v100800.VNode
import org.json.JSONObject

internal class XViewModelCompileComposedNodeClosure1x1(
    private val owner: XViewModel,
    private val target: JSONObject,
    private val pvn: VNode?,
    private val rType: String,
    private val renderActions: MutableList<RenderNode2>
) : ((
    JSONObject,
    JSONObject,
    JSONObject?,
    JSONObject,
    JSONObject,
    JSONObject?
) -> Unit) {

    override fun invoke(
        obj: JSONObject,
        template: JSONObject,
        style: JSONObject?,
        data: JSONObject,
        actions: JSONObject,
        props: JSONObject?
    ) {
        val app = owner.observable_data.data
        var watchData = false
        var newData = JSONObject()
        // Results arrive only through the callback, so if it never runs, the empty object and the
        // false default stay in place.
        owner.compileAttributes(
            target,
            props,
            data,
            app
        ) { new, watch ->
            newData = new
            watchData = watch
        }
        var watchAction = false
        var newActions = JSONObject()
        owner.compileProxyEvents(target, actions) { new, watch ->
            newActions = new
            watchAction = watch
        }

        // The node id of this fragment is the key for the observer registered below.
        val vv = owner.createChild(pvn, "fragment")
        val subVm = XViewModel(
            rType,
            obj,
            template,
            style,
            ObservableUiData(newData),
            newActions,
            owner.frontend_proxy,
            owner
        )
        // Without any watch, no observer is registered, so this closure never refreshes the child
        // later.
        if (watchData || watchAction) {
            vv.attrs.put("vmData", newData)
            // The flags are stored in meta and read back inside the callback.
            val meta = JSONObject()
            meta.put("watchData", watchData)
            meta.put("watchAction", watchAction)
            owner.observe(vv.nodeId) { _, _ ->
                val it = meta

                val watchData = it.optBoolean("watchData")
                val watchAction = it.optBoolean("watchAction")
                // A key is replaced only if it exists both in subVm.actions and in the recompiled
                // set and its current value has type "proxy". For example, with current actions
                // {a: proxy, b: any other type} and both keys recompiled, only a is updated.
                if (watchAction) {
                    var newActions = JSONObject()
                    val actions = subVm.root.optJSONObject("actions")
                    actions?.also {
                        owner.compileProxyEvents(target, it) { new, _ ->
                            newActions = new
                        }
                        val nea = newActions
                        val iter = subVm.actions.keys()
                        while (iter.hasNext()) {
                            val k = iter.next()
                            if (subVm.actions.has(k) && nea.has(k)) {
                                val v = subVm.actions.optJSONObject(k)
                                v?.let {
                                    if (it.optString("type") == "proxy") {
                                        subVm.actions.put(k, nea.optJSONObject(k))
                                    }
                                }
                            }
                        }
                    }
                }
                val allActions = mutableListOf<RenderNode2>()
                // Props and data come from the child's root. uiData is used when data is missing,
                // and an empty object when both are missing.
                if (watchData) {
                    // 更新 compose 节点组装的数据(data和attr)
                    val app = vv.owner.observable_data.data
                    var newData = JSONObject()
                    val props = subVm.root.optJSONObject("props")
                    val data = subVm.root.let { it.optJSONObject("data") ?: it.optJSONObject("uiData") }
                        ?: JSONObject()
                    owner.compileAttributes(target, props, data, app) { new, _ ->
                        newData = new
                    }
                    val ndd = newData
                    val ovm = subVm.observable_data
                    val watchers = ovm.watchers
                    val pendingW = ovm.pendingRemoved
                    // isNotifying is set to true for the watcher pass and set back to false after
                    // it.
                    val notifiInprocess = ovm.isNotifying.also {
                        it.compareAndSet(false, true)
                    }
                    val acts = mutableListOf<RenderNode2>()
                    try {
                        var hasUpdate = false
                        val iter = ndd.keys()
                        val od = subVm.observable_data.data
                        while (iter.hasNext()) {
                            val k = iter.next()
                            // Only keys already in the child's data can change. Values are
                            // compared by their string form, so the number 1 and the string "1"
                            // count as equal and cause no update.
                            if (k == "__prototype__") continue

                            if (!od.has(k)) {
                                continue
                            }
                            val v1 = od.optString(k)
                            val v2 = ndd.optString(k)
                            if (v1 != v2) {
                                hasUpdate = true
                                od.put(k, ndd.opt(k))
                            }
                        }
                        val forceNotify = false
                        Log.d(
                            "ObservableUiData",
                            "hasUpdate : $hasUpdate,  forceNotify: $forceNotify"
                        )
                        // Watchers run only after a real change. Those listed in pendingRemoved
                        // are dropped from both collections instead of being called. The rest
                        // receive the key and the updated data, and their render nodes are
                        // collected.
                        if (hasUpdate) {
                            val iter = watchers.entries.iterator()
                            while (iter.hasNext()) {
                                val n = iter.next()
                                if (pendingW.contains(n.key)) {
                                    iter.remove()
                                    val removeOk = pendingW.remove(n.key)
                                    Log.d(
                                        "ObservableUiData",
                                        "pending removed watcher(${n.key}) done? -> $removeOk"
                                    )
                                    continue
                                }
                                val wks = n.value(n.key, od)
                                if (wks.isNotEmpty()) {
                                    acts.addAll(wks)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Render nodes gathered before the exception are still returned.
                        e.printStackTrace()
                    }
                    notifiInprocess.compareAndSet(true, false)

                    // Watchers queued during dispatch are merged first and queued removals are
                    // applied after, so a key found in both ends up removed.
                    ovm.pendingWatchers.also {
                        if (it.isNotEmpty()) {
                            watchers.putAll(it)
                            it.clear()
                        }
                    }
                    ovm.pendingRemoved.also {
                        if (it.isNotEmpty()) {
                            it.forEach { watchers.remove(it) }
                            it.clear()
                        }
                    }

                    allActions.addAll(acts)
                }
                // The list is empty when watchData is false.
                allActions
            }
        }
        // This runs after the observer is registered and compiles the template with the child view
        // model into the fragment node.
        renderActions.addAll(subVm.compileNode(template, vv, null))
    }
}
