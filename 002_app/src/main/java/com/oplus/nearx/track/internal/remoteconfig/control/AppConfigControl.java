/*
 * Sets up remote configuration for one business id. The base class builds a config client under a
 * product id derived from that id. This class derives four config keys from the same id and offers
 * subscriptions to three of them. The id is placed in a thread-local while the super() arguments
 * are evaluated, and removed once the constructor finishes. Each subscribe method asks the client
 * for a typed service on one key and subscribes the callback on the io scheduler. It keeps the
 * returned Disposable, or null when no data observable comes back.
 */
package com.oplus.nearx.track.internal.remoteconfig.control;

import app.core.v100800.AppConfigMarker;
import kotlin.jvm.functions.Function1;

import com.heytap.nearx.tangramconfig.observable.Disposable;
import com.heytap.nearx.tangramconfig.observable.Observable;
import com.heytap.nearx.tangramconfig.observable.Scheduler;
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper;
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.AppConfigEntity;
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.AppConfigFlexibleEntity;
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity;
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.IAppConfigFlexibleService;
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.IAppConfigService;
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.IEventBlackEntityService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AppConfigControl extends BaseControl {

    static {
        new AppConfigMarker(0);
    }

    public AppConfigControl(long j, boolean z) {
        // For id 42 the product id is compass_42_test when z is true and compass_42 otherwise.
        // Passing !z to the base means random-time requests are enabled only outside test mode.
        super(rememberId(j, z ? String.format("compass_%s_test", Arrays.copyOf(new Object[]{Long.valueOf(j)}, 1)) : String.format("compass_%s", Arrays.copyOf(new Object[]{Long.valueOf(j)}, 1))), GlobalConfigHelper.getRegion(), !z);
        String format = String.format("BUSINESS_%s_CONFIG", Arrays.copyOf(new Object[]{Long.valueOf(j)}, 1));
        this.appConfigKey = format;
        String format2 = String.format("BUSINESS_%s_CONFIG_FLEXIBLE", Arrays.copyOf(new Object[]{Long.valueOf(j)}, 1));
        this.appConfigFlexibleKey = format2;
        String format3 = String.format("BUSINESS_%s_BanList_V3", Arrays.copyOf(new Object[]{Long.valueOf(j)}, 1));
        this.blackEntityKey = format3;
        String format4 = String.format("BUSINESS_%s_EventRule_V3", Arrays.copyOf(new Object[]{Long.valueOf(j)}, 1));
        this.eventRuleKey = format4;
        // Removed so a later construction on this thread, or a later getDefaultConfigs call,
        // cannot read this id.
        PENDING_ID.remove();
    }

    /**
     * Per thread, so constructions running on different threads each see only their own id.
     */
    private static final ThreadLocal<Long> PENDING_ID = new ThreadLocal<>();

    /**
     * Called inside the super() argument list so the id is stored before the base constructor body
     * runs; it returns the product id unchanged.
     */
    private static String rememberId(long j, String productId) {
        PENDING_ID.set(Long.valueOf(j));
        return productId;
    }

    /**
     * These keys are set after super() returns, but the super constructor already calls
     * getDefaultConfigs(), which then builds them from the id held in PENDING_ID.
     */
    public final String appConfigKey;
    public final String appConfigFlexibleKey;
    public final String blackEntityKey;
    public final String eventRuleKey;
    /**
     * Each holds the latest subscription made by its subscribe method; it is null until
     * subscribed, or when no data observable came back.
     */
    public Disposable appConfigDisposable;
    public Disposable appConfigFlexibleDisposable;
    public Disposable blackEntityDisposable;
    public Disposable extraDisposable;

    @Override
    public final ArrayList getDefaultConfigs() {
        ArrayList arrayList = new ArrayList();
        Long pendingId = PENDING_ID.get();
        // While the base constructor runs, eventRuleKey is still null, so the keys are rebuilt
        // from the pending id in the same order as the lines below. For id 42 the first entry is
        // BUSINESS_42_EventRule_V3.
        if (this.eventRuleKey == null && pendingId != null) {
            arrayList.add(String.format("BUSINESS_%s_EventRule_V3", pendingId));
            arrayList.add(String.format("BUSINESS_%s_CONFIG", pendingId));
            arrayList.add(String.format("BUSINESS_%s_CONFIG_FLEXIBLE", pendingId));
            arrayList.add(String.format("BUSINESS_%s_BanList_V3", pendingId));
            return arrayList;
        }
        // After construction the final fields supply the same four keys, in the same order.
        arrayList.add(this.eventRuleKey);
        arrayList.add(this.appConfigKey);
        arrayList.add(this.appConfigFlexibleKey);
        arrayList.add(this.blackEntityKey);
        return arrayList;
    }

    public final void subscribeAppConfig(Function1 oneArgFunction) {
        Observable<AppConfigEntity> data = this.tangramConfigCtrl.create(IAppConfigService.class, this.appConfigKey, 1).getData();
        Observable<AppConfigEntity> observeOn;
        Disposable subscribe;
        // If getData returns null, the disposable is set to null. Each call overwrites the field,
        // so only the newest subscription is kept.
        if (data != null && (observeOn = data.subscribeOn(Scheduler.Companion.io())) != null) {
            // Errors go to a shared singleton handler, not to the given callback.
            subscribe = observeOn.subscribe(oneArgFunction, AppConfigControl$subscribeAppConfigEntityControl$1.INSTANCE);
        } else {
            subscribe = null;
        }
        appConfigDisposable = subscribe;
    }

    public final void subscribeAppConfigFlexible(Function1 oneArgFunction) {
        // Same flow as subscribeAppConfig, but on the flexible key with AppConfigFlexibleEntity
        // values.
        Observable<AppConfigFlexibleEntity> data = this.tangramConfigCtrl.create(IAppConfigFlexibleService.class, this.appConfigFlexibleKey, 1).getData();
        Observable<AppConfigFlexibleEntity> observeOn;
        Disposable subscribe;
        if (data != null && (observeOn = data.subscribeOn(Scheduler.Companion.io())) != null) {
            subscribe = observeOn.subscribe(oneArgFunction, AppConfigControl$subscribeAppConfigFlexibleEntityControl$1.INSTANCE);
        } else {
            subscribe = null;
        }
        appConfigFlexibleDisposable = subscribe;
    }

    public final void subscribeEventBlack(Function1 oneArgFunction) {
        // Same flow again on the ban-list key; the callback receives a list of EventBlackEntity.
        Observable<List<EventBlackEntity>> data = this.tangramConfigCtrl.create(IEventBlackEntityService.class, this.blackEntityKey, 1).getData();
        Observable<List<EventBlackEntity>> observeOn;
        Disposable subscribe;
        if (data != null && (observeOn = data.subscribeOn(Scheduler.Companion.io())) != null) {
            subscribe = observeOn.subscribe(oneArgFunction, AppConfigControl$subscribeBlackEntityControl$1.INSTANCE);
        } else {
            subscribe = null;
        }
        blackEntityDisposable = subscribe;
    }
}
