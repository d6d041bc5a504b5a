/*
 * Collects the fields an OAuth flow can return into one flat Parcelable object: a decision URI and
 * process session id, an authorization code and redirect URI, token fields and a protocol URI.
 * writeToParcel and the Parcel constructor move the nine strings and one long in a single fixed
 * order, with expires_in sixth.
 */
package com.platform.oms.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

/**
 * OAUTH返回结果数据
 */
public class OMSOAuthResult implements Parcelable {
    //==============01 返回参数

    public String decisionUri;

    public String processSessionId;

    public String code;

    public String redirect_uri;

    public String access_token;

    /**
     * Carried as a long and read back with readLong, not as a string like the other fields.
     */
    public long expires_in;

    public String id_token;

    public String scope;

    public String token_type;

    public String protocolUri;

    public OMSOAuthError omsoAuthError;


    public OMSOAuthResult() {
    }

    @NotNull
    @Override
    public String toString() {
        return "OMSOAuthResult{" +
                "decisionUri='" + decisionUri + '\'' +
                ", processSessionId='" + processSessionId + '\'' +
                ", code='" + code + '\'' +
                ", redirect_uri='" + redirect_uri + '\'' +
                ", access_token='" + access_token + '\'' +
                ", expires_in=" + expires_in +
                ", scope='" + scope + '\'' +
                ", id_token='" + id_token+ '\'' +
                ", token_type='" + token_type+ '\'' +
                ", protocolUri='" + protocolUri+ '\'' +
                ", omsoAuthError=" + omsoAuthError +
                '}';
    }


    /**
     * Declares no members and does not implement Parcelable.
     */
    public static class OMSOAuthError {


    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these values in this exact order, so adding, removing or
        // reordering a write here needs the same change there.
        dest.writeString(this.decisionUri);
        dest.writeString(this.processSessionId);
        dest.writeString(this.code);
        dest.writeString(this.redirect_uri);
        dest.writeString(this.access_token);
        dest.writeLong(this.expires_in);
        dest.writeString(this.scope);
        dest.writeString(this.id_token);
        dest.writeString(this.token_type);
        dest.writeString(this.protocolUri);
    }

    public OMSOAuthResult(Parcel in) {
        this.decisionUri = in.readString();
        this.processSessionId = in.readString();
        this.code = in.readString();
        this.redirect_uri = in.readString();
        this.access_token = in.readString();
        // Sixth value in the parcel; reading it as a string would misalign every field after it.
        this.expires_in = in.readLong();
        this.scope = in.readString();
        this.id_token = in.readString();
        this.token_type = in.readString();
        this.protocolUri = in.readString();
    }

    /**
     * Android finds this field by name when it rebuilds an OMSOAuthResult from a Parcel or a
     * Bundle.
     */
    public static final Parcelable.Creator<OMSOAuthResult> CREATOR = new Parcelable.Creator<OMSOAuthResult>() {
        @Override
        public OMSOAuthResult createFromParcel(Parcel source) {
            return new OMSOAuthResult(source);
        }

        @Override
        public OMSOAuthResult[] newArray(int size) {
            return new OMSOAuthResult[size];
        }
    };
}
