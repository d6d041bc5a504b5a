/*
 * Props describing one game for the game info component: identity, links, images, version data,
 * online figures, tags, corner markers and some display fields, each under a protostuff tag from
 * 101 to 126. Besides plain accessors, contentInspection works as a bit set. setHasDetail and
 * setHasWelfare switch single bits on, and hasDetail and hasWelfare test them.
 * setContentInspection replaces the whole set, so calling it after the bit setters discards their
 * bits.
 */
package com.heytap.instant.game.web.proto.snippet.component.game;

import com.heytap.instant.game.web.proto.card.GameTagDto;
import com.heytap.instant.game.web.proto.cornerMarker.CornerMarkerDto;
import com.heytap.instant.game.web.proto.snippet.component.CompProps;

import io.protostuff.Tag;

import java.util.List;

public class GameInfoCompProps extends CompProps {

    /**
     * The detail bit in contentInspection, with value 1, kept apart from WELFARE_BIT so both flags
     * can be held at once.
     */
    private static final int DETAIL_BIT = 0x1;
    /**
     * The welfare bit; with DETAIL_BIT also set, contentInspection becomes 1 | 2 = 3.
     */
    private static final int WELFARE_BIT = 0x2;


    /**
     * 软件名
     */
    @Tag(101)
    private String name;

    /**
     * 应用包名
     */
    @Tag(102)
    private String pkgName;

    /**
     * 版本id
     */
    @Tag(103)
    private long vId;

    /**
     * 跳转链接
     */
    @Tag(104)
    private String url;

    /**
     * 应用图标
     */
    @Tag(105)
    private String iconUrl;

    /**
     * 资源类型
     */
    @Tag(106)
    private Integer resourceType;

    /**
     * 游戏分类:横版玩法/竖版玩法
     */
    @Tag(107)
    private Integer playType;
    /**
     * 背景样式ID
     */
    @Tag(108)
    private Integer bgStyle;

    /**
     * 方形背景图背景图
     */
    @Tag(109)
    private String squareBgPicUrl;

    /**
     * 长形背景图
     */
    @Tag(110)
    private String rectBgPicUrl;

    /**
     * 在线标签
     */
    @Tag(111)
    private Integer tag;

    /**
     * 在线人数
     */
    @Tag(112)
    private Long onlineCount;

    /**
     * 游戏版本code
     */
    @Tag(113)
    private int versionCode;

    /**
     * 游戏版本名称
     */
    @Tag(114)
    private String versionName;

    /**
     * 最低平台版本
     */
    @Tag(115)
    private int minPlatCode;

    /**
     * 游戏标签
     */
    @Tag(116)
    private List<GameTagDto> gameTags;

    /**
     * 业务应用id
     */
    @Tag(117)
    private Long appId;

    /**
     * Corner markers for the game, stored and returned by reference like the other lists in this
     * class.
     */
    @Tag(118)
    private List<CornerMarkerDto> cornerMarkerDtoList;

    /**
     * 内容标志位：DETAIL_BIT 表示有详情，WELFARE_BIT 表示有福利
     */
    @Tag(119)
    private int contentInspection;

    /**
     * An Integer wrapper, so null marks an absent id rather than zero.
     */
    @Tag(120)
    private Integer detailSnippetId;

    @Tag(121)
    private Float gameGrade;

    @Tag(122)
    private Integer downloadSize;

    /**
     * A primitive long, so an unset size reads as 0, unlike downloadSize, whose Integer wrapper
     * can be null.
     */
    @Tag(123)
    private long size;

    @Tag(124)
    private String summary;

    @Tag(125)
    private String dynamicIcon;

    @Tag(126)
    private String expItemId;

    public Long getAppId() {
        return appId;
    }

    public Integer getBgStyle() {
        return bgStyle;
    }

    /**
     * Returns the raw bit set; test single flags with hasDetail and hasWelfare rather than
     * comparing the whole value.
     */
    public int getContentInspection() {
        return contentInspection;
    }

