/*
 * Permission-checking div component. On touch release it looks up the permissions its feature and
 * action need, then either reports cancel code 100 at once or hands the check to PermissionTask on
 * the io executor. setAttribute fills mFeature and mAction, which are lateinit, so both must be
 * set before the first ACTION_UP. notifyPermissionResult maps codes 0, 100 and 200 to success,
 * cancel and fail events, passes per-permission results to the permission service and reports to
 * EngineManager.
 */
package app.core.v100800

import android.content.BroadcastReceiver
import android.content.Context
import android.view.MotionEvent
import android.view.View
import kotlin.jvm.internal.Ref

class PermissionDivComponent(
    holder: AppContextHolder,
    context: Context,
    parent: BaseComponent,
    ref: Int,
    callback: ComponentCallback2,
    map: Map<String, Any>
) : DivComponent(holder, context, parent, ref, callback, map) {
    /**
     * Set from the feature attribute and read on each ACTION_UP.
     */
    lateinit var mFeature: String
    lateinit var mAction: String
    /**
     * Holds the permissions of the last touch that needed any; notifyPermissionResult passes each
     * of them on and reports the whole array.
     */
    lateinit var mPermission: Array<String>
    private var receiver: BroadcastReceiver? = null

    @Volatile
    private var registered = false

    init {
        cache = RpkCache()
    }

    /**
     * Acts only on ACTION_UP; every event, handled here or not, still goes on to the base class.
     */
    override fun onTouchEvent(view: View?, event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP) {
            val permissions: Array<String>? =
                if (FeaturePermissionUtils.checkFeaturePermission(mFeature, mAction) != null) {
                    FeaturePermissionUtils.checkFeaturePermission(mFeature, mAction)?.getPermissions(
                        mAction
                    )
                } else {
                    null
                }
            val packageName = appInfo.`package`
            if (permissions == null) {
                Logger2.debug("PermissionDiv", "No permission required for $mFeature $mAction")
                // The !! throws when appInfo has no package.
                notifyPermissionResult(100, packageName!!, "No permission required")
            } else {
                mPermission = permissions
                // The pending list is wrapped in a Ref.ObjectRef and shared by reference with
                // PermissionTask.
                val pendingPermissions = Ref.ObjectRef<ArrayList<String>>()
                pendingPermissions.element = ArrayList()
                org.brivirel.common.executors.Executors.io().execute(
                    PermissionTask(
                        this,
                        pendingPermissions,
                        packageName
                    )
                )
            }
        }
        return super.onTouchEvent(view, event)
    }

    /**
     * An empty event, or no hostView, answers true. The three result events are handled here, and
     * anything else is decided by the base class.
     */
    override fun handlesEvent(event: String): Boolean {
        if (event.isEmpty() || hostView == null) {
            return true
        }
        return when (event) {
            "success", "cancel", "fail" -> true
            else -> super.handlesEvent(event)
        }
    }

    /**
     * Both attributes default to an empty string; any other key goes to the base class.
     */
    override fun setAttribute(attribute: Any, key: String): Boolean {
        if (key == "feature") {
            mFeature = ConfigUtils2.getString(attribute, "")
            return true
        } else if (key == "action") {
            mAction = ConfigUtils2.getString(attribute, "")
            return true
        }
        return super.setAttribute(attribute, key)
    }

    /**
     * Follows the same rule as handlesEvent.
     */
    override fun supportsEvent(event: String): Boolean {
        if (event.isEmpty() || hostView == null) {
            return true
        }
        return when (event) {
            "success", "cancel", "fail" -> true
            else -> super.supportsEvent(event)
        }
    }

    override fun release() {
        // The receiver is unregistered only while registered is true; the base release runs in
        // every case.
        if (registered) {
            receiver?.let { context.unregisterReceiver(it) }
            receiver = null
        }
        super.release()
    }

    /**
     * Code 0 records success, sends result 0 for each permission and reports status 1 from
     * permission-div. Code 100 records cancel and reports status 3 without sending results. Code
     * 200 records fail, sends result 2 for each permission and reports status 2; both 100 and 200
     * report from permission-grant-button. Any other code does nothing. The cast throws if
     * callback is not a ComponentRegistry, and a missing permission service just skips the
     * results.
     */
    fun notifyPermissionResult(code: Int, packageName: String?, content: String?) {
        val eventData = hashMapOf(
            "code" to code,
            "content" to content
        )
        when (code) {
            0 -> {
                (callback as ComponentRegistry).record(this.getPosition(),
                    this.ref, "success", eventData, null)

                mPermission.forEach {
                    (ServiceRegistry.instance.lookup("permission") as PermissionRequester?)?.onResult(
                        0, packageName, it
                    )
                }
                EngineManager.getInstance().reportPermission(
                    packageName,
                    pageInfo?.page?.path,
                    mPermission,
                    1,
                    "permission-div",
                    code,
                    content
                )
            }
            100 -> {
                (callback as ComponentRegistry).record(this.getPosition(),
                    this.ref, "cancel", eventData, null)
                EngineManager.getInstance().reportPermission(
                    packageName,
                    pageInfo?.page?.path,
                    mPermission,
                    3,
                    "permission-grant-button",
                    code,
                    content
                )
            }
            200 -> {
                (callback as ComponentRegistry).record(this.getPosition(),
                    this.ref, "fail", eventData, null)
                mPermission.forEach {
                    (ServiceRegistry.instance.lookup("permission") as PermissionRequester?)?.onResult(
                        2, packageName, it
                    )
                }
                EngineManager.getInstance().reportPermission(
                    packageName,
                    pageInfo?.page?.path,
                    mPermission,
                    2,
                    "permission-grant-button",
                    code,
                    content
                )
            }
        }
    }

    companion object {
        const val FLAG_NONE = 0
    }
}
