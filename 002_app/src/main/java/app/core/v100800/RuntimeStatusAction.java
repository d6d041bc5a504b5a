package app.core.v100800;

import android.content.Context;

/**
 * Kind 3: a card rendered, so the runtime works; runtime_status becomes 1 in "brivirel_settings"
 * and the card view stops scheduling this (it checks the flag first).
 */
public final class RuntimeStatusAction implements Runnable {
    public final int kind;

    public RuntimeStatusAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) {
            AppContext.get().getSharedPreferences("brivirel_settings", Context.MODE_PRIVATE).edit().putInt("runtime_status", 1).apply();
        }
    }
}
