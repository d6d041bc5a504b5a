/*
 * Holds one locally known app's record (package, version, type, launch data) as public mutable
 * fields, and decides whether that record lags behind the remote AdPosInfo kept by
 * AppStateManager. needsUpdate is the core test. isUpdate applies it to the remote entry for this
 * package. getUpdateState turns a positive result into mandatory, optional or normal levels by
 * comparing versionId with the remote thresholds. isInstalled checks presence by app type.
 * fromRemoteInfo copies remote fields onto the record AppStateManager returns for the package.
 */
package com.nearme.instant.app.info;

import app.core.ActivityNavigator;
import app.core.AdPosInfo;
import app.core.AppInfoBase;
import app.core.AppStateManager;

import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.bussiness.FlavorDifference;

public class LocalAppInfo implements AppInfoBase {
  public static final int FLAG_OFF = 0;
  public static final int FLAG_ON = 1;
  /**
   * Results of getUpdateState: NORMAL covers both an invalid local record and an update that
   * crosses neither threshold, while NONE means needsUpdate found nothing.
   */
  public static final int UPDATE_STATE_NORMAL = 0;
  public static final int UPDATE_STATE_SCENE_ONE = 1;
  public static final int UPDATE_STATE_SCENE_TWO = 2;
  public static final int UPDATE_STATE_NONE = 3;

  public String packageName;
  public long versionId;
  public long launchTimestamp;
  public String name;
  public String icon;
  public int appType;
  public int hideFromHistory;
  public String launchUri;
  /**
   * Starts at 1 for every new instance; only setUrlEnable changes it.
   */
  public int urlEnable = 1;
  public String sourcePkg;
  public long count;
  public int installFlag;

    @Override
    public int getType() {
        return appType;
    }
    public long getCount() {
        return count;
    }
    public int getHideFromHistory() {
        return hideFromHistory;
    }
    public String getIcon() {
        return icon;
    }
    public long getLaunchTimestamp() {
        return launchTimestamp;
    }
    public String getLaunchUri() {
        return launchUri;
    }
    public String getName() {
        return name;
    }
    public String getPackageName() {
        return packageName;
    }
    public String getSourcePkg() {
        return sourcePkg;
    }

    @Override
    public boolean isUpdate() {
        // The remote record is looked up by package name on every call, so the answer follows
        // AppStateManager's current data.
        AdPosInfo remoteAppInfo2 = AppStateManager.getInstance().getAppInfo(this.getPackageName());
        return needsUpdate(remoteAppInfo2, this);
    }

    public int getUrlEnable() {
        return urlEnable;
    }
    public long getVersionId() {
        return versionId;
    }
    public int getInstallFlag() {
        return installFlag;
    }
    @Override
    public boolean isInfoValid() {
        // Valid means a non-empty package name plus a positive versionId and appType; a freshly
        // constructed object fails all three.
        return !TextUtils.isEmpty(getPackageName()) && getVersionId() > 0 && getType() > 0;
    }
    @Override
    public boolean isInstalled() {
        if (isInfoValid()) {
            // Only types 1 and 2 are checked; any other type, or an invalid record, reports not
            // installed.
            switch (getType()) {
                case 1:
                    return ActivityNavigator.getInstance(AppUtil.getAppContext()).hasCache(getPackageName());
                case 2:
                    return FlavorDifference.instance.isPackageInstalled(getPackageName());
            }
        }
        return false;
    }
    public static boolean needsUpdate(AdPosInfo paramAppInfo, LocalAppInfo paramLocalAppInfo) {
        // Checks run in order and the first decisive one wins. An invalid local record never needs
        // an update, while an invalid remote one always forces it. An incompatible remote returns
        // false before the version and age checks. Example: local versionId 5 against a valid,
        // compatible, online remote with vId 7 that is not flagged returns true at the version
        // step.
        if (paramLocalAppInfo.isInfoValid()) {
            if (!paramAppInfo.isInfoValid())
                return true;
            if (paramAppInfo.isIncompatible())
                return false;
            if (paramAppInfo.isUpdate())
                return true;
            if (!paramAppInfo.isOffline() && paramAppInfo.getVId() > paramLocalAppInfo.getVersionId())
                return true;
            // For type 2 apps, a remote update timestamp an hour (3600000 ms) or more away from
            // now, in either direction, also counts as needing an update.
            if (paramLocalAppInfo.getType() == 2 && Math.abs(System.currentTimeMillis() - paramAppInfo.getUpdateTimestamp()) >= 3600000L)
                return true;
        }
        return false;
    }

