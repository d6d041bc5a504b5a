package org.brivirel.runtime;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import app.core.AppProviderManager;

import com.nearme.instant.runtime.AppLifecycleDelegator;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.common.executors.Executors;

/**
 * The application of the platform. It sets up the runtime and the providers, then hands each
 * lifecycle event to the hooks of this process (RuntimeLifecycleDelegators); a hook that asks for
 * it also gets the Async variants on a background thread.
 */
public class RuntimeApplication extends Application {
    private final List<AppLifecycleDelegator> mDelegators = new ArrayList<>();

    /** Tells the hooks that the first screen went idle, as StartStageCallbackService reports it. */
    private final IStartStageCallback mStartStageCallback = new IStartStageCallback.Stub() {
        @Override
        public void onActivityAtIdle() {
            for (AppLifecycleDelegator delegator : mDelegators) {
                delegator.onAppIdle();
            }
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mDelegators.addAll(new RuntimeLifecycleDelegators().getDelegators(base, this));
        for (AppLifecycleDelegator delegator : mDelegators) {
            delegator.onAppAttachBaseContext();
            if (delegator.getNeedAsync()) {
                Executors.io().execute(delegator::onAppAttachBaseContextAsync);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Runtime.getInstance().onCreate(this);
        ProviderManager.getDefault().setProxy(new AppProviderManager(this));
        for (AppLifecycleDelegator delegator : mDelegators) {
            delegator.onAppCreate();
            if (delegator.getNeedAsync()) {
                Executors.io().execute(delegator::onAppCreateAsync);
            }
        }
    }

    public IStartStageCallback getStartStageCallback() {
        return mStartStageCallback;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (AppLifecycleDelegator delegator : mDelegators) {
            delegator.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (AppLifecycleDelegator delegator : mDelegators) {
            delegator.onTrimMemory(level);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (AppLifecycleDelegator delegator : mDelegators) {
            delegator.onLowMemory();
        }
    }
}
