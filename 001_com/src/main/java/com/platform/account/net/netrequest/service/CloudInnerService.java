package com.platform.account.net.netrequest.service;

import com.platform.account.net.netrequest.bean.DynamicHostRequest;
import com.platform.account.net.netrequest.bean.DynamicHostResponse;
import com.platform.account.net.netrequest.uc.CoreResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The account server's inner calls (HostConfigFetcher). The dynamic-host call's path is not in the tree, so it names
 * none: Retrofit refuses the call (IllegalArgumentException), and no dynamic host is loaded.
 */
public interface CloudInnerService {
    @POST
    Call<CoreResponse<DynamicHostResponse>> getDynamicHostConfig(@Body DynamicHostRequest request);
}
