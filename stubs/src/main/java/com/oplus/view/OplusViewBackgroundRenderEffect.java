// Stand-in for com.oplus.view.OplusViewBackgroundRenderEffect, the OEM framework's background render effect of a view
// (device boot class path; no registry serves it): called members only. Off such a system views have no background effect.
package com.oplus.view;

import android.graphics.RenderEffect;
import android.view.View;

public final class OplusViewBackgroundRenderEffect {
    private OplusViewBackgroundRenderEffect() {
    }

    public static void setBackgroundRenderEffect(RenderEffect effect, View view) {
    }
}
