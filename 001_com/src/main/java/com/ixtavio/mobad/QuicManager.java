/*
 * Declares a single-call contract that turns a NetRequest into a NetResponse.
 */
package com.ixtavio.mobad;

import com.ixtavio.cmn.func.mixnet.api.NetRequest;
import com.ixtavio.cmn.func.mixnet.api.NetResponse;

public interface QuicManager {

    NetResponse send(NetRequest request);
}
