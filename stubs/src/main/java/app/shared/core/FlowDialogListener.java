// Stand-in for the o-business flow SDK (app.shared.core Flow* and com.nearme.instant.platform.obusiness_api), absent from the tree: called members only; no flow service, so no flow is shown.
package app.shared.core;

import android.app.Dialog;

/** Told when the flow dialog is cancelled or dismissed. */
public interface FlowDialogListener {
    void onCancel(Dialog dialog);

    void onDismiss(Dialog dialog);
}
