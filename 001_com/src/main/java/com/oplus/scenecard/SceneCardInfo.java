package com.oplus.scenecard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A card the card container service shows, as it returns them from getCards: its card id (the id
 * addCard, removeCard and requestFocus take).
 */
public class SceneCardInfo implements Parcelable {
    private final int mCardId;

    protected SceneCardInfo(Parcel in) {
        mCardId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCardId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SceneCardInfo> CREATOR = new Creator<SceneCardInfo>() {
        @Override
        public SceneCardInfo createFromParcel(Parcel in) {
            return new SceneCardInfo(in);
        }

        @Override
        public SceneCardInfo[] newArray(int size) {
            return new SceneCardInfo[size];
        }
    };
}
