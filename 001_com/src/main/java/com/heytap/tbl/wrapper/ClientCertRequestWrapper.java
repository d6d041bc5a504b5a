/*
 * Adapts a platform client-certificate request to this library's ClientCertRequest by forwarding
 * every query and every answer (cancel, ignore, proceed) unchanged to the wrapped platform object.
 * The class-level NewApi suppression removes lint's API-level check, so whoever constructs it must
 * make sure the platform type exists.
 */
package com.heytap.tbl.wrapper;

import android.annotation.SuppressLint;

import com.heytap.tbl.webkit.ClientCertRequest;

import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

@SuppressLint("NewApi")
public class ClientCertRequestWrapper extends ClientCertRequest {

  private android.webkit.ClientCertRequest clientCertRequest;

  public ClientCertRequestWrapper(android.webkit.ClientCertRequest clientCertRequest) {

    this.clientCertRequest = clientCertRequest;
  }

  @Override public void cancel() {
    clientCertRequest.cancel();
  }

  @Override public String getHost() {
    return clientCertRequest.getHost();
  }

  @Override public String[] getKeyTypes() {
    return clientCertRequest.getKeyTypes();
  }

  @Override public int getPort() {
    return clientCertRequest.getPort();
  }

  @Override public Principal[] getPrincipals() {
    return clientCertRequest.getPrincipals();
  }

  @Override public void ignore() {
    clientCertRequest.ignore();
  }

  @Override public void proceed(PrivateKey privateKey, X509Certificate[] chain) {
    clientCertRequest.proceed(privateKey, chain);
  }
}
