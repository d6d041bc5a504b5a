package com.ixtavio.mobad.qa.service.strategy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The shield strategy of one package as the cache stores it: its version, expiry time and the
 * encoded block config of each ad type (ShieldConfigCoder strings). Crosses the process bridge.
 */
public class ShieldEntity implements Parcelable {
    public final int version;
    public final long expiredTime;
    public final String splashAdConfig;
    public final String nativeAdConfig;
    public final String interstitialAdConfig;
    public final String bannerAdConfig;
    public final String rewardVideoAdConfig;
    public final String gameBoxAdConfig;

    public ShieldEntity(int version, long expiredTime, String splashAdConfig, String nativeAdConfig, String interstitialAdConfig,
                        String bannerAdConfig, String rewardVideoAdConfig, String gameBoxAdConfig) {
        this.version = version;
        this.expiredTime = expiredTime;
        this.splashAdConfig = splashAdConfig;
        this.nativeAdConfig = nativeAdConfig;
        this.interstitialAdConfig = interstitialAdConfig;
        this.bannerAdConfig = bannerAdConfig;
        this.rewardVideoAdConfig = rewardVideoAdConfig;
        this.gameBoxAdConfig = gameBoxAdConfig;
    }

    protected ShieldEntity(Parcel in) {
        this(in.readInt(), in.readLong(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeLong(expiredTime);
        dest.writeString(splashAdConfig);
        dest.writeString(nativeAdConfig);
        dest.writeString(interstitialAdConfig);
        dest.writeString(bannerAdConfig);
        dest.writeString(rewardVideoAdConfig);
        dest.writeString(gameBoxAdConfig);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShieldEntity> CREATOR = new Creator<ShieldEntity>() {
        @Override
        public ShieldEntity createFromParcel(Parcel in) {
            return new ShieldEntity(in);
        }

        @Override
        public ShieldEntity[] newArray(int size) {
            return new ShieldEntity[size];
        }
    };
}
