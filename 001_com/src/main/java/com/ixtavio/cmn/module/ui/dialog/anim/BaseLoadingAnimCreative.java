/*
 * Abstract base for a loading animation that holds the target view and exposes start and cancel.
 */
package com.ixtavio.cmn.module.ui.dialog.anim;

import android.view.View;

public abstract class BaseLoadingAnimCreative {
    protected View mTarget;

    public BaseLoadingAnimCreative(View target) {
        this.mTarget = target;
    }

    public abstract void start();

    public abstract void cancel();
}
