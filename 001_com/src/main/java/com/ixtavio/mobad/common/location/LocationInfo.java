/*
 * Mutable holder for one location fix: latitude, longitude, a since-boot timestamp in nanoseconds
 * and a mock flag, each with a getter and a setter.
 */
package com.ixtavio.mobad.common.location;

public class LocationInfo {

    // 纬度
    private double mLatitude;
    // 经度
    private double mLongitude;
    // 手机自开机以来的纳秒值，和System.currentTimeMillis()这种不同，不能直接转换为Date
    private long mElapsedRealtimeNanos;

    /**
     * Marks the fix as mocked; it is false unless set by the four-argument constructor or by
     * setMock.
     */
    private boolean isMock;

    public LocationInfo(
            double latitude, double longitude, long elapsedRealtimeNanos
    ) {
        // The three-argument form treats the fix as real by passing false for isMock.
        this(latitude, longitude, elapsedRealtimeNanos, false);
    }

    public LocationInfo(
            double latitude, double longitude, long elapsedRealtimeNanos, boolean isMock
    ) {
        mLatitude = latitude;
        mLongitude = longitude;
        mElapsedRealtimeNanos = elapsedRealtimeNanos;
        this.isMock = isMock;
    }

    /**
     * The difference between two of these values gives the elapsed time in nanoseconds; divide it
     * by 1,000,000 to get milliseconds.
     */
    public long getElapsedRealtimeNanos() {
        return mElapsedRealtimeNanos;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public boolean isMock() {
        return isMock;
    }

    public void setElapsedRealtimeNanos(long elapsedRealtimeNanos) {
        mElapsedRealtimeNanos = elapsedRealtimeNanos;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public void setMock(boolean mock) {
        isMock = mock;
    }
}
