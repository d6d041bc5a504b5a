package com.heytap.tbl.webkit;

/**
 * The engine-neutral form of a client certificate request.
 */
public abstract class ClientCertRequest extends android.webkit.ClientCertRequest {
    public ClientCertRequest() {
    }
}
