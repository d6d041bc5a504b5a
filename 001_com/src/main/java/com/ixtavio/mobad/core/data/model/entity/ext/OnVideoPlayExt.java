/*
 * Carries the state reported with an ad video playback callback: the position, whether playback
 * finished, and a player type. These are packed into a Parcel as a long, a byte and an int, in
 * that order. The Parcel constructor reads the same three values in the same order, so any new
 * field must be appended on both sides.
 */
package com.ixtavio.mobad.core.data.model.entity.ext;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.logan.LogTool;

/**
 * 广告视频播放回调扩展数据
 *
 */
public class OnVideoPlayExt implements Parcelable {

    private static final String TAG = "OnVideoPlayExt";

    /**当前视频播放位置*/
    private long currentPosition;
    /**视频播放是否完成*/
    private boolean isEnd;
    /**播放器类型*/
    private int playerType;

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public int getPlayerType() {
        return playerType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeLong(currentPosition);
            dest.writeByte(isEnd ? (byte) 1 : (byte) 0);
            dest.writeInt(playerType);
        } catch (Throwable throwable) {
            LogTool.w(TAG, "writeToParcel() failed", throwable);
        }
    }

    public OnVideoPlayExt(Parcel in) {
        long cp = 0L;
        boolean isEnd = false;
        int playerType = 0;
        try {
            cp = in.readLong();
            // Only a byte equal to 1 reads as true, which matches the 1 or 0 that writeToParcel
            // emits.
            isEnd = in.readByte() == 1;
            playerType = in.readInt();
        } catch (Throwable throwable) {
            LogTool.w(TAG, "OnVideoPlayExt(Parcel) failed", throwable);
        } finally {
            // Assigning in finally keeps whatever was read before a failure. For example, if
            // readLong returns 5000 and readByte then throws, currentPosition becomes 5000 while
            // isEnd stays false and playerType stays 0.
            this.currentPosition = cp;
            this.isEnd = isEnd;
            this.playerType = playerType;
        }
    }

    public static final Creator<OnVideoPlayExt> CREATOR = new Creator<OnVideoPlayExt>() {
        public OnVideoPlayExt createFromParcel(Parcel source) {
            return new OnVideoPlayExt(source);
        }

        public OnVideoPlayExt[] newArray(int size) {
            return new OnVideoPlayExt[size];
        }
    };

    public OnVideoPlayExt() {
    }
}
