/*
 * Describes one page inside a module tab. It holds its ids (pageId, actualPageId, extContentId),
 * name, sort, light and dark icons, a type and sub type, and behaviour flags (pullDownRefresh,
 * pageRefresh, preCache, bubbleType). It also holds an action string and the page's card content
 * as a PageDto of BaseCardDto. ModuleItemRsp carries a list of these objects, and this class only
 * stores and returns values through getters and setters. Each @Tag is the protostuff field number,
 * so tags 1 to 18 must stay unique and unchanged for encoded data to keep decoding.
 */
package com.heytap.instant.game.web.proto.module;

import com.heytap.instant.game.web.proto.card.BaseCardDto;
import com.heytap.instant.game.web.proto.card.PageDto;

import io.protostuff.Tag;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Name used only in the Swagger model description; it does not affect the protostuff encoding.
 */
@ApiModel("ModulePageRsp(模块页面)")
public class ModulePageRsp {
  // 页面id
  @ApiModelProperty(value = "pageId", example = "1")
  @Tag(1)
  private Integer pageId;

  // 页面名称
  @ApiModelProperty(value = "页面名称", example = "\u7cbe\ufffd??")
  @Tag(2)
  private String name;

  // 排序
  @ApiModelProperty(value = "排序", example = "1")
  @Tag(3)
  private Integer sort;

  /**
   * icon and iconPress are separate URL strings, and nothing here derives the pressed icon from
   * the plain one.
   */
  @ApiModelProperty(value = "icon-\u672a\u70b9\ufffd?", example = "http://********")
  @Tag(4)
  private String icon;

  // icon-点击
  @ApiModelProperty(value = "icon-点击", example = "http://********")
  @Tag(5)
  private String iconPress;

  /**
   * Dark-theme counterparts of icon and iconPress, set and read independently of them.
   */
  @ApiModelProperty(value = "\u6697\u8272icon-\u672a\u70b9\ufffd?", example = "http://********")
  @Tag(6)
  private String darkIcon;

  @ApiModelProperty(value = "\u6697\u8272icon-\u672a\u70b9\ufffd?", example = "http://********")
  @Tag(7)
  private String darkIconPress;

  // 页面类型
  @ApiModelProperty(value = "页面类型", example = "1-\u9759\ufffd?\ufffd\u9875\u9762\uff0c2-\u52a8\ufffd?\ufffd\u9875\ufffd?")
  @Tag(8)
  private Integer pageType;

  // 页面内容
  @ApiModelProperty(value = "页面内容", example = "object")
  @Tag(9)
  private PageDto<BaseCardDto> baseCardDto;

  /**
   * Separate from ModuleItemRsp's own expItemId. Each object carries its own value, and neither
   * class copies one into the other.
   */
  @ApiModelProperty(value = "\u5b9e\u9a8c\u7ec4id\uff0c\u57cb\ufffd?", example = "666666")
  @Tag(10)
  private String expItemId;

  // 是否支持下拉刷新           [false-不支持；true-支持]
  @ApiModelProperty(value = "是否支持下拉刷新", example = "false-不支持，true-支持")
  @Tag(11)
  private boolean pullDownRefresh;

  // 实际页面id
  @ApiModelProperty(value = "\u798f\u5229\u9801\u9762-\u7ed1\u5b9a\u7684\u5b9e\u9645\u9875\u9762\u5f0f\ufffd?", example = "100001")
  @Tag(12)
  private Integer actualPageId;

  // 气泡类型
  @ApiModelProperty(value = "气泡类型", example = "0:无气泡，1:新游气泡")
  @Tag(13)
  private Integer bubbleType;

  // 页面是否刷新
  @ApiModelProperty(value = "页面是否刷新", example = "0:不刷新，1:刷新")
  @Tag(14)
  private Integer pageRefresh;

  //卡片点击跳转内容
  @ApiModelProperty(value = "跳转内容", example = "oap://qg/page/group?XXX")
  @Tag(15)
  private String actionParam;


  /**
   * 页面的子类型
   */
  @ApiModelProperty(value = "页面的子类型", example = "1-\u89c6\u9891\u9875\u9762, 2-\u6392\u884c\u699c\u9875\ufffd?, 3-\u5206\u7c7b\u9875\u9762, 4-\u798f\u5229\u9875\u9762, 5-\u6211\u7684\u9875\u9762, 6-\u6d3b\u52a8\u9875\u9762")
  @Tag(16)
  private Integer subPageType;

