/*
 * Wires HTTP DNS resolution into an HttpCore, all within the constructor. It builds an environment
 * object from the core's context, logger, executor and registered EmptyMarker2, then creates
 * server-host, white-list and combined DNS logic over the same config, scheduler, environment and
 * DAO. It registers white-list and DNS interceptors on the core, sets up a static all-net client
 * when that mode is enabled, and appends HTTPS DNS interceptors.
 */
package com.heytap.httpdns;

import app.core.v100800.AllnetDnsConfig;
import app.core.v100800.CallbackResponses;
import app.core.v100800.DnsController;
import app.core.v100800.DnsScheduler;
import app.core.v100800.EmptyMarker2;
import app.core.v100800.HttpDnsApi;
import app.core.v100800.HttpDnsCoreHolder;
import app.core.v100800.HttpDnsDaoFactory;
import app.core.v100800.HttpDnsEnv;
import app.core.v100800.HttpDnsHandle;
import app.core.v100800.HttpsDnsWrapper;
import app.core.v100800.Intrinsics;
import app.core.v100800.Lazy;
import app.core.v100800.LoggerHelper;
import app.core.v100800.RegisteredService;
import app.core.v100800.ServiceRegistry;
import app.core.v100800.TaskRunnable3;
import app.core.v100800.WhiteListInterceptor;

import android.content.Context;
import android.content.SharedPreferences;

import com.heytap.httpdns.allnetHttpDns.AllnetHttpDnsClient;
import com.heytap.httpdns.dns.DnsCombineLogic;
import com.heytap.httpdns.dns.DnsInterceptor;
import com.heytap.httpdns.dnsList.DnsListManager;
import com.heytap.httpdns.domainUnit.DomainUnitManager;
import com.heytap.httpdns.env.ApiEnv;
import com.heytap.httpdns.serverHost.ServerHostInfo2;
import com.heytap.httpdns.whilteList.DomainWhiteListManager;
import com.heytap.nearx.taphttp.core.HttpCore;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

public final class HttpDnsCore2 implements HttpDnsApi {

    public static final HttpDnsCoreHolder instanceLock = new HttpDnsCoreHolder(0);
    public static volatile HttpDnsHandle instance;
    public final HttpDnsEnv config;
    public final DnsScheduler scheduler;
    public final com.heytap.httpdns.env.EnvConfig envHolder;
    public final ServerHostInfo2 serverHostManager;
    public final DomainWhiteListManager whiteListManager;

    public HttpDnsCore2(HttpCore httpCore, HttpDnsEnv config, DnsScheduler scheduler, AllnetDnsConfig allNetDnsConfig,
                        HttpDnsDao2 dao, SharedPreferences sharedPreferences){

        this.config = config;
        this.scheduler = scheduler;

        // Looks up EmptyMarker2 by its class name in the core's service registry, and the object
        // found goes into EnvConfig.
        Object marker = ((ServiceRegistry) httpCore.components.getValue()).services.get(EmptyMarker2.class.getName());
        Intrinsics.c(marker);
        EmptyMarker2 emptyMarker = (EmptyMarker2) marker;
        CallbackResponses.consume(((ServiceRegistry) httpCore.components.getValue()).services.get(RegisteredService.class.getName()));
        Context context = httpCore.context;
        LoggerHelper loggerHelper = httpCore.logger;
        ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) HttpCore.executor.getValue();
        this.envHolder = new com.heytap.httpdns.env.EnvConfig(
                context,
                loggerHelper,
                sharedPreferences, emptyMarker, threadPoolExecutor);

        // 服务控制
        this.serverHostManager = new ServerHostInfo2(config, scheduler, envHolder, dao);
        // The DNS controller is built from a closure that is given this instance, then read twice
        // below: once for the white-list manager and once for the combined DNS logic.
        Lazy dnsControllerLazy = kotlin.a_2.a(new HttpDnsCoreSpecialInlinedApplyLambda1(this));
        DnsController dnsController = (DnsController) dnsControllerLazy.getValue();

        // init wl
        this.whiteListManager = new DomainWhiteListManager(config, scheduler, envHolder, dao, dnsController);
        // Submitted once the white-list manager exists; execute hands it to the pool, so it can
        // run while the constructor is still registering interceptors.
        threadPoolExecutor.execute(new TaskRunnable3(9, this));

        WhiteListInterceptor wlWrapper = new WhiteListInterceptor(whiteListManager, httpCore.logger);
        ArrayList arrayList = httpCore.dnsInterceptors;
        // contains relies on equals, so a new wrapper is skipped only when an equal one is already
        // registered. The white-list interceptor is appended ahead of the DNS interceptor.
        if (!arrayList.contains(wlWrapper)) {
            arrayList.add(wlWrapper);
        }

        DnsController dnsController1 = (DnsController) dnsControllerLazy.getValue();
        final DnsCombineLogic dnsCombineLogic = new DnsCombineLogic(config, scheduler, envHolder, dao, dnsController1);
        boolean isAllnet = allNetDnsConfig.enable;
        // Fixed to true, so the DNS interceptor is always created in public-cloud mode, and only
        // the all-net flag comes from configuration.
        final boolean isPublicCloud = true;
        DnsInterceptor dnsWrapper = new DnsInterceptor(dnsCombineLogic, httpCore.logger, isPublicCloud, isAllnet);
        if (!httpCore.dnsInterceptors.contains(dnsWrapper)) {
            httpCore.dnsInterceptors.add(dnsWrapper);
        }

        new DomainUnitManager(scheduler, envHolder, dao);
        new DnsListManager(scheduler, envHolder, dao);
        if(allNetDnsConfig.enable){
            String region = allNetDnsConfig.region;
            String appId = allNetDnsConfig.appId;
            String appSecret = allNetDnsConfig.appSecret;
            ThreadPoolExecutor executor = (ThreadPoolExecutor) HttpCore.executor.getValue();


            // Creates the static all-net client only when none exists, checking again under the
            // class lock. An existing client is reused, and this config's region, app id and
            // secret then go unused.
            if (AllnetHttpDnsClient.instance == null ) {
                synchronized (AllnetHttpDnsClient.class) {
                    if (AllnetHttpDnsClient.instance == null) {
                        // The region is upper-cased here, so a null region with all-net enabled
                        // throws NullPointerException.
                        HttpDnsEnv allnetEnv = new HttpDnsEnv(ApiEnv.RELEASE, region.toUpperCase());
                        String string = "";
                        HttpDnsDao2 allnetDao = HttpDnsDaoFactory.create(context, null, string, string);
                        context.getSharedPreferences("allnetHttpDnsInstance", Context.MODE_PRIVATE);
                        AllnetDnsConfig allnetConfig = new AllnetDnsConfig(true, region, appId, appSecret, 16);
                        AllnetHttpDnsClient.instance = new AllnetHttpDnsClient(allnetEnv, allnetDao, envHolder, allnetConfig);
                    }
                }
            }

        }


        // These HTTPS interceptors are added without a contains check, so each construction
        // appends one more to each list.
        HttpsDnsWrapper httpsDnsWrapper = new HttpsDnsWrapper();
        httpCore.httpsDnsInterceptors.add(httpsDnsWrapper);

        HttpsDnsWrapper allnetHttpsDnsWrapper = new HttpsDnsWrapper();
        httpCore.allnetHttpsDnsInterceptors.add(allnetHttpsDnsWrapper);
        kotlin.a_2.a(new HttpDnsCoreGlsbHandlerClosure2(this));

    }
}