    public static LocalAppInfo fromRemoteInfo(AdPosInfo paramAppInfo) {
        if (paramAppInfo != null) {
            String str = paramAppInfo.getPkgName();
            // The remote package, version, name, icon URL and type overwrite those fields of the
            // object AppStateManager returns, and its other fields stay as returned.
            LocalAppInfo localAppInfo = AppStateManager.getInstance().getLocalAppInfo(str);
            localAppInfo.setPackageName(paramAppInfo.getPkgName());
            localAppInfo.setVersionId(paramAppInfo.getVId());
            localAppInfo.setName(paramAppInfo.getName());
            localAppInfo.setIcon(paramAppInfo.getIconUrl());
            localAppInfo.setAppType(paramAppInfo.getAppType());
            return localAppInfo;
        }
        // A null remote info gives null.
        return null;
    }

    @UpdateState
    public static int getUpdateState(AdPosInfo remoteAppInfo, LocalAppInfo localAppInfo) {
        if (!localAppInfo.isInfoValid())
            return UPDATE_STATE_NORMAL;
        if (!needsUpdate(remoteAppInfo, localAppInfo))
            return UPDATE_STATE_NONE;
        // The mandatory threshold is checked before the optional one, and a threshold of 0 or less
        // skips its check. Example: with mandatory 4 and optional 6, local 3 gives SCENE_ONE,
        // local 5 gives SCENE_TWO and local 7 gives NORMAL.
        if (remoteAppInfo.getMinMandatoryUpdateVId() > 0 && localAppInfo.getVersionId() <= remoteAppInfo.getMinMandatoryUpdateVId())
            return UPDATE_STATE_SCENE_ONE;
        if (remoteAppInfo.getMinOptionalUpdateVId() > 0 && localAppInfo.getVersionId() <= remoteAppInfo.getMinOptionalUpdateVId())
            return UPDATE_STATE_SCENE_TWO;
        return UPDATE_STATE_NORMAL;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    public void setSourcePkg(String paramString) {
        this.sourcePkg = paramString;
    }
    public void setAppType(int paramInt) {
        this.appType = paramInt;
    }
    public void setUrlEnable(int paramInt) {
        this.urlEnable = paramInt;
    }
    public void setVersionId(long paramLong) {
        this.versionId = paramLong;
    }
    public void setCount(long paramLong) {
        this.count = paramLong;
    }
    public void setName(String paramString) {
        this.name = paramString;
    }
    public void setIcon(String paramString) {
        this.icon = paramString;
    }
    public void setLaunchTimestamp(long paramLong) {
        this.launchTimestamp = paramLong;
    }
    public void setHideFromHistory(int paramInt) {
        this.hideFromHistory = paramInt;
    }
    public void setLaunchUri(String paramString) {
        this.launchUri = paramString;
    }
    public void setInstallFlag(int paramInt) {
        this.installFlag = paramInt;
    }

    @Override
    public String toString() {
        return "LocalAppInfo{pkg='" + this.packageName + "', vId=" + this.versionId + ", launchTimestamp=" + this.launchTimestamp + ", name='" + this.name + "', icon='" + this.icon + "', appType=" + this.appType + ", hideFromHistory=" + this.hideFromHistory + ", launchUri='" + this.launchUri + "', urlEnable=" + this.urlEnable + ", sourcePkg='" + this.sourcePkg + "', count=" + this.count + "}";
    }

    /**
     * Marker annotation used on getUpdateState; it declares no members, so it carries no values.
     */
    public @interface UpdateState {
    }
}
