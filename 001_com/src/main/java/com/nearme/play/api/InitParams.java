/*
 * Carries the SDK settings (environment, channel, debug flag), built through Builder and passed
 * through Intents as a Parcelable. writeToParcel, the Parcel constructor and readFromParcel must
 * all use the same order (int, string, byte), or values land in the wrong fields.
 */
package com.nearme.play.api;

import android.os.Parcel;
import android.os.Parcelable;

public class InitParams implements Parcelable {

    /**
     * Release 运行环境
     */
    public static final int ENV_RELEASE = 0;

    /**
     * TEST 运行环境
     */
    public static final int ENV_TEST = 1;



    /**
     * Lets Android rebuild an InitParams from a parcel, needed for the EXTRA_INIT extra that
     * GameCardSDK.launchGame puts on its Intent.
     */
    public static final Parcelable.Creator<InitParams> CREATOR = new Parcelable.Creator<InitParams>() {
        public InitParams createFromParcel(Parcel source) {
            return (new InitParams(source));
        }

        public InitParams[] newArray(int size) {
            return (new InitParams[size]);
        }
    };

    private int mEnv;
    private String mChannel;
    private boolean mDebuggable;

    private InitParams(Builder builder) {
        this.mEnv = builder.mEnv;
        this.mChannel = builder.mChannel;
        this.mDebuggable = builder.mIsDebuggable;
    }


    public InitParams(Parcel source) {
        this.mEnv = source.readInt();
        this.mChannel = source.readString();
        // The boolean travels as one byte: true is written as 1, false as 0, and any nonzero byte
        // reads back as true.
        this.mDebuggable = source.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getChannel() {
        return mChannel;
    }

    public boolean isDebuggable() {
        return mDebuggable;
    }

    /**
     * Any value other than ENV_TEST counts as release, so an unrecognised env such as 5 is treated
     * as release.
     */
    public boolean isReleaseEnv() {
        return mEnv != ENV_TEST;
    }

    public void readFromParcel(Parcel source) {
        this.mEnv = source.readInt();
        this.mChannel = source.readString();
        this.mDebuggable = source.readByte() != 0;
    }

    @Override
    public String toString() {
        return "InitParams{"
                + "mEnv=" + mEnv
                + ", mOrigin='" + mChannel
                + '\''
                + ", mDebuggable=" + mDebuggable
                + '}';
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mEnv);
        dest.writeString(this.mChannel);
        dest.writeByte((byte) (this.mDebuggable ? 1 : 0));
    }

    public static final class Builder {

        /**
         * Defaults are release env, debug off and channel DEFAULT_LAUNCH_ORIGIN; build copies
         * whatever values are set when it is called.
         */
        private int mEnv = ENV_RELEASE;

        private boolean mIsDebuggable = false;

        private String mChannel = BuildConstants.DEFAULT_LAUNCH_ORIGIN;

        public Builder() {
        }


        public InitParams build() {
            return new InitParams(this);
        }

        public Builder enableDebug(boolean debuggable) {
            this.mIsDebuggable = debuggable;
            return this;
        }

        /**
         * 所属自身应用相关参数
         *
         * @param channel ：来源渠道
         * @return Builder
         */
        public Builder setChannel(String channel) {
            // No null check; a null channel is stored and written to the parcel as null.
            this.mChannel = channel;
            return this;
        }

        /**
         * 卡片运行环境 目前分 {@link #ENV_RELEASE}，{@link #ENV_TEST}
         *
         * @param env ： 运行环境
         * @return Builder
         */
        public Builder setEnv(int env) {
            // Stored without validation; see isReleaseEnv for how values other than the two
            // constants behave.
            this.mEnv = env;
            return this;
        }

    }
}
