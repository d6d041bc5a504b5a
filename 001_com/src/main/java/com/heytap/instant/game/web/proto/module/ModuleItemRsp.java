/*
 * Describes one tab module sent to the client. It holds identity and targeting fields (id,
 * channel, version), display fields (name, sort, light and dark icons and their Json variants), a
 * time window (startTime, endTime), flags such as searchBar, and the list of ModulePageRsp pages
 * under the tab. ModuleRsp carries a list of these objects, and every field is read and written
 * only through plain getters and setters. Each @Tag gives the protostuff field number, while
 * @ApiModelProperty only feeds the Swagger API description. Existing clients decode by these
 * numbers, so they must stay unique and fixed.
 */
package com.heytap.instant.game.web.proto.module;

import io.protostuff.Tag;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * tab对象
 */
@ApiModel("ModuleItemRsp(模块)")
public class ModuleItemRsp {
  // 模块id
  @ApiModelProperty(value = "模块id", example = "1")
  @Tag(1)
  private Integer id;

  // 渠道
  @ApiModelProperty(value = "渠道", example = "2701")
  @Tag(2)
  private Integer channel;

  // 版本
  @ApiModelProperty(value = "版本", example = "1708")
  @Tag(3)
  private Integer version;

  // 模块名称
  @ApiModelProperty(value = "模块名称", example = "热门")
  @Tag(4)
  private String moduleName;

  // 排序
  @ApiModelProperty(value = "排序", example = "1")
  @Tag(5)
  private Integer sort;

  // 出现方式
  @ApiModelProperty(value = "出现方式", example = "1-\u4e0b\u6ed1\ufffd?2-\u5e38\u9a7b")
  @Tag(6)
  private Integer tabType;

  /**
   * Plain String with no format check: whatever the setter receives is sent as is.
   */
  @ApiModelProperty(value = "icon-\u672a\u70b9\ufffd?", example = "http://********")
  @Tag(7)
  private String icon;

  // icon-点击
  @ApiModelProperty(value = "icon-点击", example = "http://********")
  @Tag(8)
  private String iconPress;

  /**
   * darkIcon and darkIconPress mirror icon and iconPress for the dark theme. All four are set
   * independently, and none falls back to another in this class.
   */
  @ApiModelProperty(value = "\u6697\u8272icon-\u672a\u70b9\ufffd?", example = "http://********")
  @Tag(9)
  private String darkIcon;

  @ApiModelProperty(value = "\u6697\u8272icon-\u672a\u70b9\ufffd?", example = "http://********")
  @Tag(10)
  private String darkIconPress;

  /**
   * Boxed Integer, so it is null when never set, which is distinct from any numeric state value a
   * receiver may expect.
   */
  @ApiModelProperty(value = "\u72b6\ufffd??", example = "0\uff1a\u65e0\u6548\uff0c1\uff1a\u6709\ufffd?")
  @Tag(11)
  private Integer state;

  // 模块页面
  @ApiModelProperty(value = "模块页面", example = "object")
  @Tag(12)
  private List<ModulePageRsp> modulePageRsps;

  /**
   * The four *Json fields (tags 13 to 16) parallel the four plain icon fields one for one. The
   * class keeps each pair separate and never derives one from the other.
   */
  @ApiModelProperty(value = "\u52a8\ufffd??-\u672a\u70b9\ufffd?", example = "http://********")
  @Tag(13)
  private String iconJson;

  @ApiModelProperty(value = "\u52a8\ufffd??-\u70b9\u51fb", example = "http://********")
  @Tag(14)
  private String iconPressJson;

  @ApiModelProperty(value = "\u6697\u8272\u52a8\ufffd??-\u672a\u70b9\ufffd?", example = "http://********")
  @Tag(15)
  private String darkIconJson;

  @ApiModelProperty(value = "\u6697\u8272\u52a8\ufffd??-\u70b9\u51fb", example = "http://********")
  @Tag(16)
  private String darkIconPressJson;

  /**
   * startTime and endTime are stored as given. The class does not check that startTime comes
   * before endTime, and either may be null.
   */
  @ApiModelProperty(value = "\u52a8\ufffd?\ufffdicon\u751f\u6548\u65f6\u95f4", example = "http://********")
  @Tag(17)
  private Long startTime;

  @ApiModelProperty(value = "\u52a8\ufffd?\ufffdicon\u5931\u6548\u65f6\u95f4", example = "http://********")
  @Tag(18)
  private Long endTime;

  // 滑动动效
  @ApiModelProperty(value = "滑动动效", example = "")
  @Tag(23)
  private String iconSlideJson;
  /**
   * Tags 23 and 24 sit before tag 19 in the source. Protostuff identifies fields by tag value, not
   * by position, so moving a declaration leaves the encoding unchanged, but changing a number does
   * not.
   */
  @ApiModelProperty(value = "暗色滑动动效", example = "")
  @Tag(24)
  private String darkIconSlideJson;

  // 是否有搜索框
  @ApiModelProperty(value = "是否有搜索框", example = "false-\u65e0\uff1btrue-\ufffd?")
  @Tag(19)
  private boolean searchBar;

  /**
   * Kept as a String, so the value is carried as text and a receiver should not assume it parses
   * as a number.
   */
  @ApiModelProperty(value = "\u5b9e\u9a8c\u7ec4id\uff0c\u57cb\ufffd?", example = "666666")
  @Tag(20)
  private String expItemId;

  /**
   * Integer with no range check here, so it can be null or any value regardless of how many pages
   * modulePageRsps holds.
   */
  @ApiModelProperty(value = "\u9996\u6b21\u5c55\u793atab\u7684\u7d22\ufffd?", example = "0")
  @Tag(21)
  private Integer firstShowIndex;

