/*
 * Holds one game's remote distribution record as plain fields with getters and setters: package,
 * ids, version, download addresses, checksums, status code, display and ad fields, and
 * per-resource widget entries. fromStatusDto is the entry point. It copies an InstantStatusDto
 * into a new instance, turns nullable server values into defaults, packs the ad rating into a JSON
 * string, and keeps only type 3 widgets in gameSubInfoMap. The IRemoteInfo checks then read that
 * state: isOffline and isUpdate test the status code, isInfoValid requires a package and positive
 * ids, and isIncompatible compares minPlatCode with the host platform version.
 */
package app.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.heytap.cdo.instant.jits.domain.dto.InstantStatusDto;
import com.heytap.cdo.instant.jits.domain.dto.widget.WidgetViewDto;
import com.nearme.instant.game.inter.BasePatformGameAbilityProvider;
import com.nearme.instant.game.model.GameSubpackageInfo;
import com.nearme.instant.game.model.PluginInfo;
import com.nearme.instant.game.rpk.info.inter.IRemoteInfo;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.play.log.QGLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RemoteGameInfo implements IRemoteInfo {
    /**
     * Log tag QGLog uses when fromStatusDto reports the processed extInfo or a failure to build
     * it.
     */
    public static final String TAG = "RemoteGameInfo";

    /**
     * Widget type codes; buildSubInfoMap tests only TYPE_THIRD and drops widgets of any other
     * type.
     */
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3; // 游戏子资源对应的 widget 类型
    public static final String KEY_INFO_MD5 = "infoMD5";
    public static final String KEY_WEBGL = "webgl";

    /**
     * Main download address, returned by getUrl for the IRemoteInfo interface; urlsV2 holds the
     * list of alternative addresses.
     */
    public String url;
    /**
     * Checksums copied from the DTO's md5 and header md5; this class stores them but never checks
     * them.
     */
    public String md5;
    public String headerMd5;
    /**
     * Version id; isInfoValid rejects the record unless both this and id are greater than zero.
     */
    public long vId;
    /**
     * Package name read through getPkg; isInfoValid rejects the record when it is null or empty.
     */
    public String pkg;
    public long id;
    /**
     * Server state code copied from getState: -1 and -5 make isOffline true, and 2 makes isUpdate
     * true. toString prints it under the label state.
     */
    public int status;
    public long size;
    /**
     * Copied from the DTO's getPrivlege value; no method in this class interprets it.
     */
    public int privilege;
    public int jumpControl;  // 表示是否需要控制跳转

    public int jumpPopControl; // 跳转是否需要弹窗

    public String tag;

    /**
     * fromStatusDto fills this from the device clock at conversion time, not from a server value.
     */
    public long updateTimestamp; // 更新时间戳

    public int appType;

    public String name;
    public String iconUrl;
    public int minPlatCode; // 兼容的最低宿主平台版本号，0 表示不限制
    public Long category; // 二级分类 id

    public String adPosId;
    public String snapshotUrl;
    /**
     * Copied only when the DTO's value is non-null, so it stays 0 otherwise; toString prints it as
     * mResourceFlag.
     */
    public int resourceFlag;
    public String adBoxId;
    public String appOrientation; //游戏横竖屏方向
    /**
     * fromStatusDto replaces this default only when the DTO's lobby play type is non-null.
     */
    public int appGameType = 1;// 游戏的游玩方式，默认 1
    public boolean supportSubpackage; // 是否支持分包
    /**
     * Starts as an empty list, but setSubpackages stores any list it is given, including null, and
     * fromStatusDto never sets it.
     */
    public List<GameSubpackageInfo> subpackages = new ArrayList<>(); // 分包信息
    public PluginInfo gamePluginInfo;
    /**
     * Set from the DTO's menubar adaptive value, with null mapped to 0.
     */
    public int menubarForceShow; // 是否强制显示菜单栏
    public String adAppId;

    public String gameFirstFramePic;// 快游戏启动首帧图片链接地址

    public int minMandatoryUpdateVId; // 强制更新的最低版本
    public int minOptionalUpdateVId; // 可忽略更新的最低版本

    public List<String> urlsV2; // 分发地址列表
    public String appIcp;
    /**
     * fromStatusDto sets 1 when the DTO carries no record state and otherwise copies the DTO's
     * value.
     */
    public int recordState;  //备案状态
    /**
     * Copied only when the DTO has a record state, with null mapped to 0; it stays 0 otherwise.
     */
    public int noNeedRecordType;
    public String infoMd5;
    public int webGl; //是否使用webgl
    public int subVersion;
    /**
     * fromStatusDto sets 1 when the DTO reports a sub-account mapping and 0 otherwise.
     */
    public int subAccount; //是否使用子账号解决方案 0 关闭 1开启
    public int ageLevel;
    public int updateFlag; // 是否静默更新标识
    /**
     * fromStatusDto stores a JSON object here with a single advertRating key that holds the buy
     * and nature experience ratings.
     */
    public String extInfo; // 扩展信息(目前保存广告评级)
    /**
     * Keyed by widget name. fromStatusDto replaces the initial empty map with one holding only
     * type 3 widgets, and setGameSubInfoMap may store null, which hasSubInfos allows for.
     */
    public Map<String, GameSubInfo> gameSubInfoMap = new HashMap<>();//游戏子资源信息

    /**
     * Leaves every field at its declared default; fromStatusDto or the setters fill them in
     * afterwards.
     */
    public RemoteGameInfo() {

    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setHeaderMd5(String headerMd5) {
        this.headerMd5 = headerMd5;
    }

    public void setVId(long vId) {
        this.vId = vId;
    }

    @Override
    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setPrivilege(int privilege) {
        this.privilege = privilege;
    }

    public void setJumpControl(int jumpControl) {
        this.jumpControl = jumpControl;
    }

    public void setJumpPopControl(int jumpPopControl) {
        this.jumpPopControl = jumpPopControl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUpdateTimestamp(long timestamp) {
        this.updateTimestamp = timestamp;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setMinPlatCode(int minPlatCode) {
        this.minPlatCode = minPlatCode;
    }

    public void setCategory(Long category) {
        this.category = category;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    public void setAdBoxId(String adBoxId) {
        this.adBoxId = adBoxId;
    }

    public void setAppOrientation(String appOrientation) {
        this.appOrientation = appOrientation;
    }

    public void setAppGameType(int appGameType) {
        this.appGameType = appGameType;
    }

    public void setMinMandatoryUpdateVId(int minMandatoryUpdateVId) {
        this.minMandatoryUpdateVId = minMandatoryUpdateVId;
    }

    public void setMinOptionalUpdateVId(int minOptionalUpdateVId) {
        this.minOptionalUpdateVId = minOptionalUpdateVId;
    }

    public void setUrlsV2(List<String> urlsV2) {
        this.urlsV2 = urlsV2;
    }

    public void setAppIcp(String appIcp) {
        this.appIcp = appIcp;
    }

    public void setRecordState(int recordState) {
        this.recordState = recordState;
    }

    public void setNoNeedRecordType(int noNeedRecordType) {
        this.noNeedRecordType = noNeedRecordType;
    }

    public void setInfoMd5(String infoMd5) {
        this.infoMd5 = infoMd5;
    }

    public void setWebGl(int webGl) {
        this.webGl = webGl;
    }

    public int getSubVersion() {
        return subVersion;
    }

    public void setSubAccount(int subAccount) {
        this.subAccount = subAccount;
    }

    public void setAgeLevel(int ageLevel) {
        this.ageLevel = ageLevel;
    }

    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setGameSubInfoMap(Map<String, GameSubInfo> gameSubInfoMap) {
        this.gameSubInfoMap = gameSubInfoMap;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public boolean isOffline() {
        // Reads the status through getStatus rather than the field, so an override of getStatus
        // changes both this check and isUpdate.
        return -1 == getStatus() || -5 == getStatus();
    }

    @Override
    public boolean isUpdate() {
        return 2 == getStatus();
    }

    @Override
    public boolean isInfoValid() {
        // TextUtils.isEmpty treats null and the empty string alike, so a missing package fails
        // validation before the ids are checked.
        if (TextUtils.isEmpty(getPkg())) {
            return false;
        }
        // Unset ids default to zero, so a record built from a null DTO fails this method.
        if (getId() <= 0 || getVId() <= 0) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isIncompatible() {
        // The provider is looked up by name on every call, and a missing provider makes the game
        // count as compatible.
        BasePatformGameAbilityProvider provider = (BasePatformGameAbilityProvider) GameProviderManager.getDefault()
                .getProvider("BasePatformGameAbilityProvider");
        int minPlatCode = this.minPlatCode;
        // Example: minPlatCode 1100 against platform version 1090 gives true. minPlatCode 0 gives
        // false whatever version the platform reports.
        return minPlatCode != 0 && provider != null && minPlatCode > provider.platformVersion();
    }

    @Override
    public String getPkg() {
        return pkg;
    }

    @Override
    public int getStatus() {
        return status;
    }

    public long getSize() {
        return size;
    }

    public int getPrivilege() {
        return privilege;
    }

    public int getJumpControl() {
        return jumpControl;
    }

    public int getJumpPopControl() {
        return jumpPopControl;
    }

    public String getMd5() {
        return md5;
    }

    public String getHeaderMd5() {
        return headerMd5;
    }

    public long getVId() {
        return vId;
    }

    public long getId() { return id; }
    public String getTag() {
        return tag;
    }
    public long getUpdateTimestamp() {
        return updateTimestamp;
    }

    public int getAppType() {
        return appType;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Long getCategory() {
        return category;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public String getAdAppId() {return adAppId;}

    public String getAdBoxId() {
        return adBoxId;
    }

    public String getAppOrientation() {
        return appOrientation;
    }

    public int getAppGameType() {
        return appGameType;
    }

    public String getGameFirstFramePic() { return gameFirstFramePic; }

    public int getResourceFlag() {
        return resourceFlag;
    }

    public void setResourceFlag(int resourceFlag) {
        this.resourceFlag = resourceFlag;
    }


    /**
     * Returns the int field boxed, so the result is never null despite the Integer type.
     */
    public Integer getUpdateFlag() {
        return updateFlag;
    }

    public int getMinMandatoryUpdateVId() {
        return minMandatoryUpdateVId;
    }

    public int getMinOptionalUpdateVId() {
        return minOptionalUpdateVId;
    }

    public List<String> getUrlsV2() {
        return urlsV2;
    }

    public String getAppIcp() {
        return appIcp;
    }

    public int getRecordState() {
        return recordState;
    }

    public int getNoNeedRecordType() {
        return noNeedRecordType;
    }

    public String getInfoMd5() {
        return infoMd5;
    }

    public boolean isSupportSubpackage() {
        return supportSubpackage;
    }

    public int getMinPlatCode() {
        return minPlatCode;
    }

    public int getSubAccount() {
        return subAccount;
    }

    public int getWebGl() {
        return webGl;
    }

    public int getAgeLevel() {
        return ageLevel;
    }

    public void setSupportSubpackage(boolean supportSubpackage) {
        this.supportSubpackage = supportSubpackage;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public int getMenubarForceShow() {
        return menubarForceShow;
    }

    public void setMenubarForceShow(int menubarForceShow) {
        this.menubarForceShow = menubarForceShow;
    }

    public void setAdAppId(String adAppId) {
        this.adAppId = adAppId;
    }

    public void setGameFirstFramePic(String gameFirstFramePic) {
        this.gameFirstFramePic = gameFirstFramePic;
    }

    public List<GameSubpackageInfo> getSubpackages() {
        return subpackages;
    }

    public void setSubpackages(List<GameSubpackageInfo> subpackages) {
        this.subpackages = subpackages;
    }

    public PluginInfo getGamePluginInfo() {
        return gamePluginInfo;
    }

    public void setGamePluginInfo(PluginInfo gamePluginInfo) {
        this.gamePluginInfo = gamePluginInfo;
    }

    /**
     * False when the map is null or empty, so callers can test this before using the sub-resource
     * lookups below.
     */
    public boolean hasSubInfos() {
        return gameSubInfoMap != null && gameSubInfoMap.size() > 0;
    }

    public Map<String, GameSubInfo> getGameSubInfoMap() {
        return gameSubInfoMap;
    }

    /**
     * Returns the size of the named sub-resource, or 0 when no entry has that key; expects
     * gameSubInfoMap to be non-null.
     */
    public long getSubSize(String key) {
        GameSubInfo subInfo = gameSubInfoMap.get(key);
        if (gameSubInfoMap.containsKey(key)) {
            return subInfo.getSize();
        }
        return 0;
    }

    /**
     * Returns the named sub-resource's main URL, or null when no entry has that key; expects
     * gameSubInfoMap to be non-null.
     */
    public String getSubUrl(String key) {
        GameSubInfo subInfo = gameSubInfoMap.get(key);
        if (gameSubInfoMap.containsKey(key)) {
            return subInfo.getUrl();
        }
        return null;
    }

    /**
     * Returns the entry for the key, or null when the key is absent; expects gameSubInfoMap to be
     * non-null.
     */
    public GameSubInfo getSubInfo(String key) {
        if (gameSubInfoMap.containsKey(key)) {
            return gameSubInfoMap.get(key);
        }
        return null;
    }

    /**
     * Builds a record from a status DTO. A null DTO yields a record with only constructor
     * defaults: appGameType 1 and an empty subpackage list and sub-info map. An exception inside
     * the outer try stops the remaining copies and only prints its stack trace; fields already
     * copied keep their values, and the method still returns the object.
     */
    public static RemoteGameInfo fromStatusDto(InstantStatusDto info) {
        RemoteGameInfo remoteInfo = new RemoteGameInfo();
        if (info != null) {
            remoteInfo.setUrl(info.getUrl());
            remoteInfo.setMd5(info.getMd5());
            remoteInfo.setHeaderMd5(info.getHeaderMd5());
            remoteInfo.setVId(info.getvId());
            remoteInfo.setPkg(info.getPkgName());
            remoteInfo.setId(info.getId());
            remoteInfo.setStatus(info.getState());
            remoteInfo.setSize(info.getSize());
            remoteInfo.setPrivilege(info.getPrivlege());
            remoteInfo.setTag(info.getTag());
            // Stamps the local clock, so two conversions of the same DTO differ in this field.
            remoteInfo.setUpdateTimestamp(System.currentTimeMillis());
            remoteInfo.setMenubarForceShow(info.getMenubarAdaptive() == null ? 0 : info.getMenubarAdaptive()); // null时赋默认值0

            remoteInfo.setUrlsV2(info.getDownloadUrls());
            remoteInfo.setName(info.getName());
            remoteInfo.setIconUrl(info.getIconUrl());
            // Null is stored as 0, which isIncompatible treats as no minimum.
            remoteInfo.setMinPlatCode(info.getMinPlatCode() == null ? 0 : info.getMinPlatCode());
            remoteInfo.setCategory(info.getSecondCategoryId());
            // Only type 3 widgets survive, each keyed by its widget name.
            remoteInfo.setGameSubInfoMap(buildSubInfoMap(info.getWidgetList()));
            remoteInfo.setAdPosId(info.getAdPosId());
            remoteInfo.setSnapshotUrl(info.getSnapshotUrl());
            remoteInfo.setSubAccount(info.isHasSubAccountMapping() ? 1 : 0);

            try {
                // A failure turning the rating map into JSON is only logged. extInfo then stays
                // null, and the remaining fields are still copied.
                HashMap<String, Object> extInfoMap = buildAdvertRatingMap(info);
                try {
                    JSONObject extInfoObj = new JSONObject(extInfoMap);
                    String processedExtInfo = extInfoObj.toString();

                    remoteInfo.setExtInfo(processedExtInfo);
                    QGLog.d(TAG, "Processed extInfo: " + processedExtInfo);
                } catch (Exception e) {
                    QGLog.e(TAG, "Error processing extInfo", e);
                }

                // Each nullable Integer below is copied only when present, so an absent value
                // keeps the field default: 0, or 1 for appGameType.
                if (info.getAgeLevel() != null) {
                    remoteInfo.setAgeLevel(info.getAgeLevel());
                }

                if (info.getWebgl() != null) {
                    remoteInfo.setWebGl(info.getWebgl());
                }

                if (info.getResourceFlag() != null)
                    remoteInfo.setResourceFlag(info.getResourceFlag());

                if (null != info.getAppType()) remoteInfo.setAppType(info.getAppType());

                if (null != info.getJumpControlFlag()) remoteInfo.setJumpControl(info.getJumpControlFlag());

                if (null != info.getJumpPopFlag()) remoteInfo.setJumpPopControl(info.getJumpPopFlag());

                if (null != info.getGamesLobbyPlayType()) {
                    remoteInfo.setAppGameType(info.getGamesLobbyPlayType());
                }

                // These string values are copied as they are, so null in the DTO gives null here.
                remoteInfo.setAdBoxId(info.getAdBoxId());
                remoteInfo.setAppOrientation(info.getOrientation());

                remoteInfo.setSupportSubpackage(info.isSupportSubpackage());
                // Plugins are parsed only from a non-empty string; otherwise gamePluginInfo stays
                // null.
                if (!TextUtils.isEmpty(info.getPlugins())) {
                    remoteInfo.setGamePluginInfo(PluginInfo.parse(info.getPlugins()));
                }
                remoteInfo.setAdAppId(info.getAdAppId());
                remoteInfo.setGameFirstFramePic(info.getGameFirstFramePic());
                remoteInfo.setMinMandatoryUpdateVId(info.getMinMandatoryUpdateVId());
                remoteInfo.setMinOptionalUpdateVId(info.getMinOptionalUpdateVId());
                remoteInfo.setInfoMd5(info.getInfoMd5());
                if (null != info.getUpdateFlag()) remoteInfo.setUpdateFlag(info.getUpdateFlag());

                // With a record state, the ICP text comes from getAppIcpNo and noNeedRecordType
                // defaults to 0. Without one, recordState is forced to 1 and the ICP text comes
                // from getAppIcp instead.
                if(null != info.getRecordState()){
                    remoteInfo.setAppIcp(info.getAppIcpNo());
                    remoteInfo.setRecordState(info.getRecordState());
                    remoteInfo.setNoNeedRecordType(null != info.getNoNeedRecordType() ? info.getNoNeedRecordType() : 0);
                }else {
                    remoteInfo.setRecordState(1);
                    remoteInfo.setAppIcp(info.getAppIcp());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return remoteInfo;

    }

    /**
     * Builds the nested map that fromStatusDto serializes into extInfo: advertRating maps to
     * buyExperienceRating and natureExperienceRating. Both keys are always present. They hold
     * empty strings when the DTO lacks ext info or an ad rating, and the DTO's values otherwise.
     * Expects a non-null DTO, since it calls getExtInfo directly.
     */
    @NonNull
    public static HashMap<String, Object> buildAdvertRatingMap(InstantStatusDto info) {
        HashMap<String, Object> extInfoMap = new HashMap<>();
        HashMap<String, String> advertRatingMap = new HashMap<>();
        String buyExperienceRating = "";
        String natureExperienceRating = "";
        if (info.getExtInfo() != null && info.getExtInfo().getAdvertRating() != null) {
            buyExperienceRating = info.getExtInfo().getAdvertRating().getBuyExperienceRating();
            natureExperienceRating = info.getExtInfo().getAdvertRating().getNatureExperienceRating();
        }
        advertRatingMap.put("buyExperienceRating", buyExperienceRating);
        advertRatingMap.put("natureExperienceRating", natureExperienceRating);
        extInfoMap.put("advertRating", advertRatingMap);
        return extInfoMap;
    }

    /**
     * Returns a new map, empty for a null list. Widgets whose type is not TYPE_THIRD are skipped.
     * When two widgets share a name, the later one replaces the earlier, as HashMap.put
     * overwrites. Each entry copies the widget's URL, download URL list, size, MD5 and header MD5.
     */
    public static HashMap<String, GameSubInfo> buildSubInfoMap(List<WidgetViewDto> widgetList) {
        HashMap<String, GameSubInfo> remoteWidgetList = new HashMap<>();
        if (widgetList != null) {
            for (WidgetViewDto viewDto : widgetList) {
                if (TYPE_THIRD == viewDto.getType()) {
                    remoteWidgetList.put(viewDto.getName(), new GameSubInfo(viewDto.getUrl(), viewDto.getDownloadUrls(), viewDto.getSize(), viewDto.getMd5(), viewDto.getHeaderMd5()));
                }
            }
        }
        return remoteWidgetList;
    }

    /**
     * Some labels differ from the field names: status prints as state, resourceFlag as
     * mResourceFlag and supportSubpackage as supportGameSubProject.
     */
    @Override
    public String toString() {
        return "RemoteGameInfo{" +
            "url='" + url + '\'' +
            ", md5='" + md5 + '\'' +
            ", headerMd5='" + headerMd5 + '\'' +
            ", vId=" + vId +
            ", pkg='" + pkg + '\'' +
            ", id=" + id +
            ", state=" + status +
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
            ", snapshotUrl='" + snapshotUrl + '\'' +
            ", mResourceFlag=" + resourceFlag +
            ", adBoxId='" + adBoxId + '\'' +
            ", appOrientation='" + appOrientation + '\'' +
            ", appGameType=" + appGameType +
            ", supportGameSubProject=" + supportSubpackage +
            ", gamePluginInfo=" + gamePluginInfo +
            ", menubarForceShow=" + menubarForceShow +
            ", adAppId=" + adAppId +
            ", gameFirstFramePic=" + gameFirstFramePic +
            ", minMandatoryUpdateVId=" + minMandatoryUpdateVId +
            ", minOptionalUpdateVId=" + minOptionalUpdateVId +
            ", urlsV2=" + urlsV2 +
            ", appIcp=" + appIcp +
            ", recordState=" + recordState +
            ", noNeedRecordType=" + noNeedRecordType +
            ", infoMd5=" + infoMd5 +
            ", webGl=" + webGl +
            ", subAccount=" + subAccount +
            ", ageLevel=" + ageLevel +
            ", updateFlag=" + updateFlag +
            ", extInfo=" + extInfo +
            ", gameSubInfoMap=" + gameSubInfoMap +
            '}';
    }

    /**
     * One downloadable sub-resource of a game, built by buildSubInfoMap from a type 3 widget and
     * populated by the constructor.
     */
    public static class GameSubInfo {
        public String url;
        public long size;
        public String md5;
        public String headMd5;
        public List<String> urlsV2; // 分发地址列表

        /**
         * The URL list is the second argument, before size, which differs from the field order.
         */
        public GameSubInfo(String url, List<String> urlsV2, long size, String md5, String headMd5) {
            this.url = url;
            this.size = size;
            this.md5 = md5;
            this.headMd5 = headMd5;
            this.urlsV2 = urlsV2;
        }

        public String getUrl() {
            return url;
        }

        public long getSize() {
            return size;
        }

        public String getMd5() {
            return md5;
        }

        public String getHeadMd5() {
            return headMd5;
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
                    ", headMd5='" + headMd5 + '\'' +
                    ", urlsV2=" + urlsV2 +
                    '}';
        }
    }
}
