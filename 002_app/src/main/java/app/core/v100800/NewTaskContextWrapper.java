/*
 * Wraps a Context so every activity started through it opens in a new task and clears activities
 * above an existing instance of the target.
 */
package app.core.v100800;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

public final class NewTaskContextWrapper extends ContextWrapper {

    @Override
    public final void startActivity(Intent intent) {
        // Flags go onto the caller's Intent, then the super two-argument form is called, so they
        // are added once.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        super.startActivity(intent, null);
    }

    @Override
    public final void startActivity(Intent intent, Bundle bundle) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        super.startActivity(intent, bundle);
    }

    public NewTaskContextWrapper(Context context) {
        super(context);
    }
}
