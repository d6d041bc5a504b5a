// Stand-in for the device awareness SDK (com.oplus.deepthinker, the system's near-field awareness service; no
// registry serves it): called members only. Off such a system no fence registers and no event comes.
package com.oplus.deepthinker.sdk.app.awareness.capability.impl;

import android.os.Parcel;
import android.os.Parcelable;

/** A near-field event: which kind of place (subway, mall, airport...), its name, state and position. */
public class NearFieldEvent implements Parcelable {
    private final int type;
    private final String name;
    private final int state;
    private final String latitude;
    private final String longitude;

    public NearFieldEvent(int type, String name, int state, String latitude, String longitude) {
        this.type = type;
        this.name = name;
        this.state = state;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeInt(state);
        dest.writeString(latitude);
        dest.writeString(longitude);
    }

    public static final Creator<NearFieldEvent> CREATOR = new Creator<NearFieldEvent>() {
        @Override
        public NearFieldEvent createFromParcel(Parcel in) {
            return new NearFieldEvent(in.readInt(), in.readString(), in.readInt(), in.readString(), in.readString());
        }

        @Override
        public NearFieldEvent[] newArray(int size) {
            return new NearFieldEvent[size];
        }
    };
}
