/*
 * Chooses one ServiceInfo2 from a list of candidate services, given the caller's context.
 */
package com.heytap.msp.ipc.interceptor;

import android.content.Context;

import com.heytap.msp.ipc.client.ServiceInfo2;

import java.util.List;

public interface ServerFilter {

    /**
     * 服务列表筛选过滤
     */
    ServiceInfo2 filter(Context context, List<ServiceInfo2> pushList);

}
