// Stand-in for com.baidu.webkit.internal.resource.ResourceSchedulerEngine of Baidu's T7 (Zeus)
// webkit SDK (no registry serves it): called members only. The integration info comes from
// Baidu's resource server, which this build has no address for, so nothing is fetched.
package com.baidu.webkit.internal.resource;

public final class ResourceSchedulerEngine {
    private static final ResourceSchedulerEngine INSTANCE = new ResourceSchedulerEngine();

    public static ResourceSchedulerEngine getInstance() {
        return INSTANCE;
    }

    public void fetchIntegrationInfoFromServer() {
    }
}
