/*
 * Hosts a web view from WebEngineHelper, using the system engine, inside a FrameLayout so it can
 * be placed in XML layouts or built in code. Every constructor calls init after super. init
 * creates the wrapper and adds the wrapper's view as this layout's only child. getWebView then
 * hands out that same wrapper.
 */
package com.oplus.web.container.engine.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.LifecycleOwner;

import com.oplus.web.container.engine.IWebView;
import com.oplus.web.container.engine.WebEngineHelper;

public class ContainerSdkWebView extends FrameLayout {
    /**
     * Set once by init during construction; the child view of this layout comes from this wrapper.
     */
    private IWebView mWebViewWrapper;

    public ContainerSdkWebView(@NonNull Context context) {
        super(context);
        init(context,null);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The context is cast to LifecycleOwner, so it must be one, such as an AndroidX activity;
        // any other context makes construction throw ClassCastException.
        mWebViewWrapper = WebEngineHelper.createWebView(context, WebEngineHelper.EngineType.SYSTEM,(LifecycleOwner) context);
        addView(mWebViewWrapper.getWebView());
    }

    public ContainerSdkWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public ContainerSdkWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ContainerSdkWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    public IWebView getWebView(){
        return mWebViewWrapper;
    }

}