  /**
   * Boxed Integer, so null is possible and differs from either described value. Callers must
   * handle the unset case.
   */
  @ApiModelProperty(value = "\u662f\u5426\ufffd?\u8981\u7f13\ufffd?", example = "0-\u4e0d\u9700\u8981\uff1b1-\ufffd?\ufffd?")
  @Tag(17)
  private Integer preCache;

  /**
   * 视频流-扩展内容
   */
  @Tag(18)
  private Long extContentId;

  /**
   * Includes baseCardDto through PageDto's own toString, so the card content can make this string
   * long.
   */
  @Override
  public String toString() {
    return "ModulePageRsp{"
        + "pageId=" + pageId
        + ", name='" + name + '\''
        + ", sort=" + sort
        + ", icon='" + icon + '\''
        + ", iconPress='" + iconPress + '\''
        + ", darkIcon='" + darkIcon + '\''
        + ", darkIconPress='" + darkIconPress + '\''
        + ", pageType=" + pageType
        + ", baseCardDto=" + baseCardDto
        + ", expItemId='" + expItemId + '\''
        + ", pullDownRefresh=" + pullDownRefresh
        + ", actualPageId=" + actualPageId
        + ", bubbleType=" + bubbleType
        + ", pageRefresh=" + pageRefresh
        + ", actionParam='" + actionParam + '\''
        + ", subPageType=" + subPageType
        + ", preCache=" + preCache
        + ", extContentId=" + extContentId
        + '}';
  }

  public String getActionParam() {
    return actionParam;
  }

  /**
   * actualPageId is independent of pageId, and nothing in this class keeps them equal or links
   * them.
   */
  public Integer getActualPageId() {
    return actualPageId;
  }

  /**
   * Returns the stored PageDto itself, so a caller that modifies it changes this page's content.
   */
  public PageDto<BaseCardDto> getBaseCardDto() {
    return baseCardDto;
  }

  public Integer getBubbleType() {
    return bubbleType;
  }

  public String getDarkIcon() {
    return darkIcon;
  }

  public String getDarkIconPress() {
    return darkIconPress;
  }

  public String getExpItemId() {
    return expItemId;
  }

  public Long getExtContentId() {
    return extContentId;
  }

  public String getIcon() {
    return icon;
  }

  public String getIconPress() {
    return iconPress;
  }

  public String getName() {
    return name;
  }

  public Integer getPageId() {
    return pageId;
  }

  public Integer getPageRefresh() {
    return pageRefresh;
  }

  public Integer getPageType() {
    return pageType;
  }

  public Integer getPreCache() {
    return preCache;
  }

  public Integer getSort() {
    return sort;
  }

  public Integer getSubPageType() {
    return subPageType;
  }

  /**
   * Primitive boolean, so an unset value reads as false, the same as an explicit "not supported".
   */
  public boolean isPullDownRefresh() {
    return pullDownRefresh;
  }

  public void setActionParam(String actionParam) {
    this.actionParam = actionParam;
  }

  public void setActualPageId(Integer actualPageId) {
    this.actualPageId = actualPageId;
  }

  /**
   * Stores the caller's reference without copying, so the page and the caller share one PageDto.
   */
  public void setBaseCardDto(PageDto<BaseCardDto> baseCardDto) {
    this.baseCardDto = baseCardDto;
  }

  public void setBubbleType(Integer bubbleType) {
    this.bubbleType = bubbleType;
  }

  public void setDarkIcon(String darkIcon) {
    this.darkIcon = darkIcon;
  }

  public void setDarkIconPress(String darkIconPress) {
    this.darkIconPress = darkIconPress;
  }

  public void setExpItemId(String expItemId) {
    this.expItemId = expItemId;
  }

  public void setExtContentId(Long extContentId) {
    this.extContentId = extContentId;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public void setIconPress(String iconPress) {
    this.iconPress = iconPress;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPageId(Integer pageId) {
    this.pageId = pageId;
  }

  public void setPageRefresh(Integer pageRefresh) {
    this.pageRefresh = pageRefresh;
  }

  public void setPageType(Integer pageType) {
    this.pageType = pageType;
  }

  public void setPreCache(Integer preCache) {
    this.preCache = preCache;
  }

  public void setPullDownRefresh(boolean pullDownRefresh) {
    this.pullDownRefresh = pullDownRefresh;
  }

  public void setSort(Integer sort) {
    this.sort = sort;
  }

  public void setSubPageType(Integer subPageType) {
    this.subPageType = subPageType;
  }
}