    public List<CornerMarkerDto> getCornerMarkerDtoList() {
        return cornerMarkerDtoList;
    }

    public Integer getDetailSnippetId() {
        return detailSnippetId;
    }

    public Integer getDownloadSize() {
        return downloadSize;
    }

    public String getDynamicIcon() {
        return dynamicIcon;
    }

    public String getExpItemId() {
        return expItemId;
    }

    public Float getGameGrade() {
        return gameGrade;
    }

    /**
     * Returns the stored list itself, so edits the caller makes change this object's tags.
     */
    public List<GameTagDto>  getGameTags() {
        return gameTags;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getMinPlatCode() {
        return minPlatCode;
    }

    public String getName() {
        return name;
    }

    /**
     * Null means no online count was set; a primitive field would force 0 instead.
     */
    public Long getOnlineCount() {
        return onlineCount;
    }

    public String getPkgName() {
        return pkgName;
    }

    public Integer getPlayType() {
        return playType;
    }

    public String getRectBgPicUrl() {
        return rectBgPicUrl;
    }

    public Integer getResourceType() {
        return resourceType;
    }

    public long getSize() {
        return size;
    }

    public String getSquareBgPicUrl() {
        return squareBgPicUrl;
    }

    public String getSummary() {
        return summary;
    }

    public Integer getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public long getvId() {
        return vId;
    }

    /**
     * Masks with the detail bit. For contentInspection 3 the result is 1, so this returns true;
     * for 2 the result is 0, so it returns false. Masking with 1 never yields a negative number,
     * so the > 0 test also holds when the field is negative.
     */
    public boolean hasDetail(){
        return (contentInspection & DETAIL_BIT) > 0;
    }

    /**
     * Masks with 2: a contentInspection of 2 or 3 gives 2, so this returns true, while 1 gives 0,
     * so it returns false.
     */
    public boolean hasWelfare(){
        return (contentInspection & WELFARE_BIT) > 0;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setBgStyle(Integer bgStyle) {
        this.bgStyle = bgStyle;
    }

    /**
     * Overwrites every bit, including those turned on by setHasDetail or setHasWelfare; passing 0
     * clears both flags.
     */
    public void setContentInspection(int contentInspection) {
        this.contentInspection = contentInspection;
    }

    public void setCornerMarkerDtoList(List<CornerMarkerDto> cornerMarkerDtoList) {
        this.cornerMarkerDtoList = cornerMarkerDtoList;
    }

    public void setDetailSnippetId(Integer detailSnippetId) {
        this.detailSnippetId = detailSnippetId;
    }

    public void setDownloadSize(Integer downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setDynamicIcon(String dynamicIcon) {
        this.dynamicIcon = dynamicIcon;
    }

    public void setExpItemId(String expItemId) {
        this.expItemId = expItemId;
    }

    public void setGameGrade(Float gameGrade) {
        this.gameGrade = gameGrade;
    }

    public void setGameTags(List<GameTagDto> gameTags) {
        this.gameTags = gameTags;
    }

    /**
     * ORs in the detail bit without touching the welfare bit. Repeat calls change nothing, and
     * only setContentInspection can clear a bit.
     */
    public void setHasDetail(){
        contentInspection |= DETAIL_BIT;
    }

    /**
     * Works like setHasDetail for the welfare bit: starting from 1, the field becomes 1 | 2 = 3.
     */
    public void setHasWelfare(){
        contentInspection |= WELFARE_BIT;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setMinPlatCode(int minPlatCode) {
        this.minPlatCode = minPlatCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineCount(Long onlineCount) {
        this.onlineCount = onlineCount;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPlayType(Integer playType) {
        this.playType = playType;
    }

    public void setRectBgPicUrl(String rectBgPicUrl) {
        this.rectBgPicUrl = rectBgPicUrl;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSquareBgPicUrl(String squareBgPicUrl) {
        this.squareBgPicUrl = squareBgPicUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setvId(long vId) {
        this.vId = vId;
    }
}
