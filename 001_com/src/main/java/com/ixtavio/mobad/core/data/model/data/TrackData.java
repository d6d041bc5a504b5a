/*
 * Carries one tracking event code and an optional map of string pass-through values, and passes
 * them between processes as a Parcelable. writeToParcel encodes the map as a count followed by key
 * and value pairs, and the Parcel constructor reads that layout back in the same order.
 */
package com.ixtavio.mobad.core.data.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.logan.LogTool;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 跟踪数据
 */
public class TrackData extends BaseData implements IData, Parcelable {
    private static final String TAG = "TrackData";
    private int event; // 事件code
    private Map<String, String> trackSdkTransparent; // 跟踪事件上报透传数据

    public TrackData() {
    }

    @Override
    public String toString() {
        return "TrackData{" +
                "event=" + event +
                ", trackSdkTransparent=" + trackSdkTransparent +
                '}';
    }

    /**
     * 序列化
     */
    public static final Creator<TrackData> CREATOR = new Creator<TrackData>() {

        public TrackData createFromParcel(Parcel in) {
            return new TrackData(in);
        }

        public TrackData[] newArray(int size) {
            return new TrackData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeInt(event);
            // A null map and an empty map are both written as count 0, and the reader only creates
            // a map when the count is positive, so either one comes back as null. Example:
            // {"k":"v"} is written as 1, "k", "v".
            if((trackSdkTransparent != null) && (!trackSdkTransparent.isEmpty())){
                dest.writeInt(trackSdkTransparent.size());
                String key;
                String value;
                // Pairs are written in the map's iteration order. The reader puts them into a new
                // HashMap, so order does not matter; what matters is that exactly size() pairs
                // follow the count.
                for(Map.Entry<String, String> entry : trackSdkTransparent.entrySet()){
                    key = entry.getKey();
                    value = entry.getValue();
                    dest.writeString(key);
                    dest.writeString(value);
                }
            }else{
                dest.writeInt(0);
            }
        } catch (Throwable e) {
            LogTool.w(TAG, "writeToParcel() failed", e);
        }
    }

    /**
     * 反序列化
     */
    public TrackData(Parcel in) {
        this();
        try {
            event = in.readInt();
            int trackSdkTransparentSize = in.readInt();
            if(trackSdkTransparentSize > 0){
                String key;
                String value;
                // Sized by the count just read, then filled with exactly that many key and value
                // reads, matching the writer.
                trackSdkTransparent = new HashMap<String, String>(trackSdkTransparentSize);
                for(int i = 0;i < trackSdkTransparentSize;i++){
                    key = in.readString();
                    value = in.readString();
                    trackSdkTransparent.put(key, value);
                }
            }
        } catch (Throwable e) {
            LogTool.w(TAG, "TrackData(Parcel) failed", e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getEvent() {
        return event;
    }

    public Map<String, String> getTrackSdkTransparent() {
        return trackSdkTransparent;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public void setTrackSdkTransparent(Map<String, String> trackSdkTransparent) {
        this.trackSdkTransparent = trackSdkTransparent;
    }
}
