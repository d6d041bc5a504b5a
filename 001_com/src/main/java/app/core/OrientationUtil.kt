package app.core

import android.util.Log
import org.brivirel.bridge.Response
import org.brivirel.bridge.storage.MMKVUtil

/**
 * The user's motion policy (settings > motion manager): whether apps may follow the device's
 * motion sensors. The stored values are the ad SDK's adMotionPolicy: 0 denies every motion use,
 * 1 allows it (the default), 2 denies it only to splash ads.
 */
object OrientationUtil {
    private const val TAG = "OrientationUtil"

    const val POLICY_DENY = 0
    const val POLICY_ALLOW = 1
    const val POLICY_ONLY_SPLASH_DENY = 2

    fun setMotionPolicy(policy: Int) {
        MMKVUtil.getInstance().setAdMotionPolicy(policy)
    }

    /** True unless the policy denies every motion use; the action and sensor are for the log. */
    fun isAllowed(action: String, sensorType: String): Boolean {
        val allowed = MMKVUtil.getInstance().getAdMotionPolicy() != POLICY_DENY
        if (!allowed) {
            Log.w(TAG, "$action ($sensorType) blocked by motion policy ${getPolicyName()}")
        }
        return allowed
    }

    fun getPolicyName(): String {
        return when (MMKVUtil.getInstance().getAdMotionPolicy()) {
            POLICY_DENY -> "DENY"
            POLICY_ONLY_SPLASH_DENY -> "ONLY_SPLASH_DENY"
            else -> "ALLOW"
        }
    }

    /** What a sensor call gets while the policy blocks it. */
    fun getBlockedResponse(): Response {
        return Response(Response.CODE_PROHIBIT, "motion sensor blocked by policy " + getPolicyName())
    }
}
