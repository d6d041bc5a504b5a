/*
 * Carries authorization results (code, access token, token type, expiry, scope, open id and state)
 * through a Parcel. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, starting with state, because Parcel reads are positional. CREATOR rebuilds instances
 * through that constructor.
 */
package com.nearme.instant.account;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthInfo implements Parcelable {
    private String code;
    private String accessToken;
    private String tokenType;
    private long expiresIn;
    private String scope;
    private String openId;
    private String state;

    /**
     * Stores openId; this method and getOnenId are the only accessors for that field.
     */
    public void setOnenId(String openId) {
        this.openId = openId;
    }

    public String getOnenId() {
        return openId;
    }

    public String getCode() {
        return code;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getScope() {
        return scope;
    }

    public String getState() {
        return state;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setState(String state) {
        this.state = state;
    }

    public AuthInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // State is written first rather than in declaration order, and the Parcel constructor
        // reads it first to match, so both methods must change together.
        dest.writeString(this.state);
        dest.writeString(this.code);
        dest.writeString(this.accessToken);
        dest.writeString(this.tokenType);
        dest.writeLong(this.expiresIn);
        dest.writeString(this.scope);
        dest.writeString(this.openId);
    }

    public AuthInfo(Parcel in) {
        this.state = in.readString();
        this.code = in.readString();
        this.accessToken = in.readString();
        this.tokenType = in.readString();
        // Read as a long to match writeLong; a mismatched type would shift every later field.
        this.expiresIn = in.readLong();
        this.scope = in.readString();
        this.openId = in.readString();
    }

    public static final Creator<AuthInfo> CREATOR = new Creator<AuthInfo>() {
        @Override
        public AuthInfo createFromParcel(Parcel source) {
            return new AuthInfo(source);
        }

        @Override
        public AuthInfo[] newArray(int size) {
            // Returns an array of nulls of the given size, as Parcelable array unmarshalling
            // expects.
            return new AuthInfo[size];
        }
    };
}
