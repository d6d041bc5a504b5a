/*
 * Serializable envelope that pairs base request information with business request information,
 * plus a start type and a flag marking internal origin. Both parts start as fresh objects.
 * Constructors and setters may replace them, even with null, so getRequestId and toString check
 * for null before using them.
 */
package com.heytap.msp.bean;

import java.io.Serializable;

/**
 * MSP 公共协议，包括基础信息和业务信息
 */
public class Request implements Serializable {

    private static final long serialVersionUID = 1868908311524506429L;

    /**
     * MSP 公共基础信息
     */
    private BaseRequest baseRequest = new BaseRequest();

    /**
     * MSP 公共业务信息
     */
    private BizRequest bizRequest = new BizRequest();

    private int startType = 1;

    /**
     * Marked transient, so it is not serialized and reads false again after deserialization.
     */
    private transient boolean isFromInternal = false;

    @Deprecated
    public Request(BizRequest bizRequest) {
        // Only the business part is replaced; baseRequest keeps its default new BaseRequest.
        this.bizRequest = bizRequest;
    }

    @Deprecated
    public Request() {

    }

    public Request(BizRequest request, BaseRequest baseRequest) {
        this.bizRequest = request;
        this.baseRequest = baseRequest;
    }

    public BaseRequest getBaseRequest() {
        return baseRequest;
    }

    public BizRequest getBizRequest() {
        return bizRequest;
    }

    public String getRequestId() {
        if (baseRequest != null) {
            return baseRequest.getRequestId();
        }
        // Fallback id used when baseRequest has been set to null.
        return "0";
    }

    public int getStartType() {
        return startType;
    }

    public boolean isFromInternal() {
        return isFromInternal;
    }

    public void setBaseRequest(BaseRequest baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setBizRequest(BizRequest bizRequest) {
        this.bizRequest = bizRequest;
    }

    public void setFromInternal(boolean fromInternal) {
        isFromInternal = fromInternal;
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

    @Override
    public String toString() {
        // Example: if only bizRequest is null, the output is the base request's text followed by "
        // | ". The separator is added after any base part present, whether or not a business part
        // follows.
        StringBuffer stringBuffer = new StringBuffer();
        if (baseRequest != null) {
            stringBuffer.append(baseRequest.toString());
            stringBuffer.append(" | ");
        }
        if (bizRequest != null) {
            stringBuffer.append(bizRequest.toString());
        }
        return stringBuffer.toString();
    }
}
