/*
 * Holds one instant app or game record, decoded by Jackson from snake_case JSON. Each public field
 * is mapped to its JSON key by @JsonProperty. @JsonIgnoreProperties(ignoreUnknown = true) makes
 * deserialization skip keys with no matching field instead of failing. The getters and setters
 * only read and write the fields, and toString prints every field.
 */
package app.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

@JsonIgnoreProperties(
   ignoreUnknown = true
)
public class InstantMessageInfo {
   /**
    * Field names are camelCase while the annotations give the JSON keys. Renaming a field keeps
    * the mapping, but changing an annotation value changes which key is read.
    */
   @JsonProperty("app_name")
   public String appName;
   /**
    * A primitive long, so when instant_id is missing the field stays 0 and 0 cannot be told apart
    * from an absent ID; the same holds for version_id and dev_id.
    */
   @JsonProperty("instant_id")
   public long instantId;
   @JsonProperty("version_id")
   public long versionId;
   @JsonProperty("pkg_name")
   public String pkgName;
   /**
    * Held as text, not a boolean, so callers compare the string themselves; a missing key leaves
    * null.
    */
   @JsonProperty("is_freeze")
   public String isFreeze;
   /**
    * Primitive int; a missing version_code reads as 0.
    */
   @JsonProperty("version_code")
   public int versionCode;
   @JsonProperty("version_name")
   public String versionName;
   @JsonProperty("company_name")
   public String companyName;
   @JsonProperty("dev_id")
   public long devId;
   @JsonProperty("game_method")
   public String gameMethod;
   /**
    * The category IDs are boxed Long, so a missing or null key leaves null rather than 0. Unboxing
    * a getter's result without a check throws NullPointerException.
    */
   @JsonProperty("second_category_id")
   public Long secondCategoryId;
   @JsonProperty("third_category_id")
   public Long thirdCategoryId;
   @JsonProperty("filter_category_id")
   public Long filterCategoryId;
   /**
    * Boxed, like state, so null marks a missing play_type.
    */
   @JsonProperty("play_type")
   public Integer playType;
   /**
    * An int flag rather than a boolean; a missing is_shop reads as 0.
    */
   @JsonProperty("is_shop")
   public int isShop;
   @JsonProperty("version_type")
   public String versionType;
   /**
    * Likewise an int flag, 0 when support_subpackage is missing.
    */
   @JsonProperty("support_subpackage")
   public int supportSubpackage;
   @JsonProperty("online_type")
   public String onlineType;
   /**
    * Decoded by Jackson's default Date handling, which accepts a number of epoch milliseconds or a
    * standard date string. Left null when create_time is missing; the same applies to update_time.
    */
   @JsonProperty("create_time")
   public Date createTime;
   @JsonProperty("update_time")
   public Date updateTime;
   /**
    * Boxed Integer, so an absent state stays null.
    */
   @JsonProperty("state")
   public Integer state;
   @JsonProperty("audit_status")
   public String auditStatus;
   /**
    * Primitive int, 0 when min_plat_code is missing.
    */
   @JsonProperty("min_plat_code")
   public int minPlatCode;
   @JsonProperty("icon_url")
   public String iconUrl;
   @JsonProperty("pic_url")
   public String picUrl;
   /**
    * url, iconUrl and picUrl are plain strings; nothing here parses or checks them.
    */
   @JsonProperty("url")
   public String url;
   @JsonProperty("detail_desc")
   public String detailDesc;
   @JsonProperty("update_desc")
   public String updateDesc;
   @JsonProperty("game_load_guide")
   public String gameLoadGuide;
   @JsonProperty("test_desc")
   public String testDesc;
   @JsonProperty("oneword_desc")
   public String onewordDesc;
   /**
    * The three contact fields are stored as given, and toString includes all of them, so logging
    * the object writes them out.
    */
   @JsonProperty("player_customer_email")
   public String playerCustomerEmail;
   @JsonProperty("player_customer_phone")
   public String playerCustomerPhone;
   @JsonProperty("player_customer_qq")
   public String playerCustomerQq;
   @JsonProperty("game_first_frame_pic")
   public String gameFirstFramePic;

