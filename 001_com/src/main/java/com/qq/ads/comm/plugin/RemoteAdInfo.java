/*
 * Ad info whose result code and result list are both read from gdtadv by fixed index, passing this
 * instance.
 */
package com.qq.ads.comm.plugin;

import yaq.gdtadv;

class RemoteAdInfo extends BaseAdInfo {

    public RemoteAdInfo() {}

    @Override
    public int getResultCode() {
        return gdtadv.getIresult(493, 0, this);
    }

    @Override
    public String[] getResultList() {
        return (String[]) gdtadv.getobjresult(494, 0, this);
    }
}
