/*
 * Weibo SDK browser activity that Weibo launches are redirected to. redirectToDispatcher asks the
 * CompatComponentProvider which concrete class to use, then points the intent at that class inside
 * the context's own package.
 */
package org.brivirel.features.service.wbaccount.adapter;

import app.core.ComponentClassProvider;

import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.component.WeiboSdkBrowser;

import org.brivirel.bridge.annotation.ComponentCompatAnnotation;
import org.brivirel.runtime.ProviderManager;

@ComponentCompatAnnotation
public class WBWebDispatcherActivity extends WeiboSdkBrowser {

    public static final String DISPATCHER_TAG = "WBWebDispatcher";

    public static void redirectToDispatcher(Context context, Intent intent) {
        ProviderManager providerManager = ProviderManager.getDefault();
        ComponentClassProvider componentClassProvider = (ComponentClassProvider) providerManager
                .getProvider("CompatComponentProvider");
        // The provider chooses the concrete class for this context; the caller's intent is
        // modified in place rather than copied.
        Class clazz = componentClassProvider.getTargetClass(context, WBWebDispatcherActivity.class);
        String componentClassName = clazz.getName();
        intent.setClassName(context.getPackageName(), componentClassName);
        intent.setPackage(context.getPackageName());
    }

}