   /**
    * Each getter returns its field unchanged, so object and boxed fields that were never set come
    * back as null.
    */
   public String getTestDesc() {
      return this.testDesc;
   }

   public Long getThirdCategoryId() {
      return this.thirdCategoryId;
   }

   public String getUpdateDesc() {
      return this.updateDesc;
   }

   /**
    * Returns the stored Date object itself, not a copy, so a caller that modifies it modifies this
    * record; getCreateTime does the same.
    */
   public Date getUpdateTime() {
      return this.updateTime;
   }

   public String getUrl() {
      return this.url;
   }

   public int getVersionCode() {
      return this.versionCode;
   }

   public String getVersionName() {
      return this.versionName;
   }

   public String getVersionType() {
      return this.versionType;
   }

   public int getSupportSubpackage() {
      return this.supportSubpackage;
   }

   /**
    * Setters assign without validation, so null or any other value is accepted.
    */
   public void setAppName(String appName) {
      this.appName = appName;
   }

   public void setAuditStatus(String auditStatus) {
      this.auditStatus = auditStatus;
   }

   public void setCompanyName(String companyName) {
      this.companyName = companyName;
   }

   public void setCreateTime(Date createTime) {
      this.createTime = createTime;
   }

   public void setDetailDesc(String detailDesc) {
      this.detailDesc = detailDesc;
   }

   public void setDevId(long devId) {
      this.devId = devId;
   }

   public void setFilterCategoryId(Long filterCategoryId) {
      this.filterCategoryId = filterCategoryId;
   }

   public void setGameFirstFramePic(String gameFirstFramePic) {
      this.gameFirstFramePic = gameFirstFramePic;
   }

   public void setGameLoadGuide(String gameLoadGuide) {
      this.gameLoadGuide = gameLoadGuide;
   }

   public void setGameMethod(String gameMethod) {
      this.gameMethod = gameMethod;
   }

   /**
    * The parameter name differs from the field, but the value goes into playType, the property
    * mapped to play_type.
    */
   public void setPlayType(Integer gamesLobbyPlayType) {
      this.playType = gamesLobbyPlayType;
   }

   public void setIconUrl(String iconUrl) {
      this.iconUrl = iconUrl;
   }

   /**
    * Takes a primitive long, so this ID cannot be set to null, unlike the boxed category IDs.
    */
   public void setInstantId(long instantId) {
      this.instantId = instantId;
   }

   public void setVersionId(long versionId) {
      this.versionId = versionId;
   }

   public void setIsFreeze(String isFreeze) {
      this.isFreeze = isFreeze;
   }

   public void setIsShop(int isShop) {
      this.isShop = isShop;
   }

   public void setMinPlatCode(int minPlatCode) {
      this.minPlatCode = minPlatCode;
   }

   public String getAppName() {
      return this.appName;
   }

   public void setOnewordDesc(String onewordDesc) {
      this.onewordDesc = onewordDesc;
   }

   public String getAuditStatus() {
      return this.auditStatus;
   }

   public void setOnlineType(String onlineType) {
      this.onlineType = onlineType;
   }

   public String getCompanyName() {
      return this.companyName;
   }

   public void setPicUrl(String picUrl) {
      this.picUrl = picUrl;
   }

   public Date getCreateTime() {
      return this.createTime;
   }

   public void setPkgName(String pkgName) {
      this.pkgName = pkgName;
   }

   public String getDetailDesc() {
      return this.detailDesc;
   }

   public void setPlayerCustomerEmail(String playerCustomerEmail) {
      this.playerCustomerEmail = playerCustomerEmail;
   }

   public long getDevId() {
      return this.devId;
   }

   public void setPlayerCustomerPhone(String playerCustomerPhone) {
      this.playerCustomerPhone = playerCustomerPhone;
   }

   public Long getFilterCategoryId() {
      return this.filterCategoryId;
   }

   public void setPlayerCustomerQq(String playerCustomerQq) {
      this.playerCustomerQq = playerCustomerQq;
   }

   public String getGameFirstFramePic() {
      return this.gameFirstFramePic;
   }

   public void setSecondCategoryId(Long secondCategoryId) {
      this.secondCategoryId = secondCategoryId;
   }

   public String getGameLoadGuide() {
      return this.gameLoadGuide;
   }

