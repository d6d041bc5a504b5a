/*
 * Contract for a network request engine. Setters configure hostname verification, an interceptor,
 * HTTP DNS use, and the app id and version. Several request overloads either report to a
 * TransactionEndListener or return the typed result directly, throwing BaseDALException on
 * failure.
 */
package com.nearme.network;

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

  public void setHostnameVerifier(HostnameVerifier verifier);

  public void setInterceptor(Interceptor2 interceptor);

  public void setNeedHttpDns(boolean isNeed);

  public void setAppId(String appId);

  public void setAppVersion(String appVersion);

  public boolean isInitialed();

  public <T> void request(BaseRequest<T> request, TransactionEndListener<T> listener);

  public <T> T request(BaseRequest<T> request) throws BaseDALException;

  /**
   * The tag-based overloads take an IRequest plus extra headers, and one of them also takes
   * RequestParams. The listener variants return void and hand the typed result to the listener.
   */
  public <T> void request(ITagable tag, IRequest request, HashMap<String, String> headers,
      TransactionEndListener<T> listener);

  public <T> T request(ITagable tag, IRequest request, HashMap<String, String> headers)
      throws BaseDALException;

  public <T> void request(ITagable tag, IRequest request, RequestParams params,
      HashMap<String, String> headers, TransactionEndListener<T> listener);

  /**
   * execute takes a lower-level Request and returns a NetworkResponse rather than a typed result.
   */
  public NetworkResponse execute(Request networkRequest) throws BaseDALException;
}
