/*
 * Holds process-wide references that other code reads through a lazily created shared instance: an
 * interactor, a JS engine creator and an app package name. init stores the first two and exit sets
 * them back to null, so their getters return null before init and after exit. initService does not
 * touch these fields; it only passes the context and error listener on to the template factory
 * wrapper's singleton.
 */
package com.ixtavio.mobad.cmn.service;

import android.content.Context;

import com.ixtavio.mobad.activity.webview.IMixJsEngineCreator;
import com.ixtavio.mobad.cmn.func.IInteractor;
import com.ixtavio.mobad.ui.template.AdTemplateFactoryWrapper;

public class MobManager {
    private volatile String appPkgName;
    private static volatile MobManager mInstance = null;
    private volatile IInteractor mInteractor;
    private volatile IMixJsEngineCreator mMixJsEngineCreator;

    /**
     * Double-checked locking: the volatile field lets threads that skip the lock see a fully built
     * instance.
     */
    public static final MobManager getInstance() {
        if (mInstance == null) {
            synchronized (MobManager.class) {

                // Second check stops two threads that both saw null from each creating an
                // instance.
                if (mInstance == null) {
                    mInstance = new MobManager();
                }
            }
        }
        return mInstance;
    }


    public void initService(Context context,AdTemplateFactoryWrapper.ErrorListener errorListener){
        AdTemplateFactoryWrapper.getInstance().init(context,errorListener);
    }

    public void exit(){
        mInteractor = null;
        mMixJsEngineCreator = null;
    }

    public String getAppPkgName() {
        return appPkgName;
    }

    public IInteractor getInteractor() {
        return mInteractor;
    }

    public IMixJsEngineCreator getJsEngineCreator(){
        return mMixJsEngineCreator;
    }

    public void init(IInteractor interactor, IMixJsEngineCreator mixJsEngineCreator){
        mInteractor = interactor;
        mMixJsEngineCreator = mixJsEngineCreator;
    }

    public void setAppPkgName(String appPkgName) {
        this.appPkgName = appPkgName;
    }
}
