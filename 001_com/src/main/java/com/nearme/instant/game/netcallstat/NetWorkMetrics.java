/*
 * Collects the details of one network call: start timestamps for the call and each phase (DNS,
 * connect, TLS, request headers and body, response headers and body), the destination IP,
 * protocol, domain, path and response body size. The setters fill these in as the call goes on,
 * and getRequestTime derives the request-to-response-headers interval from two of them. Retries
 * pile up in a list that is created on the first setRetryInfo. Free-form string pairs go into the
 * metrics map through add. All fields are plain members with no locking.
 */
package com.nearme.instant.game.netcallstat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetWorkMetrics {

    /**
     * The explicit 0 matches the default for a long; the other timestamps likewise start at 0
     * until their setter runs.
     */
    private long    callStartTime            = 0;
    private long    dnsStartTime;
    private long    connectStartTime         = 0;
    private String  destIp;
    private long    tlsStartTime;
    private long    requestHeadersStartTime;
    private long    requestBodyStartTime;
    private long    responseHeadersStartTime;
    private long    responseBodyStartTime;
    private long    responseBodySize;
    private String  protocolStr;
    private String  requestDomain;
    private String  requestPath;
    /**
     * Starts at -1 rather than 0, so a count never set by setRetryCount is told apart from a count
     * of zero.
     */
    private int     retryCount               = -1;
    private long    retryStartTime;
    /**
     * Stays null until the first setRetryInfo; getRetryInfos hands back that null, or else the
     * live list itself.
     */
    private List<RetryInfo> retryInfoList;
    /**
     * Keyed by caller-chosen names; a repeated key keeps only the last value put.
     */
    private Map<String, String> metrics      = new HashMap<>();

    /**
     * Copies each entry into a new JSONObject by walking the key set and looking each value up; a
     * JSONException from put goes to the caller.
     */
    private JSONObject toJsonObject(Map<String, String> map) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            jsonObject.put(key, map.get(key));
        }

        return jsonObject;
    }

    /**
     * Returns this so calls chain, e.g. add("a", "1").add("b", "2") leaves two entries, and a
     * later add("a", "3") replaces "1".
     */
    public NetWorkMetrics add(String key, String value) {
        metrics.put(key, value);
        return this;
    }

    /**
     * Both timestamps default to 0, so the result is 0 when neither was set. With request headers
     * at 1000 and response headers at 1250 it gives 250, in whatever unit the setters were given.
     * If only the request side was set, the result is negative.
     */
    public long getRequestTime() {
        return getResponseHeadersStartTime() - getRequestHeadersStartTime();
    }

    /**
     * Gives the most recently added RetryInfo, the list's last element, or null when none has been
     * added.
     */
    public RetryInfo getRetryInfo() {
        if (retryInfoList != null && retryInfoList.size() >= 1) {
            return retryInfoList.get(retryInfoList.size() - 1);
        }
        return null;
    }

    /**
     * Appends rather than replaces: each call adds one more entry, and getRetryInfo then returns
     * this one.
     */
    public void setRetryInfo(RetryInfo retryInfo) {
        if (retryInfoList == null) {
            retryInfoList = new ArrayList<>();
        }
        retryInfoList.add(retryInfo);
    }

    public long getCallStartTime() {
        return callStartTime;
    }

    public long getConnectStartTime() {
        return connectStartTime;
    }

    public String getDestIp() {
        return destIp;
    }

    public long getDnsStartTime() {
        return dnsStartTime;
    }

    /**
     * Returns the live map under a raw type, not a copy, so changes made through it and later add
     * calls show up in each other.
     */
    public Map getMetrics() {
        return metrics;
    }

    public String getProtocolStr() {
        return protocolStr;
    }

    public long getRequestBodyStartTime() {
        return requestBodyStartTime;
    }

    public String getRequestDomain() {
        return requestDomain;
    }

    public long getRequestHeadersStartTime() {
        return requestHeadersStartTime;
    }

    public String getRequestPath() {
        return requestPath;
    }

    public long getResponseBodySize() {
        return responseBodySize;
    }

    public long getResponseBodyStartTime() {
        return responseBodyStartTime;
    }

    public long getResponseHeadersStartTime() {
        return responseHeadersStartTime;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public List<RetryInfo> getRetryInfos() {
        return retryInfoList;
    }

    public long getRetryStartTime() {
        return retryStartTime;
    }

    public long getTlsStartTime() {
        return tlsStartTime;
    }

    public void setCallStartTime(long callStartTime) {
        this.callStartTime = callStartTime;
    }

    public void setConnectStartTime(long connectStartTime) {
        this.connectStartTime = connectStartTime;
    }

    public void setDestIp(String destIp) {
        this.destIp = destIp;
    }

    public void setDnsStartTime(long dnsStartTime) {
        this.dnsStartTime = dnsStartTime;
    }

    public void setProtocolStr(String protocolStr) {
        this.protocolStr = protocolStr;
    }

    public void setRequestBodyStartTime(long requestBodyStartTime) {
        this.requestBodyStartTime = requestBodyStartTime;
    }

    public void setRequestDomain(String requestDomain) {
        this.requestDomain = requestDomain;
    }

    public void setRequestHeadersStartTime(long requestHeadersStartTime) {
        this.requestHeadersStartTime = requestHeadersStartTime;
    }

    public void setRequestPath(String requestPath) {
        this.requestPath = requestPath;
    }

    public void setResponseBodySize(long responseBodySize) {
        this.responseBodySize = responseBodySize;
    }

    public void setResponseBodyStartTime(long responseBodyStartTime) {
        this.responseBodyStartTime = responseBodyStartTime;
    }

    public void setResponseHeadersStartTime(long responseHeadersStartTime) {
        this.responseHeadersStartTime = responseHeadersStartTime;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setRetryStartTime(long retryStartTime) {
        this.retryStartTime = retryStartTime;
    }

    public void setTlsStartTime(long tlsStartTime) {
        this.tlsStartTime = tlsStartTime;
    }
}
