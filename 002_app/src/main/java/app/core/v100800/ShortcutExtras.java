/*
 * Static helpers that store and read named boolean flags in a PersistableBundle, plus two that set
 * accessibility traversal order.
 */
package app.core.v100800;

import android.os.PersistableBundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public abstract class ShortcutExtras {
    public static void setBot(PersistableBundle persistableBundle, boolean z) {
        persistableBundle.putBoolean("isBot", z);
    }

    public static void setImportant(PersistableBundle persistableBundle, boolean z) {
        persistableBundle.putBoolean("isImportant", z);
    }

    public static void setExtraLongLived(PersistableBundle persistableBundle, boolean z) {
        persistableBundle.putBoolean("extraLongLived", z);
    }

    /**
     * The getters use getBoolean without a default, so an absent key reads as false.
     */
    public static boolean isBot(PersistableBundle persistableBundle) {
        return persistableBundle.getBoolean("isBot");
    }

    public static boolean isImportant(PersistableBundle persistableBundle) {
        return persistableBundle.getBoolean("isImportant");
    }

    public static boolean isExtraLongLived(PersistableBundle persistableBundle) {
        return persistableBundle.getBoolean("extraLongLived");
    }

    /**
     * Only ever stores true for this key, and no getter for it exists here.
     */
    public static void setApprovalDialogDisabled(PersistableBundle persistableBundle) {
        persistableBundle.putBoolean("approval_dialog_disable", true);
    }

    /**
     * The view comes first and the node second: the node is set to be traversed after the given
     * view.
     */
    public static void setTraversalAfterView(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
        accessibilityNodeInfo.setTraversalAfter(view);
    }

    /**
     * Likewise, the node is set to be traversed before the given view.
     */
    public static void setTraversalBeforeView(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
        accessibilityNodeInfo.setTraversalBefore(view);
    }
}
