/*
 * Declares a contract for reading the GUID, APID, AUID, DUID and OUID through a Context. It also
 * covers reporting the OUID status, switching logging, and clearing every locally stored OpenId.
 */
package com.nearme.common.util;

import android.content.Context;

public interface OpenIdProvider {

    /**
     * 获取GUID
     */
    String getGUID(Context context);

    /**
     * 获取APID
     */
    String getAPID(Context context);

    /**
     * 获取AUID
     */
    String getAUID(Context context);

    /**
     * 获取DUID
     */
    String getDUID(Context context);

    /**
     * 获取OUID
     */
    String getOUID(Context context);

    /**
     * 获取OUID的状态
     */
    boolean getOUIDStatus(Context context);

    /**
     * 设置OpenId Provider的日志输出开关
     */
    void setLoggable(boolean loggable);

    /**
     * 清除本地保存的全部OpenId
     */
    void clear(Context context);

}
