/*
 * Holds a popup's configuration as a few fixed fields plus a string map, contentMap, from which
 * the derived getters read known keys. Button getters build a fresh ButtonDto on every call.
 * Numeric keys are parsed with NumberUtils, which returns 0 instead of failing. contentMap must be
 * set before any derived getter runs; while it is null they throw NullPointerException.
 */
package com.heytap.cdo.instant.jits.domain.dto.popup;

import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

public class PopupConfigDto {
    private Long popupId;
    private Long contentId;
    /**
     * Primitive int, so an unset code reads 0, while PopupDto keeps code as a nullable Integer.
     */
    private int code;

    private Long appId;
    private String pkgName;
    private String gameName;
    @Deprecated
    private String gameVersion;

    private Integer showCount;

    /**
     * String-to-string map. Every derived getter below reads from it and none of them writes to
     * it.
     */
    private Map<String, String> contentMap;

    private Boolean allGameBreakdown;

    /*以下为contentMap中常用的字段映射*/
    public ButtonDto getButton() {
        // Builds a new ButtonDto from the "buttonType", "buttonName" and "buttonJumpContent" keys.
        // A type of "3" gives 3, while a missing or non-numeric type such as "x" gives 0. Changing
        // the returned button doesn't change contentMap.
        ButtonDto button = new ButtonDto();
        button.setType(NumberUtils.toInt(contentMap.get("buttonType")));
        button.setButtonName(contentMap.get("buttonName"));
        button.setJumpContent(contentMap.get("buttonJumpContent"));

        return button;
    }

    /**
     * Plain lookups like this one return null for a missing key.
     */
    public String getContent() {
        return contentMap.get("popupContent");
    }

    public String getFooter() {
        return contentMap.get("popupFooter");
    }

    /**
     * Same as getButton, using the "leftButtonType", "leftButtonName" and "leftJumpContent" keys.
     */
    public ButtonDto getLeftButton() {
        ButtonDto leftButton = new ButtonDto();
        leftButton.setType(NumberUtils.toInt(contentMap.get("leftButtonType")));
        leftButton.setButtonName(contentMap.get("leftButtonName"));
        leftButton.setJumpContent(contentMap.get("leftJumpContent"));

        return leftButton;
    }

    /**
     * Parses "pageId" with NumberUtils.toLong and boxes the result, so a missing or malformed
     * value gives 0L, never null.
     */
    public Long getPageId() {
        return NumberUtils.toLong(contentMap.get("pageId"));
    }

    public String getPicurl() {
        return contentMap.get("picUrl");
    }

    /**
     * Same as getButton, with the "right" key prefix.
     */
    public ButtonDto getRightButton() {
        ButtonDto rightButton = new ButtonDto();
        rightButton.setType(NumberUtils.toInt(contentMap.get("rightButtonType")));
        rightButton.setButtonName(contentMap.get("rightButtonName"));
        rightButton.setJumpContent(contentMap.get("rightJumpContent"));

        return rightButton;
    }

    /**
     * Parsed like getPageId: an absent or unparsable value gives 0L, so callers can't tell a
     * missing id from zero.
     */
    public Long getSubscribeAppId() {
        return NumberUtils.toLong(contentMap.get("subscribeAppId"));
    }

    public String getSubscribePkgName() {
        return contentMap.get("subscribePkgName");
    }

    public String getTitle() {
        return contentMap.get("title");
    }

    @Override
    public String toString() {
        return "PopupConfigDto{" +
                "popupId=" + popupId +
                ", contentId=" + contentId +
                ", code=" + code +
                ", appId=" + appId +
                ", pkgName='" + pkgName + '\'' +
                ", gameName='" + gameName + '\'' +
                ", gameVersion='" + gameVersion + '\'' +
                ", showCount=" + showCount +
                ", contentMap=" + contentMap +
                ", allGameBreakdown=" + allGameBreakdown +
                '}';
    }

    public Boolean getAllGameBreakdown() {
        return allGameBreakdown;
    }

    public Long getAppId() {
        return appId;
    }

    public int getCode() {
        return code;
    }

    public Long getContentId() {
        return contentId;
    }

    public Map<String, String> getContentMap() {
        return contentMap;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public String getPkgName() {
        return pkgName;
    }

    public Long getPopupId() {
        return popupId;
    }

    public Integer getShowCount() {
        return showCount;
    }

    public void setAllGameBreakdown(final Boolean allGameBreakdown) {
        this.allGameBreakdown = allGameBreakdown;
    }

    public void setAppId(final Long appId) {
        this.appId = appId;
    }

    public void setCode(final int code) {
        this.code = code;
    }

    public void setContentId(final Long contentId) {
        this.contentId = contentId;
    }

    public void setContentMap(final Map<String, String> contentMap) {
        this.contentMap = contentMap;
    }

    public void setGameName(final String gameName) {
        this.gameName = gameName;
    }

    public void setGameVersion(final String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setPkgName(final String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPopupId(final Long popupId) {
        this.popupId = popupId;
    }

    public void setShowCount(final Integer showCount) {
        this.showCount = showCount;
    }
}
