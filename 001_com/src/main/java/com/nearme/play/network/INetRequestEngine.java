/*
 * Contract for a network request engine. It has setters for app id, version, interceptor, hostname
 * verifier and HTTP DNS, plus synchronous and asynchronous request overloads. The IRequest
 * overloads take an optional tag source and a header map. The BaseRequest overloads take a request
 * that is already built. Asynchronous forms report through a TransactionEndListener. Synchronous
 * forms return the parsed result or throw BaseDALException.
 */
package com.nearme.play.network;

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
  public void setAppId(String appId);

  public void setAppVersion(String versionName);

  public NetworkResponse execute(final Request request) throws com.nearme.network.exception.BaseDALException;

  public void setInterceptor(Interceptor2 interceptor2);

  public void setHostnameVerifier(HostnameVerifier hostnameVerifier);

  public void setNeedHttpDns(boolean enable);

  public boolean isInitialed();

  /**
   * In this document's implementation, the RequestParams argument becomes the built request's
   * retry handler.
   */
  public <T> void request(ITagable tagableKey, IRequest request, RequestParams retryHandler, HashMap<String, String> header, final TransactionEndListener<T> endListener);

  public <T> void request(ITagable tagableKey, IRequest request, HashMap<String, String> header, final TransactionEndListener<T> endListener);

  public <T> T request(ITagable tagableKey, IRequest request, HashMap<String, String> header) throws com.nearme.network.exception.BaseDALException;

  public <T> T request(BaseRequest<T> request) throws BaseDALException;

  public <T> void request(BaseRequest<T> request, final TransactionEndListener<T> endListener);
}