  // 模块类型
  @ApiModelProperty(value = "\u6a21\u5757\u7c7b\u578b\ufffd?1 \u70ed\u95e8\ufffd?2 \u6392\u884c\ufffd?3 \u89c6\u9891\ufffd?4 \u5206\u7c7b\ufffd?5 \u798f\u5229\ufffd?6 \u6211\u7684", example = "0")
  @Tag(22)
  private Integer moduleType;


  /**
   * Lists every field, including searchBar as true or false, and prints the nested pages through
   * ModulePageRsp.toString. A long page list therefore makes a long string.
   */
  @Override
  public String toString() {
    return "ModuleItemRsp{"
        + "id=" + id
        + ", channel=" + channel
        + ", version=" + version
        + ", moduleName='" + moduleName + '\''
        + ", sort=" + sort
        + ", tabType=" + tabType
        + ", icon='" + icon + '\''
        + ", iconPress='" + iconPress + '\''
        + ", darkIcon='" + darkIcon + '\''
        + ", darkIconPress='" + darkIconPress + '\''
        + ", state=" + state
        + ", modulePageRsps=" + modulePageRsps
        + ", iconJson='" + iconJson + '\''
        + ", iconPressJson='" + iconPressJson + '\''
        + ", darkIconJson='" + darkIconJson + '\''
        + ", darkIconPressJson='" + darkIconPressJson + '\''
        + ", startTime=" + startTime
        + ", endTime=" + endTime
        + ", searchBar=" + searchBar
        + ", expItemId='" + expItemId + '\''
        + ", firstShowIndex=" + firstShowIndex
        + ", moduleType=" + moduleType
        + ", iconSlideJson='" + iconSlideJson + '\''
        + ", darkIconSlideJson='" + darkIconSlideJson + '\''
        + '}';
  }

  public Integer getChannel() {
    return channel;
  }

  public String getDarkIcon() {
    return darkIcon;
  }

  public String getDarkIconJson() {
    return darkIconJson;
  }

  public String getDarkIconPress() {
    return darkIconPress;
  }

  public String getDarkIconPressJson() {
    return darkIconPressJson;
  }

  public String getDarkIconSlideJson() {
    return darkIconSlideJson;
  }

  public Long getEndTime() {
    return endTime;
  }

  public String getExpItemId() {
    return expItemId;
  }

  public Integer getFirstShowIndex() {
    return firstShowIndex;
  }

  public String getIcon() {
    return icon;
  }

  public String getIconJson() {
    return iconJson;
  }

  public String getIconPress() {
    return iconPress;
  }

  public String getIconPressJson() {
    return iconPressJson;
  }

  public String getIconSlideJson() {
    return iconSlideJson;
  }

  public Integer getId() {
    return id;
  }

  public String getModuleName() {
    return moduleName;
  }

  /**
   * Returns the stored list itself, not a copy, so edits made by the caller change this module's
   * pages.
   */
  public List<ModulePageRsp> getModulePageRsps() {
    return modulePageRsps;
  }

  public Integer getModuleType() {
    return moduleType;
  }

  public Integer getSort() {
    return sort;
  }

  public Long getStartTime() {
    return startTime;
  }

  public Integer getState() {
    return state;
  }

  public Integer getTabType() {
    return tabType;
  }

  public Integer getVersion() {
    return version;
  }

  /**
   * Primitive boolean that defaults to false when never set, so an unset value cannot be told
   * apart from an explicit false.
   */
  public boolean isSearchBar() {
    return searchBar;
  }

  public void setChannel(Integer channel) {
    this.channel = channel;
  }

  public void setDarkIcon(String darkIcon) {
    this.darkIcon = darkIcon;
  }

  public void setDarkIconJson(String darkIconJson) {
    this.darkIconJson = darkIconJson;
  }

  public void setDarkIconPress(String darkIconPress) {
    this.darkIconPress = darkIconPress;
  }

  public void setDarkIconPressJson(String darkIconPressJson) {
    this.darkIconPressJson = darkIconPressJson;
  }

  public void setDarkIconSlideJson(String darkIconSlideJson) {
    this.darkIconSlideJson = darkIconSlideJson;
  }

  public void setEndTime(Long endTime) {
    this.endTime = endTime;
  }

  public void setExpItemId(String expItemId) {
    this.expItemId = expItemId;
  }

  public void setFirstShowIndex(Integer firstShowIndex) {
    this.firstShowIndex = firstShowIndex;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public void setIconJson(String iconJson) {
    this.iconJson = iconJson;
  }

  public void setIconPress(String iconPress) {
    this.iconPress = iconPress;
  }

  public void setIconPressJson(String iconPressJson) {
    this.iconPressJson = iconPressJson;
  }

  public void setIconSlideJson(String iconSlideJson) {
    this.iconSlideJson = iconSlideJson;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public void setModuleName(String moduleName) {
    this.moduleName = moduleName;
  }

  /**
   * Keeps the caller's list reference, so later changes to that list show through here.
   */
  public void setModulePageRsps(List<ModulePageRsp> modulePageRsps) {
    this.modulePageRsps = modulePageRsps;
  }

  public void setModuleType(Integer moduleType) {
    this.moduleType = moduleType;
  }

  public void setSearchBar(boolean searchBar) {
    this.searchBar = searchBar;
  }

  public void setSort(Integer sort) {
    this.sort = sort;
  }

  public void setStartTime(Long startTime) {
    this.startTime = startTime;
  }

  public void setState(Integer state) {
    this.state = state;
  }

  public void setTabType(Integer tabType) {
    this.tabType = tabType;
  }

  public void setVersion(Integer version) {
    this.version = version;
  }
}
