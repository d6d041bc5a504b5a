/*
 * Remote configuration for the fixed product id 50351, with one config named TrackGlobalConfig3,
 * or TrackGlobalConfig3_test in test mode. subscribeGlobalConfig subscribes a callback to that
 * config's entity list on the io scheduler and keeps the resulting Disposable.
 */
package com.oplus.nearx.track.internal.remoteconfig.control;

import app.core.v100800.GlobalConfigMarker;
import kotlin.jvm.functions.Function1;

import com.heytap.nearx.tangramconfig.observable.Disposable;
import com.heytap.nearx.tangramconfig.observable.Observable;
import com.heytap.nearx.tangramconfig.observable.Scheduler;
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper;
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.GlobalConfigEntity;
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.IGlobalConfigService;

import java.util.ArrayList;
import java.util.List;

public final class GlobalConfigControl extends BaseControl {

    static {
        new GlobalConfigMarker(0);
    }

    private static final ThreadLocal<Boolean> constructingTest = new ThreadLocal<>();

    private static String feedbackRegionFor(boolean z) {
        // Setting the flag while the region argument is computed puts it in place before
        // BaseControl's constructor runs.
        constructingTest.set(z);
        return GlobalConfigHelper.feedbackRegion;
    }

    private static String configNameFor(boolean z) {
        return z ? "TrackGlobalConfig3_test" : "TrackGlobalConfig3";
    }

    public GlobalConfigControl(boolean z) {
        // The false argument disables random-time requests, whether or not this is test mode.
        super("50351", feedbackRegionFor(z), false);
        // isTest and globalConfigName are still unset while super() runs getDefaultConfigs, so
        // that method reads the flag held in constructingTest instead.
        constructingTest.remove();
        this.isTest = z;
        this.globalConfigName = configNameFor(z);
    }

    public final boolean isTest;
    public final String globalConfigName;
    public Disposable globalConfigDisposable;

    @Override
    public final ArrayList getDefaultConfigs() {
        ArrayList arrayList = new ArrayList();
        String name = this.globalConfigName;
        // globalConfigName is null only while the base constructor runs. A missing flag counts as
        // not test.
        if (name == null) {
            Boolean test = constructingTest.get();
            name = configNameFor(test != null && test);
        }
        arrayList.add(name);
        return arrayList;
    }

    public final void subscribeGlobalConfig(Function1 oneArgFunction) {
        Observable<List<GlobalConfigEntity>> data = this.tangramConfigCtrl.create(IGlobalConfigService.class, this.globalConfigName, 1).getData();
        Observable<List<GlobalConfigEntity>> observeOn;
        Disposable subscribe;
        // If getData returns null, the stored disposable becomes null. Repeated calls keep only
        // the newest one.
        if (data != null && (observeOn = data.subscribeOn(Scheduler.Companion.io())) != null) {
            subscribe = observeOn.subscribe(oneArgFunction, GlobalConfigControl$subscribeControl$1.INSTANCE);
        } else {
            subscribe = null;
        }
        globalConfigDisposable = subscribe;
    }
}
