package com.ixtavio.mobad;

import android.content.Context;

import com.ixtavio.mobad.bservice.BizServiceManager;
import com.ixtavio.mobad.bservice.InfoProvider;
import com.ixtavio.mobad.cservices.MobAdContextServices;

/**
 * Gives the ad context of a caller's context: the app identity of the ad session on the SDK's
 * services. Null while no session info is registered or it is invalid.
 */
public class AdContextManager {
    private static final AdContextManager INSTANCE = new AdContextManager();

    public static AdContextManager getInstance() {
        return INSTANCE;
    }

    public AdContext getAdContext(Context context) {
        InfoProvider infoProvider = BizServiceManager.getInfo();
        if (context == null || null == infoProvider || !infoProvider.validInfo()) {
            return null;
        }
        return new AdContextImpl(context, infoProvider.getAppId(), infoProvider.getAppPackageName(),
                infoProvider.getAppVerCode(), infoProvider.getAppVerName(), infoProvider.getEnterSource(),
                new MobAdContextServices(context.getApplicationContext()));
    }
}
