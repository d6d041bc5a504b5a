/*
 * Plain holder of timeouts, app key, secret and default domain, handed to AcNetRequestMgr.init.
 */
package com.oplus.account.netrequest.mgr;

/**
 * 请求配置（超时时间、appKey、appSecret、默认域名）
 */
public class AcNetRequestConfig {
    public int connectTimeOut;
    public int readTimeOut;
    public int writeTimeOut;
    public String appK = null;
    public String appSecret = null;
    //默认的域名
    public String defaultUrl = null;

}
