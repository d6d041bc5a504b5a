/*
 * Describes the client app that is asking for authorization: the session id, client display name,
 * logo and requested scopes. These Parcelable objects are what OMSOAuthResponse.sendUserAuthInfo
 * places in a Message. Each of the three classes here has only a Parcel constructor, so instances
 * come from unmarshalling rather than direct construction. The outer object writes the logo as a
 * single parcelable with its class name and the scopes as a typed list without class names. Its
 * constructor reads them back in the same order.
 */
package com.platform.oms.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class OMSUserAuthInfoResponse implements Parcelable {

    public String processSessionId;
    public String clientName;
    public ClientLogos clientLogos;
    /**
     * A null list is written as a length of -1 and comes back null, while an empty list comes back
     * as an empty ArrayList.
     */
    public List<ClientOAuthScope> requestedScopes;

    public static class ClientLogos implements Parcelable {
        public String default_logo;

        @NotNull
        @Override
        public String toString() {
            return "ClientLogos{" +
                "default_logo='" + default_logo + '\'' +
                '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.default_logo);
        }

        /**
         * The only constructor, so a ClientLogos is obtained by reading it from a Parcel.
         */
        public ClientLogos(Parcel in) {
            this.default_logo = in.readString();
        }

        public static final Parcelable.Creator<ClientLogos> CREATOR = new Parcelable.Creator<ClientLogos>() {
            @Override
            public ClientLogos createFromParcel(Parcel source) {
                return new ClientLogos(source);
            }

            @Override
            public ClientLogos[] newArray(int size) {
                return new ClientLogos[size];
            }
        };
    }

    public static class ClientOAuthScope implements Parcelable {
        public String scope;
        public String name;

        @NotNull
        @Override
        public String toString() {
            return "ClientOAuthScope{" +
                "scope='" + scope + '\'' +
                ", name='" + name + '\'' +
                '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.scope);
            dest.writeString(this.name);
        }

        /**
         * The only constructor; it reads scope then name, matching the write order above.
         */
        public ClientOAuthScope(Parcel in) {
            this.scope = in.readString();
            this.name = in.readString();
        }

        public static final Parcelable.Creator<ClientOAuthScope> CREATOR = new Parcelable.Creator<ClientOAuthScope>() {
            @Override
            public ClientOAuthScope createFromParcel(Parcel source) {
                return new ClientOAuthScope(source);
            }

            @Override
            public ClientOAuthScope[] newArray(int size) {
                return new ClientOAuthScope[size];
            }
        };
    }

    @NotNull
    @Override
    public String toString() {
        return "OMSUserAuthInfoResponse{" +
            "processSessionId='" + processSessionId + '\'' +
            ", clientName='" + clientName + '\'' +
            ", clientLogos=" + clientLogos +
            ", requestedScopes=" + requestedScopes +
            '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.processSessionId);
        dest.writeString(this.clientName);
        // Stores the class name ahead of the logo's fields, so the constructor can read it back
        // with ClientLogos' class loader; a null logo returns as null.
        dest.writeParcelable(this.clientLogos, flags);
        // Writes the element count and then each scope's own fields with no class names. The
        // reader must therefore supply ClientOAuthScope.CREATOR, and every element must be a
        // ClientOAuthScope.
        dest.writeTypedList(this.requestedScopes);
    }

    /**
     * The only constructor of this class; the four reads must match the four writes in
     * writeToParcel one for one.
     */
    public OMSUserAuthInfoResponse(Parcel in) {
        this.processSessionId = in.readString();
        this.clientName = in.readString();
        this.clientLogos = in.readParcelable(ClientLogos.class.getClassLoader());
        // Rebuilds each element through ClientOAuthScope.CREATOR, the counterpart of
        // writeTypedList above.
        this.requestedScopes = in.createTypedArrayList(ClientOAuthScope.CREATOR);
    }

    /**
     * Android uses this field to rebuild the object when the receiver reads it from the Message's
     * Bundle.
     */
    public static final Parcelable.Creator<OMSUserAuthInfoResponse> CREATOR = new Parcelable.Creator<OMSUserAuthInfoResponse>() {
        @Override
        public OMSUserAuthInfoResponse createFromParcel(Parcel source) {
            return new OMSUserAuthInfoResponse(source);
        }

        @Override
        public OMSUserAuthInfoResponse[] newArray(int size) {
            return new OMSUserAuthInfoResponse[size];
        }
    };
}
