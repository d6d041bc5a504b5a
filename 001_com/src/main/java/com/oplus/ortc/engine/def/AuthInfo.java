/*
 * Holds the credentials passed for authentication: a token, a timestamp and a sign, plus optional
 * developer and application ids. The getters return the fields as stored.
 */
package com.oplus.ortc.engine.def;

public class AuthInfo {
    public String mToken;
    public String mTimeStamp;
    public String mSign;
    public String mDeveloperId = null;
    public String mApplicationId = null;


    /**
     * With this constructor, mDeveloperId and mApplicationId stay null.
     */
    public AuthInfo(String token, String timeStamp, String sign) {
        mToken = token;
        mTimeStamp = timeStamp;
        mSign = sign;
    }

    public AuthInfo(String token, String timeStamp, String sign, String developerId, String applicationId) {
        mToken = token;
        mTimeStamp = timeStamp;
        mSign = sign;
        mDeveloperId = developerId;
        mApplicationId = applicationId;
    }


    public String getToken() {
        return mToken;
    }

    public String getDeveloperId () {
        return mDeveloperId;
    }

    public String getApplicationId () {
        return mApplicationId;
    }

    public String getSign() {
        return mSign;
    }

    public String getTimeStamp() {
        return mTimeStamp;
    }
}
