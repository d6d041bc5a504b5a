package app.benchmark

import android.content.Context
import android.content.pm.PackageManager

/**
 * Whether the assistant screen app (the card service behind the card SDK's service type 0) can
 * take card requests. The minimum version it needs is not in the tree; chosen here: any installed
 * version is supported.
 */
class AssistantVersionChecker private constructor() {

    fun isSupported(context: Context): Boolean = try {
        context.packageManager.getPackageInfo(ASSISTANT_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    companion object {
        private const val ASSISTANT_PACKAGE = "com.coloros.assistantscreen"

        val instance: AssistantVersionChecker by lazy { AssistantVersionChecker() }
    }
}
