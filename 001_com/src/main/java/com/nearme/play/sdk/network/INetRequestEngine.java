/*
 * Declares a network engine with three kinds of methods: blocking request and execute calls that
 * return a result or throw BaseDALException, listener-based overloads that report through
 * TransactionEndListener instead of returning, and setters for app id, version, hostname
 * verification, HTTP DNS and an interceptor.
 */
package com.nearme.play.sdk.network;

import app.core.Interceptor2;
import app.core.RequestParams;

import com.nearme.common.proguard.annotations.DoNotProGuard;
import com.nearme.network.exception.BaseDALException;
import com.nearme.network.internal.BaseRequest;
import com.nearme.network.internal.NetworkResponse;
import com.nearme.network.internal.Request;
import com.nearme.network.request.IRequest;
import com.nearme.transaction.ITagable;
import com.nearme.transaction.TransactionEndListener;

import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;

@DoNotProGuard
public interface INetRequestEngine {

    <T> T request(BaseRequest<T> request) throws BaseDALException;

    <T> T request(ITagable tag, IRequest request, HashMap<String, String> header) throws BaseDALException;

    /**
     * Returns the raw NetworkResponse rather than a converted result.
     */
    NetworkResponse execute(Request request) throws BaseDALException;

    <T> void request(ITagable tag, IRequest request, HashMap<String, String> header, TransactionEndListener<T> listener);

    <T> void request(ITagable tag, IRequest request, RequestParams requestParams, HashMap<String, String> header, TransactionEndListener<T> listener);

    <T> void request(BaseRequest<T> request, TransactionEndListener<T> listener);

    boolean isInitialed();

    void setAppId(String appId);

    void setAppVersion(String appVersion);

    void setHostnameVerifier(HostnameVerifier hostnameVerifier);

    void setNeedHttpDns(boolean isInternetAreaUrl);

    void setInterceptor(Interceptor2 interceptor);
}
