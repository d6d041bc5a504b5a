package com.ixtavio.mobad.ad;

/**
 * What the host app lets the ad SDK read about the device and user.
 */
public interface ICustomProvider {
    boolean isCanUseWriteExternal();

    boolean isCanUsePhoneState();

    boolean isCanUseLocation();

    boolean isCanUseWifiState();

    String getDevImei();

    LocationProvider getLocation();

    boolean alist();

    boolean isCanUseAndroidId();

    String getAndroidId();

    String getMacAddress();

    int getMinorsMode();

    int getMinorsModeAgeRange();

    int getMinorsModeEnable();

    class LocationProvider {
        private final double latitude;
        private final double longitude;

        public LocationProvider(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
