/*
 * Runs one of two jobs, chosen by the constructor that built the task. Mode 0 parses JSON text
 * holding a list of CSS rules and registers them for a page on a JsThread. Mode 1 prepares a
 * runtime permission prompt for a PermissionDivComponent: run fills the shared list in payload
 * with one description per permission and returns the provider's permission modes.
 * onPermissionResult then reads that list to either report that the permissions are already
 * granted or register a receiver and send a prompt intent. The meaning of packageName, owner and
 * payload depends on the mode.
 */
package app.core.v100800

import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import org.brivirel.render.RootView
import org.brivirel.render.jsruntime.JsThread
import org.brivirel.runtime.HapEngine
import org.json.JSONException
import org.json.JSONObject

@Suppress("UNCHECKED_CAST")
class PermissionTask : BackgroundTask {
    /**
     * Set to 0 by the CSS-rule constructor and to 1 by the permission constructor. run treats any
     * non-zero value as the permission path, while onPermissionResult acts only for 1.
     */
    @JvmField
    val mode: Int
    /**
     * In mode 0 this is the JsThread. In mode 1 it is a Ref.ObjectRef whose element is the list of
     * descriptions that run appends to and onPermissionResult reads.
     */
    @JvmField
    val payload: Any
    @JvmField
    val owner: Any
    /**
     * In mode 0 this holds the JSON text to parse. In mode 1 it holds the app package, which is
     * used for lookups, extras and the receiver action.
     */
    @JvmField
    val packageName: String

    constructor(
        permissionDivComponent: PermissionDivComponent,
        permission: Ref.ObjectRef<out ArrayList<String>>,
        str: String
    ) {
        this.mode = 1
        this.owner = permissionDivComponent
        this.payload = permission
        this.packageName = str
    }

    constructor(jsThread: JsThread, packageName: String, tg: PageInfo2) {
        this.mode = 0
        this.payload = jsThread
        this.packageName = packageName
        this.owner = tg
    }

    override fun run(): Any? {
        when (this.mode) {
            0 -> {
                try {
                    // Expects text shaped like {"list":[{...},{...}]}. Each item is parsed with
                    // CssRuleParser and then stored under the rule's id.
                    val jsonObject = JSONObject(this.packageName)
                    val jSONArray = jsonObject.getJSONArray("list")
                    val jSONArrayLength = jSONArray.length()
                    var i = 0
                    while (i < jSONArrayLength) {
                        val jk1B = CssRuleParser.parse(jSONArray.getJSONObject(i))
                        val qrConfigMutableData = (this.payload as JsThread)
                            .t.d((owner as PageInfo2).pageId)
                        val rootView = (this.payload as JsThread).d()
                        val jSONObject2 = if (rootView != null) {
                            (rootView.appInfo.configInfo.data as JSONObject).optJSONObject("dsl")
                        } else {
                            null
                        }
                        // When the app's dsl config has the name "vue", the rule is also appended
                        // to ruleList. With no root view, or with any other dsl name, it goes only
                        // into ruleMap.
                        if (jSONObject2?.let { TextUtils.equals(it.optString("name"), "vue") } == true) {
                            val num = jk1B.id
                            qrConfigMutableData.ruleList.add(jk1B)
                            qrConfigMutableData.ruleMap.put(num, jk1B)
                        } else {
                            qrConfigMutableData.ruleMap.put(jk1B.id, jk1B)
                        }
                        i++
                    }
                    // A JSONException on any item is logged and ends parsing. Rules added for
                    // earlier items stay in place.
                    return null
                } catch (e: JSONException) {
                    Logger2.error("JsThread", "parse css failed: ${e.message}")
                    return null
                }
            }
            else -> {
                // Appends one entry to the shared list for each requested permission, in
                // mPermission order. A permission with no declaration gets "".
                val yv = ProviderRegistry.instance.getProvider("permission") as RuntimePermissionProvider?
                val ij = this.owner as PermissionDivComponent
                val permissions = ij.mPermission
                val length = permissions.size
                var i2 = 0
                while (i2 < length) {
                    val element = (this.payload as Ref.ObjectRef<*>).element as ArrayList<String>
                    val str = ij.mPermission[i2]
                    val appInfo = HapEngine.getInstance(packageName).applicationContext.appInfo
                    val i = appInfo?.permissionDeclarations
                    val lj = i?.get(str) as PermissionDeclaration?
                    var string = ""
                    if (lj != null) {
                        val description = lj.description
                        // a description of the form ${key} is looked up in the page's i18n resources
                        if (Pattern.compile("^\\$\\{[^{}]*\\}$").matcher(description)
                                .find()
                        ) {
                            // Resolving the ${...} key needs the current page path. Without a
                            // path, the raw description is used as is.
                            val c = AppSettings.instance.localeConfig.locale
                            val rootView = ij.getHybridView()
                            val path = rootView?.currentPageCardInfo?.path
                            if (path != null) {
                                val resolved = TemplateResolver.resolve(
                                    description,
                                    I18nResources.instance.getMessages(packageName, path, c)
                                )
                                // If the resolved text, wrapped back in ${...}, equals the
                                // original description, the entry stays "". For example, "${desc}"
                                // resolving to "desc" leaves it empty instead of showing the key.
                                if (description != "\${" + resolved + "}") {
                                    string = resolved
                                }
                            } else {
                                string = description
                            }
                        } else {
                            string = description
                        }
                    }
                    element.add(string)
                    i2++
                }
                // Returns the modes that the provider reports for the package's permissions. With
                // no provider registered, the failure is logged and null is returned.
                if (yv != null) {
                    val permissionArr = ij.mPermission
                    return (yv as PermissionRequester).getPermissionModes(
                        this.packageName,
                        permissionArr
                    )
                }
                Logger2.error("PermissionDiv", "Fail to get RuntimePermissionProvider")
                return null
            }

        }
    }