   public void setState(Integer state) {
      this.state = state;
   }

   public String getGameMethod() {
      return this.gameMethod;
   }

   public void setSupportSubpackage(int supportSubpackage) {
      this.supportSubpackage = supportSubpackage;
   }

   public Integer getPlayType() {
      return this.playType;
   }

   public void setTestDesc(String testDesc) {
      this.testDesc = testDesc;
   }

   public String getIconUrl() {
      return this.iconUrl;
   }

   public void setThirdCategoryId(Long thirdCategoryId) {
      this.thirdCategoryId = thirdCategoryId;
   }

   public long getInstantId() {
      return this.instantId;
   }

   public void setUpdateDesc(String updateDesc) {
      this.updateDesc = updateDesc;
   }

   public long getVersionId() {
      return this.versionId;
   }

   public void setUpdateTime(Date updateTime) {
      this.updateTime = updateTime;
   }

   /**
    * Returns the raw text; no conversion to boolean is done here.
    */
   public String getIsFreeze() {
      return this.isFreeze;
   }

   public void setUrl(String url) {
      this.url = url;
   }

   public int getIsShop() {
      return this.isShop;
   }

   public void setVersionCode(int versionCode) {
      this.versionCode = versionCode;
   }

   public int getMinPlatCode() {
      return this.minPlatCode;
   }

   public void setVersionName(String versionName) {
      this.versionName = versionName;
   }

   public String getOnewordDesc() {
      return this.onewordDesc;
   }

   public void setVersionType(String versionType) {
      this.versionType = versionType;
   }

   public String getOnlineType() {
      return this.onlineType;
   }

   public String getPicUrl() {
      return this.picUrl;
   }

   @Override
   public String toString() {
      // Labels versionId as instantVid and playType as gamesLobbyPlayType, so log output for those
      // two uses neither the field names nor the JSON keys. Dates print through Date.toString, and
      // null fields print as null.
      return "InstantMessageInfo{appName='" + this.appName + '\'' + ", instantId=" + this.instantId + ", instantVid=" + this.versionId + ", pkgName='" + this.pkgName + '\'' + ", isFreeze='" + this.isFreeze + '\'' + ", versionCode=" + this.versionCode + ", versionName='" + this.versionName + '\'' + ", companyName='" + this.companyName + '\'' + ", devId=" + this.devId + ", gameMethod='" + this.gameMethod + '\'' + ", secondCategoryId=" + this.secondCategoryId + ", thirdCategoryId=" + this.thirdCategoryId + ", filterCategoryId=" + this.filterCategoryId + ", gamesLobbyPlayType=" + this.playType + ", isShop=" + this.isShop + ", versionType='" + this.versionType + '\'' + ", supportSubpackage=" + this.supportSubpackage + ", onlineType='" + this.onlineType + '\'' + ", createTime=" + this.createTime + ", updateTime=" + this.updateTime + ", state=" + this.state + ", auditStatus='" + this.auditStatus + '\'' + ", minPlatCode=" + this.minPlatCode + ", iconUrl='" + this.iconUrl + '\'' + ", picUrl='" + this.picUrl + '\'' + ", url='" + this.url + '\'' + ", detailDesc='" + this.detailDesc + '\'' + ", updateDesc='" + this.updateDesc + '\'' + ", gameLoadGuide='" + this.gameLoadGuide + '\'' + ", testDesc='" + this.testDesc + '\'' + ", onewordDesc='" + this.onewordDesc + '\'' + ", playerCustomerEmail='" + this.playerCustomerEmail + '\'' + ", playerCustomerPhone='" + this.playerCustomerPhone + '\'' + ", playerCustomerQq='" + this.playerCustomerQq + '\'' + ", gameFirstFramePic='" + this.gameFirstFramePic + '\'' + '}';
   }

   public String getPkgName() {
      return this.pkgName;
   }

   public String getPlayerCustomerEmail() {
      return this.playerCustomerEmail;
   }

   public String getPlayerCustomerPhone() {
      return this.playerCustomerPhone;
   }

   public String getPlayerCustomerQq() {
      return this.playerCustomerQq;
   }

   public Long getSecondCategoryId() {
      return this.secondCategoryId;
   }

   public Integer getState() {
      return this.state;
   }
}
