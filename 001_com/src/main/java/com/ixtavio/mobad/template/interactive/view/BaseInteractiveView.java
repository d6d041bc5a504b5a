/*
 * Abstract base for interactive views that holds the context and a fixed interaction mode;
 * subclasses must accept interactive info and listeners, build the view and return its View, while
 * shake, initData and shakeViewEnd do nothing unless overridden.
 */
package com.ixtavio.mobad.template.interactive.view;

import android.content.Context;
import android.view.View;

import com.ixtavio.mobad.template.cmn.baseview.InterceptListener;
import com.ixtavio.mobad.template.interactive.InteractiveMode;
import com.ixtavio.mobad.template.interactive.info.BaseInteractiveInfo;

public abstract class BaseInteractiveView implements IShowView {

    protected final Context mContext;
    public final InteractiveMode interactiveMode;
    public BaseInteractiveView(Context context, InteractiveMode mode){
        mContext = context;
        interactiveMode=mode;
    }

    public abstract void setInteractiveInfo(BaseInteractiveInfo baseInteractiveInfo);

    @Override
    public void shake(){};

    public abstract void initView();

    public void initData(){};

    public abstract void setClickListener(IInteractiveListener listener);

    public abstract void setInterceptListener(InterceptListener listener);

    /**
     * Reports true unless a subclass overrides it.
     */
    public boolean isSupport(){
        return true;
    }

    public abstract View getView();

    public void shakeViewEnd(){}

}
