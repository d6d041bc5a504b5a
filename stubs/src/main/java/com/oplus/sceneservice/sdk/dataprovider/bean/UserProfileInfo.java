// Stand-in for the scene service SDK (com.oplus.sceneservice.sdk, the device's scene service; no registry serves
// it): called members only. Off such a system no scene is subscribed, every scene is inactive and there is no
// user profile.
package com.oplus.sceneservice.sdk.dataprovider.bean;

/** The user's profile the service learned: home, company and travel habits. */
public class UserProfileInfo {
    public double mHomeLatitude;
    public double mHomeLongitude;
    public int mHomeLatLonType;
    public String mHomeAddress;
    public String mHomeAddressInfo;
    public double mCompanyLatitude;
    public double mCompanyLongitude;
    public int mCompanyLatLonType;
    public String mCompanyAddress;
    public String mCompanyAddressInfo;
    public int mTravelMode;
    public int mLeaveHomeHour;
    public int mLeaveHomeMin;
    public int mLeaveCompanyHour;
    public int mLeaveCompanyMin;
}