    override fun onPermissionResult(result: Any?) {
        when (mode) {
            1 -> {
                val iArr = result as IntArray?

                if (iArr != null) {
                    // All zeros count as already granted, and the method reports code 100 and
                    // returns before any receiver is registered. An empty array also satisfies
                    // all, so it is treated the same way.
                    if (iArr.all { it == 0 }) {
                        val ij = this.owner as PermissionDivComponent
                        val ss = ij.mPermission
                        val ff = ij.mFeature
                        val cc = ij.mAction
                        Logger2.debug(
                            "PermissionDiv",
                            "Permission $ss already granted for $ff $cc"
                        )
                        val ij2 = this.owner as PermissionDivComponent

                        ij2.notifyPermissionResult(
                            100,
                            this.packageName,
                            "Permissions already granted"
                        )
                        return
                    }
                } else {
                    // A null result is only logged, and the prompt below is still prepared and
                    // sent.
                    Logger2.error("PermissionDiv", "Fail to get permission mode")
                }
                val ij5 = this.owner as PermissionDivComponent
                val ij3 = this.owner as PermissionDivComponent
                val ff = ij3.mFeature
                val cc = ij3.mAction

                // The receiver is stored on the component and registered for an action built from
                // package, feature and action, such as "p.f.a.PermissionButton". Below Android O
                // it is registered directly, from O onward through ReceiverCompat, and registered
                // is then set to true.
                ij5.receiver = CallbackReceiver(
                    2,
                    ij5,
                    this.packageName
                )
                val intentFilter = IntentFilter()
                intentFilter.addAction(this.packageName + "." + ff + "." + cc + ".PermissionButton")
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

                    ij5.context.registerReceiver(ij5.receiver, intentFilter)
                } else {

                    ReceiverCompat.register(ij5.context, ij5.receiver, intentFilter)
                }
                ij5.registered = true
                val ij6 = this.owner as PermissionDivComponent
                val ss = ij6.mPermission
                // The descriptions that run placed in the payload list become
                // customPermissionDescs, so their order matches the permissions array.
                val strArr = (this.payload as Ref.ObjectRef<*>).element as Collection<String>
                val kk = strArr.toTypedArray()
                val ev = Bundle()
                ij6.appContextHolder.appContext.name

                val page = ij6.currentPage()
                if (page != null) {
                    val cardInfo = page.cardInfo
                    val title = cardInfo.title
                    if (!TextUtils.isEmpty(title) && cardInfo.isI18nTitle) {
                        kotlin.text.d.q(title, "$")
                    }
                }

                // The first permission and its description are also sent as single extras, with ""
                // when there are no permissions.
                ev.putString("package", this.packageName)
                ev.putString("name", ij6.appContextHolder.appContext.name)
                if (ss.isNotEmpty()) {
                    ev.putString("permission", ss[0])
                } else {
                    ev.putString("permission", "")
                }
                ev.putStringArray("permissions", ss)
                val cls = ij6.mFeature

                ev.putString("feature", cls)
                val jSONObject = ij6.mAction

                ev.putString("action", jSONObject)
                if (ss.isNotEmpty()) {
                    ev.putString("customPermissionDesc", kk[0])
                } else {
                    ev.putString("customPermissionDesc", "")
                }
                ev.putStringArray("customPermissionDescs", kk)
                val intent = Intent()
                intent.setAction("com.nearme.instant.permission.PROMPT")
                intent.addCategory("android.intent.category.DEFAULT")
                intent.setPackage("com.nearme.instant.platform")
                intent.putExtras(ev)

                try {
                    val hashMap = HashMap<String, Any>()

                    if (ij6.getHybridView() != null) {
                        val pageManager = (ij6.getHybridView() as RootView).pageManager
                        val str = pageManager.f
                        if (!TextUtils.isEmpty(str)) {
                            intent.putExtra("CARD_SESSION", str)
                        }
                    }
                    intent.putExtra("DISABLE_TRANSITION_ANIMATOR", true)
                    intent.putExtra("isNeedLauncherAnim", false)
                    // The prompt is launched with an empty extra map. Any result other than
                    // PromptResult.SUCCESS is logged and reported to the component with code 200.
                    val mvD = org.brivirel.common.utils.b.d(ij6.context, intent, hashMap)


                    val promptResult = PromptResult.SUCCESS
                    if (mvD != promptResult) {
                        Logger2.error("PermissionDiv", "Fail to prompt permission dialog , ${mvD.message}")
                        ij6.notifyPermissionResult(
                            200,
                            this.packageName,
                            "Fail to prompt permission dialog"
                        )
                    }
                } finally {
                    // Because this is in the finally block, the request is recorded with
                    // EngineManager whether the prompt succeeded, failed or threw. The current
                    // page's route path is used, or null when there is no page.
                    val ew = EngineManager.getInstance()
                    val tg = ij6.currentPage()
                    val str = if (tg != null) tg.route.path else null

                    ew.recordPermissionRequest(
                        this.packageName,
                        str,
                        ss,
                        0,
                        "permission-div",
                        0,
                        null
                    )
                }
            }

            else -> {

            }
        }
    }


}
