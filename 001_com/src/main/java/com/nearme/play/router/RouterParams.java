package com.nearme.play.router;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What to launch: the game uri (e.g. "oaps://instant/game/com.demo.game" or
 * "hap://game/com.demo.game"), whether the game runs in the caller's task, its name and icon for the
 * loading page, and extra columns for the reports. Travels in an Intent, so it is Parcelable.
 */
public class RouterParams implements Parcelable {

    public static final Parcelable.Creator<RouterParams> CREATOR = new Parcelable.Creator<RouterParams>() {
        public RouterParams createFromParcel(Parcel source) {
            return new RouterParams(source);
        }

        public RouterParams[] newArray(int size) {
            return new RouterParams[size];
        }
    };

    private String mLaunchUri;
    private boolean mInOneTask;
    private String mGameName;
    private String mGameIconUrl;
    private HashMap<String, String> mReportExtra;

    private RouterParams(Builder builder) {
        mLaunchUri = builder.mLaunchUri;
        mInOneTask = builder.mInOneTask;
        mGameName = builder.mGameName;
        mGameIconUrl = builder.mGameIconUrl;
        mReportExtra = builder.mReportExtra;
    }

    @SuppressWarnings("unchecked")
    private RouterParams(Parcel source) {
        mLaunchUri = source.readString();
        mInOneTask = source.readByte() != 0;
        mGameName = source.readString();
        mGameIconUrl = source.readString();
        mReportExtra = (HashMap<String, String>) source.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLaunchUri);
        dest.writeByte((byte) (mInOneTask ? 1 : 0));
        dest.writeString(mGameName);
        dest.writeString(mGameIconUrl);
        dest.writeSerializable(mReportExtra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Uri getLaunchUri() {
        return TextUtils.isEmpty(mLaunchUri) ? null : Uri.parse(mLaunchUri);
    }

    /**
     * The path segment after "game" in the uri (host included), else its last segment.
     */
    public String getGamePackage() {
        Uri uri = getLaunchUri();
        if (uri == null) {
            return null;
        }
        List<String> segments = uri.getPathSegments();
        String previous = uri.getHost();
        for (String segment : segments) {
            if ("game".equals(previous)) {
                return segment;
            }
            previous = segment;
        }
        return segments.isEmpty() ? null : segments.get(segments.size() - 1);
    }

    public boolean isInOneTask() {
        return mInOneTask;
    }

    public String getGameName() {
        return mGameName;
    }

    public String getGameIconUrl() {
        return mGameIconUrl;
    }

    public Map<String, String> getReportExtra() {
        return mReportExtra;
    }

    @Override
    public String toString() {
        return "RouterParams{uri=" + mLaunchUri + ", inOneTask=" + mInOneTask + ", name=" + mGameName + "}";
    }

    public static final class Builder {
        private String mLaunchUri;
        private boolean mInOneTask;
        private String mGameName;
        private String mGameIconUrl;
        private HashMap<String, String> mReportExtra;

        public Builder setLaunchUri(String launchUri) {
            mLaunchUri = launchUri;
            return this;
        }

        public Builder setInOneTask(boolean inOneTask) {
            mInOneTask = inOneTask;
            return this;
        }

        public Builder setGameDesc(String gameName, String gameIconUrl) {
            mGameName = gameName;
            mGameIconUrl = gameIconUrl;
            return this;
        }

        public Builder setReportExtra(Map<String, String> reportExtra) {
            mReportExtra = reportExtra == null ? null : new HashMap<>(reportExtra);
            return this;
        }

        public RouterParams build() {
            return new RouterParams(this);
        }
    }
}
