package org.brivirel.render.lite

import android.util.Log
import app.core.v100800.RenderNode2
import app.core.v100800.StyleFactory
import app.core.v100800.StyleUtils
import app.core.v100800.VNode
import org.json.JSONArray
import org.json.JSONObject

internal class XViewModelCompileNativeNodeClosure3(
    private val viewModel: XViewModel,
    private val target: JSONObject,
    private val vNode: VNode,
    private val updateMeta: JSONObject?
) : (Int, JSONObject) -> List<RenderNode2> {

    override fun invoke(i: Int, data: JSONObject): List<RenderNode2> {
        val vm = viewModel
        val target = target
        val vNode = vNode
        val updateMeta = updateMeta
        val tagName = target.optString("type")
        val nodeId = vNode.nodeId
        val model = vm.observable_data.data

        val actions = mutableListOf<RenderNode2>()

        val watchAttrs = (updateMeta?.opt("watchAttrs") ?: emptyList<String>()) as List<String>
        val watchCssClass = updateMeta?.optBoolean("watchCssClass") ?: false
        val watchCssId = updateMeta?.optBoolean("watchCssId") ?: false
        val watchCssStyles = (updateMeta?.opt("watchCssStyles") ?: emptyList<String>()) as List<String>

        val docStore = vm.frontend_proxy.getDocStore();
        val pageTable = docStore?.getPageTable(vm.frontend_proxy.pageId);
        val nodeState = pageTable?.getNodeState(nodeId);
        if (nodeState != null) {
            val renderNode2 = RenderNode2();
            val pageRenderer = vm.frontend_proxy.getPageRenderer();
            val componentTable = pageRenderer.componentTable;
            val component = componentTable?.getComponent(nodeId) ?: return emptyList();

            if (watchAttrs.isNotEmpty()) {
                val attrs = vm.compileNativeAttrs(target, model, watchAttrs, null);
                renderNode2.attributes.putAll(attrs);
                // 去重
                if (renderNode2.attributes.isNotEmpty()) {
                    val defaultAttrs = component.spec?.attributeMap;
                    if (defaultAttrs != null) {
                        for ((key, value) in defaultAttrs) {
                            if (renderNode2.attributes.containsKey(key) && value == renderNode2.attributes.get(key)) {
                                renderNode2.attributes.remove(key);
                            }
                        }
                    }
                }
            }

            if (watchCssClass || watchCssId || watchCssStyles.isNotEmpty()) {
                val styles = renderNode2.styles;
                val evaluator = vm.expressionEvaluator;

                // 处理 className
                var statusChanged = false;
                if (watchCssClass) {
                    var templateFlag: Boolean;
                    var classListArr = target.optJSONArray("#classList");
                    if (classListArr != null) {
                        templateFlag = true;
                    } else {
                        classListArr = target.optJSONArray("classList");
                        templateFlag = false;
                    }

                    val styleNames = Array(classListArr.length()) { "" };
                    for (i in 0 until classListArr.length()) {
                        var value = classListArr.optString(i)
                        // once an entry has been rendered, all following entries are rendered as well
                        if (templateFlag || (!vm.frontend_proxy.isLegacyMode && evaluator.hasTemplate(value))) {
                            value = evaluator.renderTemplate(value, model)
                            templateFlag = true;
                        }
                        styleNames[i] = value;
                    }
                    val styleNamesOld = synchronized(nodeState) {
                        nodeState.styleNames
                    }
                    if (!styleNames.contentEquals(styleNamesOld)) {
                        nodeState.styleNames = styleNames;
                        statusChanged = true;
                    }
                }

                // 处理 #id
                if (watchCssId) {
                    var dataId: String? = null
                    val templateFlag: Boolean
                    val obj = target.opt("");

                    if (obj != null) {
                        templateFlag = true;
                        dataId = obj.toString()
                    } else {
                        dataId = target.optString("");
                        templateFlag = false;
                    }

                    if (dataId.length > 0) {
                        if (templateFlag || (!vm.frontend_proxy.isLegacyMode && evaluator.hasTemplate(dataId))) {
                            dataId = evaluator.renderTemplate(dataId, model);
                        }
                        if (nodeState.className != dataId) {
                            nodeState.className = dataId
                            statusChanged = true;
                        }
                    }
                }

                // descrestyling
                val tmpAttr = target.optJSONObject("attr");
                var tmpDescRestyling = tmpAttr?.let { attr ->
                    attr.opt("descrestyling")?.toString() ?: attr.opt("descRestyling")?.toString()
                }
                if (tmpDescRestyling != null && tmpDescRestyling == "true") {
                    nodeState.descRestyling = true;
                } else {
                    nodeState.descRestyling = false;
                }

                val inlineStyles = mutableMapOf<String, Any>();
                if (statusChanged) {
                    val ruler = vm.frontend_proxy.getRenderContext().pageInfo.viewPortRuler;
                    if (ruler != null) {
                        val map = StyleUtils.toMap(nodeState.toStyleMap(nodeState.resolveRuler(ruler)));
                        inlineStyles.putAll(map);
                    }
                }

                if (watchCssStyles.isNotEmpty()) {
                    val templateFlag: Boolean;
                    var cssStylesObj = target.opt("#style");
                    if (cssStylesObj != null) {
                        templateFlag = true;
                    } else {
                        cssStylesObj = target.opt("style");
                        templateFlag = false;
                    }

                    if (cssStylesObj != null) {
                        val cssStyleObj = JSONObject();
                        if (cssStylesObj is String || cssStylesObj is JSONArray) {
                            if (!watchCssStyles.contains("style") && !watchCssStyles.contains("#style")) {
                                Log.e("XViewModel", "not need watch");
                            } else {
                                var sStyle =
                                    if (!templateFlag && vm.frontend_proxy.isLegacyMode && !evaluator.hasTemplate(
                                            cssStylesObj.toString()
                                        )
                                    ) cssStylesObj.toString() else evaluator.renderTemplate(
                                        cssStylesObj.toString(), model
                                    );
                                for (style in sStyle.split(*charArrayOf())) {
                                    if (style.length > 0) {
                                        val k_v = style.split(*charArrayOf());
                                        if (k_v.size == 2) {
                                            cssStyleObj.put(k_v[0], k_v[1]);
                                        } else {
                                            Log.e("XViewModel", "unsupported style format " + style);
                                        }
                                    }
                                }
                                val bundle = StyleFactory.create(nodeState, cssStyleObj);
                                nodeState.styleBundle = bundle;
                                val map = StyleUtils.toMap(bundle);
                                inlineStyles.putAll(map);
                            }
                        } else if (cssStylesObj is JSONObject) {
                            val cssStylesObj = cssStylesObj as JSONObject
                            val it = cssStylesObj.keys()
                            while (it.hasNext()) {
                                val key = it.next()
                                if (!watchCssStyles.contains(key)) {
                                    continue
                                }
                                val value = cssStylesObj.optString(key);
                                if (value.length > 0) {
                                    if (!vm.frontend_proxy.isLegacyMode) {
                                        if (!evaluator.hasTemplate(value)) {
                                            cssStyleObj.put(key, value);
                                        } else {
                                            val newValue = evaluator.renderTemplate(
                                                value, model
                                            );
                                            cssStyleObj.put(key, newValue);
                                        }
                                    } else {
                                        if (key.first() == '#') {
                                            val realKey = key.substring(1);
                                            val newValue = evaluator.renderTemplate(
                                                value, model
                                            );
                                            cssStyleObj.put(realKey, newValue);
                                        }
                                        else if (key.first() != '$') {
                                            cssStyleObj.put(key, value);
                                        }
                                    }
                                }
                            }
                            val bundle = StyleFactory.create(nodeState, cssStyleObj);
                            nodeState.styleBundle = bundle;
                            val map = StyleUtils.toMap(bundle);
                            inlineStyles.putAll(map);
                        } else {
                            Log.w("XViewModel", "unsupported format " + cssStylesObj);
                        }
                    }
                }
                styles.putAll(inlineStyles);
            }

            if (renderNode2.attributes.isNotEmpty() || renderNode2.styles.isNotEmpty()) {
                renderNode2.pageId = vm.frontend_proxy.pageId;
                renderNode2.actionName = "updateElement";
                renderNode2.actionType = 17;
                renderNode2.nodeId = nodeId;
                renderNode2.tagName = tagName;
                actions.add(renderNode2)
            }
        }
        return actions
    }

}
