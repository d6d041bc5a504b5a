/*
 * Builds a reminder overlay: the constructor stores the context and listener, then assembles a
 * root container holding a background and a centred content container, which subclasses fill
 * through the abstract hooks.
 */
package com.ixtavio.mobad.ui.media;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

public abstract class BaseReminderCreative {
    protected Context mContext;
    protected RelativeLayout mRootContainer;
    protected RelativeLayout mContentContainer;

    protected IReminderListener mIReminderListener;

    public BaseReminderCreative(Context context, IReminderListener l) {
        mContext = context;
        this.mIReminderListener = l;
        // The hooks run inside the superclass constructor, before any subclass instance field
        // initialisers have run.
        initView();
    }

    private void initView() {
        mRootContainer = new RelativeLayout(mContext);
        // The background is added first so it is drawn beneath the content container.
        addDialogRootBG();
        mContentContainer = new RelativeLayout(mContext);
        addReminderTV();
        addReminderBn();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRootContainer.addView(mContentContainer, layoutParams);
    }

    public abstract void addDialogRootBG();

    public abstract void addReminderTV();

    public abstract void addReminderBn();

    public abstract View getRootView();
}
