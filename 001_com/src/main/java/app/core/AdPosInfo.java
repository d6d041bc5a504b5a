/*
 * Holds the download record for one app or game and builds it from a server InstantStatusDto
 * through fromStatusDto. That method copies scalar fields, supplies defaults for boxed values that
 * are absent, and builds the widget-derived collections with buildSubInfoMap, buildSubpackages and
 * parsePageInfos. The object stays mutable through public fields and setters. The RuntimeInfo
 * status predicates all read the one state field, so setState alone decides which of them is true.
 * Per-subpackage lookups go through gameSubInfoMap, keyed by widget name, and nothing here is
 * synchronized.
 */
package app.core;

import android.text.TextUtils;

import com.heytap.cdo.jits.domain.dto.InstantStatusDto;
import com.heytap.cdo.jits.domain.dto.widget.WidgetViewDto;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.game.model.PluginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class AdPosInfo implements RuntimeInfo {
    /**
     * Log tag that parsePageInfos uses when page JSON fails to parse; toString prints the same
     * text as its label.
     */
    public static final String TAG = "RemoteAppInfo";

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_UPDATE = 2;
    public static final int TYPE_WIDGET = 3;

    public String url;
    public String downloadUrl;
    public String md5;
    public String headerMd5;
    public long vId;
    public String versionName;
    public int versionCode;
    public String pkgName;
    public long id;
    /**
     * Status code returned by getStatus; the predicates compare it to distinct fixed values (-6,
     * -5, -7, -1, 2), so at most one of them is true at a time.
     */
    public int state;
    public long size;
    public int privilege;
    public int jumpControl;
    public int jumpPopControl;
    public String tag;
    /**
     * Wall-clock milliseconds stamped by fromStatusDto at conversion time, not a value sent by the
     * server.
     */
    public long updateTimestamp;
    public int appType;
    public String name;
    public String iconUrl;
    /**
     * Zero when the DTO gives no value; isIncompatible treats zero as having no requirement.
     */
    public int minPlatCode;
    public Long category;
    public String adPosId;
    public String adExitPosId;
    public String snapshotUrl;
    public int resourceFlag;
    public String adBoxId;
    public String appOrientation;
    /**
     * Defaults to 1 and keeps that value when the DTO has no games-lobby play type or when the
     * guarded block in fromStatusDto throws before reaching it.
     */
    public int appGameType = 1;
    /**
     * Keyed by widget name and empty at first; setGameSubInfoMap can replace it with any map,
     * including null, which hasGameSubInfo checks for.
     */
    public Map<String, GameSubInfo> gameSubInfoMap = new HashMap<>();
    /**
     * Filled by buildSubpackages in widget-list order, with one entry per type-3 widget.
     */
    public List<SubpackageInfo> subpackageInfos = new ArrayList<>();
    public boolean supportGameSubProject;
    public PluginInfo gamePluginInfo;
    public int menubarForceShow;
    public String adAppId;
    // 首帧图片
    public String gameFirstFramePic;
    public int minMandatoryUpdateVId;
    public int minOptionalUpdateVId;
    public String privilegeBinary;

    /**
     * Taken as given from the DTO's download URL list in fromStatusDto.
     */
    public List<String> urlsV2;
    public int offlineLevel;

    /**
     * Stays 0 when the DTO carries no expiry time.
     */
    public long expiredTime;

    /**
     * Maps each widget of type 3 to a GameSubInfo and skips all other widgets; a null list gives
     * an empty map. When two type-3 widgets share a name, the later one replaces the earlier, so
     * the map can hold fewer entries than buildSubpackages returns for the same list. Each
     * GameSubInfo takes the widget's URL list from getDownloadUrls, whereas SubpackageInfo takes
     * the single getDownloadUrl.
     */
    public static HashMap<String, GameSubInfo> buildSubInfoMap(List<WidgetViewDto> widgetList) {
        HashMap<String, GameSubInfo> gameSubInfoMap = new HashMap<>();
        if (widgetList == null) {
            return gameSubInfoMap;
        }
        for (WidgetViewDto w : widgetList) {
            if (3 == w.getType().intValue()) {
                gameSubInfoMap.put(w.getName(), new GameSubInfo(w.getUrl(), w.getDownloadUrls(), w.getSize(), w.getMd5(), w.getHeaderMd5()));
            }
        }
        return gameSubInfoMap;
    }

    /**
     * Parses a JSON array string into PageInfo entries in array order; null or empty input gives
     * an empty list. On a JSONException the error is logged and any entries parsed before the
     * failure are kept. So an array whose third element is not an object returns the first two
     * PageInfos rather than an empty list.
     */
    public static List<SubpackageInfo.PageInfo> parsePageInfos(String pageInfosStr) {
        List<SubpackageInfo.PageInfo> pageInfos = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(pageInfosStr)) {
                JSONArray jsonArray = new JSONArray(pageInfosStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    pageInfos.add(SubpackageInfo.PageInfo.parse(jsonArray.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            LogUtility.e(TAG, "parsePageBean: jsonException occurred");
        }
        return pageInfos;
    }

    /**
     * Creates one SubpackageInfo per type-3 widget, in list order and keeping duplicate names;
     * null or empty input returns a new empty list. Each entry gets its page list from
     * parsePageInfos, so malformed page JSON in one widget shortens only that widget's list.
     */
    public static List<SubpackageInfo> buildSubpackages(List<WidgetViewDto> widgetList) {
        List<SubpackageInfo> subpackageInfos = new ArrayList<>();
        if (widgetList == null || widgetList.size() <= 0) {
            return subpackageInfos;
        }
        for (WidgetViewDto w : widgetList) {
            if (w.getType() == 3) {
                subpackageInfos.add(new SubpackageInfo(w.getName(), w.getUrl(), w.getDownloadUrl(), w.isStandalone(), w.getRootPath(), parsePageInfos(w.getPageInfo()), w.getSize()));
            }
        }
        return subpackageInfos;
    }

    /**
     * Converts a server DTO into a new AdPosInfo. A null DTO gives a default object: appGameType
     * 1, empty collections, and zero or null everywhere else. Nullable boxed values are unboxed
     * only after a null check or through a default of 0, so absent values keep the field defaults.
     * The widget list is walked twice, once for the sub-info map and once for the subpackage list.
     */
    public static AdPosInfo fromStatusDto(InstantStatusDto dto) {
        AdPosInfo info = new AdPosInfo();
        if (dto == null) {
            return info;
        }
        info.setUrl(dto.getUrl());
        info.setDownloadUrl(dto.getDownloadUrl());
        info.setMd5(dto.getMd5());
        info.setHeaderMd5(dto.getHeaderMd5());
        info.setVId(dto.getvId());
        info.setVersionCode(dto.getVersionCode());
        info.setVersionName(dto.getVersionName());
        info.setPkgName(dto.getPkgName());
        info.setId(dto.getId());
        info.setState(dto.getState());
        info.setSize(dto.getSize());
        info.setPrivilege(dto.getPrivlege());
        info.setTag(dto.getTag());
        // Uses the device clock at the moment of conversion, so two conversions of the same DTO
        // differ in this field.
        info.setUpdateTimestamp(System.currentTimeMillis());
        info.setMenubarForceShow(dto.getMenubarAdaptive() == null ? 0 : dto.getMenubarAdaptive());
        info.setUrlsV2(dto.getDownloadUrls());
        info.setName(dto.getName());
        info.setIconUrl(dto.getIconUrl());
        info.setMinPlatCode(dto.getMinPlatCode() != null ? dto.getMinPlatCode() : 0);
        info.setCategory(dto.getSecondCategoryId());
        info.setGameSubInfoMap(buildSubInfoMap(dto.getWidgetList()));
        info.setSubpackageInfos(buildSubpackages(dto.getWidgetList()));
        info.setAdPosId(dto.getAdPosId());
        info.setAdExitPosId(dto.getAdExitPosId());
        info.setSnapshotUrl(dto.getSnapshotUrl());
        // Any exception thrown in this block is printed and swallowed. The assignments after the
        // one that failed are skipped, but the rest of the method still runs.
        try {
            if (dto.getResourceFlag() != null) {
                info.setResourceFlag(dto.getResourceFlag());
            }
            if (dto.getAppType() != null) {
                info.setAppType(dto.getAppType());
            }
            if (dto.getJumpControlFlag() != null) {
                info.setJumpControl(dto.getJumpControlFlag());
            }
            if (dto.getJumpPopFlag() != null) {
                info.setJumpPopControl(dto.getJumpPopFlag());
            }
            // Replaces the default of 1 only when the server sends a value.
            if (dto.getGamesLobbyPlayType() != null) {
                info.setAppGameType(dto.getGamesLobbyPlayType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        info.setAdBoxId(dto.getAdBoxId());
        info.setAppOrientation(dto.getOrientation());
        info.setSupportGameSubProject(dto.isSupportSubpackage());
        // Plugin JSON is parsed only when it is non-empty; otherwise gamePluginInfo stays null.
        if (!TextUtils.isEmpty(dto.getPlugins())) {
            info.setGamePluginInfo(PluginInfo.parse(dto.getPlugins()));
        }
        info.setAdAppId(dto.getAdAppId());
        info.setGameFirstFramePic(dto.getGameFirstFramePic());
        info.setMinMandatoryUpdateVId(dto.getMinMandatoryUpdateVId());
        info.setMinOptionalUpdateVId(dto.getMinOptionalUpdateVId());
        info.setPrivilegeBinary(dto.getPrivilegeBinary());
        if (dto.getExpiredTime() != null) {
            info.setExpiredTime(dto.getExpiredTime());
        }
        info.setOfflineLevel(dto.getOfflineLevel());
        return info;
    }

    public int getMinOptionalUpdateVId() {
        return minOptionalUpdateVId;
    }

    public void setResourceFlag(int resourceFlag) {
        this.resourceFlag = resourceFlag;
    }

    public int getMinPlatCode() {
        return minPlatCode;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    public int getOfflineLevel() {
        return offlineLevel;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setSubpackageInfos(List<SubpackageInfo> subpackageInfos) {
        this.subpackageInfos = subpackageInfos;
    }

    public int getPrivilege() {
        return privilege;
    }

    public void setSupportGameSubProject(boolean supportGameSubProject) {
        this.supportGameSubProject = supportGameSubProject;
    }

    public String getPrivilegeBinary() {
        return privilegeBinary;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getResourceFlag() {
        return resourceFlag;
    }

    public void setUpdateTimestamp(long updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }

    public long getSize() {
        return size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public void setUrlsV2(List<String> urlsV2) {
        this.urlsV2 = urlsV2;
    }

    /**
     * Returns the named subpackage's size, or 0 when the name has no entry, so callers cannot tell
     * an absent subpackage from one of size 0.
     */
    public long getSubPackageSize(String name) {
        return gameSubInfoMap.containsKey(name) ? gameSubInfoMap.get(name).getSize() : 0;
    }

    public void setVId(long vId) {
        this.vId = vId;
    }

    /**
     * Returns null when the name has no entry in gameSubInfoMap.
     */
    public String getSubHeaderMd5(String name) {
        return gameSubInfoMap.containsKey(name) ? gameSubInfoMap.get(name).getHeaderMd5() : null;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public List<SubpackageInfo> getSubpackageInfos() {
        return subpackageInfos;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getTag() {
        return tag;
    }

    public long getUpdateTimestamp() {
        return updateTimestamp;
    }

    public List<String> getUrlsV2() {
        return urlsV2;
    }

    public long getVId() {
        return vId;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * True only when the map is non-null and holds at least one entry.
     */
    public boolean hasGameSubInfo() {
        return gameSubInfoMap != null && gameSubInfoMap.size() > 0;
    }

    public boolean isSupportGameSubProject() {
        return supportGameSubProject;
    }

    public void setAdAppId(String adAppId) {
        this.adAppId = adAppId;
    }

    public void setAdBoxId(String adBoxId) {
        this.adBoxId = adBoxId;
    }

    /**
     * True only for state -6; like the other status predicates it reads getStatus, so its answer
     * follows setState.
     */
    @Override
    public boolean isInstalled() {
        return -6 == getStatus();
    }

    public void setAdExitPosId(String adExitPosId) {
        this.adExitPosId = adExitPosId;
    }

    /**
     * True only when state is -5.
     */
    @Override
    public boolean isDownloaded() {
        return -5 == getStatus();
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    /**
     * True only when state is -7.
     */
    @Override
    public boolean isReady() {
        return -7 == getStatus();
    }

    public void setAppGameType(int appGameType) {
        this.appGameType = appGameType;
    }


    public void setAppOrientation(String appOrientation) {
        this.appOrientation = appOrientation;
    }

    public String getAdAppId() {
        return adAppId;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getAdBoxId() {
        return adBoxId;
    }

    public void setCategory(Long category) {
        this.category = category;
    }

    public String getAdExitPosId() {
        return adExitPosId;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public int getStatus() {
        return state;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public int getAppGameType() {
        return appGameType;
    }

    public void setGameFirstFramePic(String gameFirstFramePic) {
        this.gameFirstFramePic = gameFirstFramePic;
    }

    /**
     * Hands the whole record to AppAvailability, which makes the decision.
     */
    @Override
    public boolean isAvailable() {
        return AppAvailability.isAvailable(this);
    }

    /**
     * True when a nonzero minPlatCode exceeds 1215: 1216 gives true, while 1215 and 0 both give
     * false.
     */
    @Override
    public boolean isIncompatible() {
        return minPlatCode != 0 && minPlatCode > 1215;
    }

    /**
     * Needs a non-empty package name and a positive id and vId; a default or null-DTO result fails
     * this, and id 5 with vId 0 also gives false.
     */
    @Override
    public boolean isInfoValid() {
        return !TextUtils.isEmpty(getPkgName()) && getId() > 0 && getVId() > 0;
    }

    /**
     * The state of this information as the splash ad statistics record it.
     */
    public String getStatInfo() {
        // With state 2, vId 15 and no ad position this returns "state=2,vId=15,adPosId=null".
        return "state=" + state + ",vId=" + vId + ",adPosId=" + adPosId;
    }

    @Override
    public boolean isOffline() {
        // True only when state is -1.
        return -1 == getStatus();
    }

    @Override
    public boolean isUpdate() {
        // True only when state is 2.
        return 2 == getStatus();
    }

    public String getAppOrientation() {
        return appOrientation;
    }

    public void setGamePluginInfo(PluginInfo pluginInfo) {
        this.gamePluginInfo = pluginInfo;
    }

    public int getAppType() {
        return appType;
    }

    public void setGameSubInfoMap(Map<String, GameSubInfo> gameSubInfoMap) {
        this.gameSubInfoMap = gameSubInfoMap;
    }

    public Long getCategory() {
        return category;
    }

    public void setHeaderMd5(String headerMd5) {
        this.headerMd5 = headerMd5;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGameFirstFramePic() {
        return gameFirstFramePic;
    }

    public void setJumpControl(int jumpControl) {
        this.jumpControl = jumpControl;
    }

    public PluginInfo getGamePluginInfo() {
        return gamePluginInfo;
    }

    public void setJumpPopControl(int jumpPopControl) {
        this.jumpPopControl = jumpPopControl;
    }

    /**
     * Returns the stored GameSubInfo object itself, so changes made through it show up in this
     * record.
     */
    public GameSubInfo getSubInfo(String name) {
        return gameSubInfoMap.containsKey(name) ? gameSubInfoMap.get(name) : null;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public Map<String, GameSubInfo> getGameSubInfoMap() {
        return gameSubInfoMap;
    }

    public void setMenubarForceShow(int menubarForceShow) {
        this.menubarForceShow = menubarForceShow;
    }

    public String getHeaderMd5() {
        return headerMd5;
    }

    public void setMinMandatoryUpdateVId(int minMandatoryUpdateVId) {
        this.minMandatoryUpdateVId = minMandatoryUpdateVId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setMinOptionalUpdateVId(int minOptionalUpdateVId) {
        this.minOptionalUpdateVId = minOptionalUpdateVId;
    }

    @Override
    public String toString() {
        // Prints every field; gameSubInfoMap entries print through GameSubInfo.toString.
        return "RemoteAppInfo{" +
                "url='" + url + '\'' +
                "downloadUrl='" + downloadUrl + '\'' +
                ", md5='" + md5 + '\'' +
                ", headerMd5='" + headerMd5 + '\'' +
                ", vId=" + vId +
                ", versionName='" + versionName + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", pkg='" + pkgName + '\'' +
                ", id=" + id +
                ", state=" + state +
                ", size=" + size +
                ", privilege=" + privilege +
                ", jumpControl=" + jumpControl +
                ", jumpPopControl=" + jumpPopControl +
                ", tag='" + tag + '\'' +
                ", updateTimestamp=" + updateTimestamp +
                ", appType=" + appType +
                ", name='" + name + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", minPlatCode=" + minPlatCode +
                ", category=" + category +
                ", adPosId='" + adPosId + '\'' +
                ", adExitPosId='" + adExitPosId + '\'' +
                ", snapshotUrl='" + snapshotUrl + '\'' +
                ", mResourceFlag=" + resourceFlag +
                ", adBoxId='" + adBoxId + '\'' +
                ", appOrientation='" + appOrientation + '\'' +
                ", appGameType=" + appGameType +
                ", gameSubInfoMap=" + gameSubInfoMap +
                ", mSubpackageInfos=" + subpackageInfos +
                ", supportGameSubProject=" + supportGameSubProject +
                ", gamePluginInfo=" + gamePluginInfo +
                ", menubarForceShow=" + menubarForceShow +
                ", adAppId=" + adAppId +
                ", gameFirstFramePic=" + gameFirstFramePic +
                ", minMandatoryUpdateVId=" + minMandatoryUpdateVId +
                ", minOptionalUpdateVId=" + minOptionalUpdateVId +
                ", urlsV2=" + urlsV2 +
                ", offlineLevel=" + offlineLevel +
                ", expiredTime=" + expiredTime +
                '}';
    }

    public long getId() {
        return id;
    }

    public void setMinPlatCode(int minPlatCode) {
        this.minPlatCode = minPlatCode;
    }

    public int getJumpControl() {
        return jumpControl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getJumpPopControl() {
        return jumpPopControl;
    }

    public void setOfflineLevel(int offlineLevel) {
        this.offlineLevel = offlineLevel;
    }

    public String getMd5() {
        return md5;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getMenubarForceShow() {
        return menubarForceShow;
    }

    public void setPrivilege(int privilege) {
        this.privilege = privilege;
    }

    public int getMinMandatoryUpdateVId() {
        return minMandatoryUpdateVId;
    }

    public void setPrivilegeBinary(String privilegeBinary) {
        this.privilegeBinary = privilegeBinary;
    }

    /**
     * Per-subpackage download data that buildSubInfoMap builds from one type-3 widget; its fields
     * are public and mutable.
     */
    public static class GameSubInfo {
        public String url;
        public long size;
        public String md5;
        public String headerMd5;
        public List<String> urlsV2;

        /**
         * The parameter order differs from the field order, with urlsV2 second and size third,
         * matching how buildSubInfoMap passes them.
         */
        public GameSubInfo(String url, List<String> urlsV2, long size, String md5, String headerMd5) {
            this.url = url;
            this.size = size;
            this.md5 = md5;
            this.headerMd5 = headerMd5;
            this.urlsV2 = urlsV2;
        }

        public String getHeaderMd5() {
            return headerMd5;
        }

        public String getMd5() {
            return md5;
        }

        public long getSize() {
            return size;
        }

        /**
         * Returns the single url field, not the urlsV2 list.
         */
        public String getUrl2() {
            return url;
        }

        public List<String> getUrlsV2() {
            return urlsV2;
        }

        @Override
        public String toString() {
            return "GameSubInfo{" +
                    "url='" + url + '\'' +
                    ", size=" + size +
                    ", md5='" + md5 + '\'' +
                    ", headMd5='" + headerMd5 + '\'' +
                    ", urlsV2=" + urlsV2 +
                    '}';
        }
    }
}
