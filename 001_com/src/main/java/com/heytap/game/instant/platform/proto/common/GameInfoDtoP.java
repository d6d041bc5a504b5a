/*
 * Carries one game's catalog data as a plain protostuff message: identity and version, package
 * checksums and download url, artwork urls, ordering and online figures, platform version bounds,
 * a tag list, and match and leaderboard settings. Each field's @Tag number is its field number in
 * the protostuff encoding. A number must stay with its field and must not be reused, or data
 * written earlier is read into the wrong field. Objects are filled through the setters and read
 * back through the getters, and no method checks or converts a value. The same class is nested
 * inside other messages here: invite toasts, invite match responses and match results.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

import java.util.List;

/**
 * The class has no explicit constructor, so every reference field starts as null and the primitive
 * fields vId, order, versionCode and minPlatCode start at 0. Callers cannot tell an unset
 * primitive from a real 0.
 */
public class GameInfoDtoP {

    /**
     * 游戏名称
     */
    @Tag(1)
    private String name;
    /**
     * 游戏ID
     */
    @Tag(2)
    private String gameID;
    /**
     * 游戏版本ID
     */
    @Tag(3)
    private long vId;
    /**
     * 游戏概述
     */
    @Tag(4)
    private String summary;
    /**
     * 签名
     */
    @Tag(5)
    private String sign;
    /**
     * 压缩包md5
     */
    @Tag(6)
    private String md5;
    /**
     * Sits at tag 7 beside the package md5 at tag 6; it is stored and returned unchanged, and
     * nothing here computes or compares it.
     */
    @Tag(7)
    private String headerMd5;
    /**
     * 非压缩包资源url
     */
    @Tag(8)
    private String url;
    /**
     * 图标地址
     */
    @Tag(9)
    private String iconUrl;
    /**
     * 资源类型
     */
    @Tag(10)
    private Integer resourceType;
    /**
     * 游戏详情
     */
    @Tag(11)
    private String detailDesc;
    /**
     * 玩法
     */
    @Tag(12)
    private Integer playType;
    /**
     * 跑道游戏图片地址
     */
    @Tag(13)
    private String roleIconPicUrl;
    /**
     * 游戏背景风格
     */
    @Tag(14)
    private Integer bgStyle;
    /**
     * 方形背景图片
     */
    @Tag(15)
    private String squareBgPicUrl;
    /**
     * 规格矩形背景图片
     */
    @Tag(16)
    private String rectBgPicUrl;
    /**
     * 游戏最早的一次上线时间
     */
    @Tag(17)
    private Long firstOnlineTime;
    /**
     * 游戏排序标签
     */
    @Tag(18)
    private Integer tag;
    /**
     * 游戏在线人数
     */
    @Tag(19)
    private Long onlineCount;
    /**
     * 游戏排序
     */
    @Tag(20)
    private long order;
    /**
     * 支持的最高版本
     */
    @Tag(21)
    private int versionCode;
    /**
     * 显示的最高版本名
     */
    @Tag(22)
    private String versionName;
    /**
     * 支持的最低平台版本
     */
    @Tag(23)
    private int minPlatCode;
    /**
     * 游戏标签列表
     */
    @Tag(24)
    private List<GameTag> gameTags;
    /**
     * 对战模式
     */
    @Tag(25)
    private Integer battleMode;
    /**
     * 结算方式
     */
    @Tag(26)
    private Integer settleMethod;
    /**
     * 组队策略
     */
    @Tag(27)
    private Integer teamStrategy;
    /**
     * 队伍数量
     */
    @Tag(28)
    private Integer teamNum;
    /**
     * 每队人数
     */
    @Tag(29)
    private Integer playerNum;
    /**
     * 排行榜：分数单位
     */
    @Tag(30)
    private String rankUnit;
    /**
     * 排行榜：排行规则
     */
    @Tag(31)
    private Integer rankRule;
    /**
     * 屏幕方向
     */
    @Tag(32)
    private String orientation;

    /**
     * Boxed, so it stays null until setAppId is called, unlike the primitive vId at tag 3.
     */
    @Tag(33)
    private Long appId;
    /**
     * 竖屏游戏封面
     */
    @Tag(34)
    private String iconUrlVertical;

    /**
     * 竖屏游戏动态icon
     */
    @Tag(35)
    private String dynamicIcon;

    /**
     * 体验id，体验标志
     */
    @Tag(36)
    private String expItemId;

    /**
     * Prints only name, gameID, vId, url, dynamicIcon and expItemId. The other thirty fields,
     * including the tag list and the match settings, never appear, so a log line cannot show them.
     */
    @Override
    public String toString() {
        return "GameInfoDtoP{" +
                "name='" + name + '\'' +
                ", gameID='" + gameID + '\'' +
                ", vId=" + vId +
                ", url='" + url +
                ", dynamicIcon='" + dynamicIcon + '\'' +
                ", expItemId=" + expItemId +
                '}';
    }

    public Long getAppId()
    {
        return appId;
    }

    public Integer getBattleMode()
    {
        return battleMode;
    }

    public Integer getBgStyle()
    {
        return bgStyle;
    }

    public String getDetailDesc()
    {
        return detailDesc;
    }

    public String getDynamicIcon()
    {
        return dynamicIcon;
    }

    public String getExpItemId() {
        return expItemId;
    }

    /**
     * Returns null when the field was never set; assigning the result to a long unboxes it and
     * throws NullPointerException in that case.
     */
    public Long getFirstOnlineTime()
    {
        return firstOnlineTime;
    }

    public String getGameID()
    {
        return gameID;
    }

    /**
     * Returns the same list object that setGameTags stored, not a copy, so changes a caller makes
     * to it show up in this object; null when never set.
     */
    public List<GameTag> getGameTags()
    {
        return gameTags;
    }

    public String getHeaderMd5()
    {
        return headerMd5;
    }

    public String getIconUrl()
    {
        return iconUrl;
    }

    public String getIconUrlVertical()
    {
        return iconUrlVertical;
    }

    public String getMd5()
    {
        return md5;
    }

    /**
     * Primitive, so an object that never had setMinPlatCode called reports 0 here.
     */
    public int getMinPlatCode()
    {
        return minPlatCode;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Boxed count that is null, not 0, when never set; callers comparing or summing it must handle
     * null.
     */
    public Long getOnlineCount()
    {
        return onlineCount;
    }

    /**
     * Primitive order value, 0 when never set, so an unset game compares the same as one set to 0.
     */
    public long getOrder()
    {
        return order;
    }

    public String getOrientation()
    {
        return orientation;
    }

    public Integer getPlayType()
    {
        return playType;
    }

    public Integer getPlayerNum()
    {
        return playerNum;
    }

    public Integer getRankRule()
    {
        return rankRule;
    }

    public String getRankUnit()
    {
        return rankUnit;
    }

    public String getRectBgPicUrl()
    {
        return rectBgPicUrl;
    }

    public Integer getResourceType()
    {
        return resourceType;
    }

    public String getRoleIconPicUrl()
    {
        return roleIconPicUrl;
    }

    public Integer getSettleMethod()
    {
        return settleMethod;
    }

    public String getSign()
    {
        return sign;
    }

    public String getSquareBgPicUrl()
    {
        return squareBgPicUrl;
    }

    public String getSummary()
    {
        return summary;
    }

    public Integer getTag()
    {
        return tag;
    }

    /**
     * teamNum and playerNum are independent boxed values; nothing here multiplies or checks them
     * against each other, and either may be null.
     */
    public Integer getTeamNum()
    {
        return teamNum;
    }

    public Integer getTeamStrategy()
    {
        return teamStrategy;
    }

    public String getUrl()
    {
        return url;
    }

    /**
     * Returns 0 when never set, since the field is a primitive int; versionName at tag 22 is
     * stored separately and is not kept in step with this number.
     */
    public int getVersionCode()
    {
        return versionCode;
    }

    public String getVersionName()
    {
        return versionName;
    }

    /**
     * Accessor names keep the field name vId as written, giving getvId and setvId; callers must
     * use these exact names.
     */
    public long getvId()
    {
        return vId;
    }

    public void setAppId(Long appId)
    {
        this.appId = appId;
    }

    public void setBattleMode(Integer battleMode)
    {
        this.battleMode = battleMode;
    }

    public void setBgStyle(Integer bgStyle)
    {
        this.bgStyle = bgStyle;
    }

    public void setDetailDesc(String detailDesc)
    {
        this.detailDesc = detailDesc;
    }

    public void setDynamicIcon(String dynamicIcon)
    {
        this.dynamicIcon = dynamicIcon;
    }

    public void setExpItemId(String expItemId)
    {
        this.expItemId = expItemId;
    }

    public void setFirstOnlineTime(Long firstOnlineTime)
    {
        this.firstOnlineTime = firstOnlineTime;
    }

    public void setGameID(String gameID)
    {
        this.gameID = gameID;
    }

    /**
     * Stores the caller's list reference directly, so later changes the caller makes to that list
     * also change this object's tags; passing null clears the field.
     */
    public void setGameTags(List<GameTag> gameTags)
    {
        this.gameTags = gameTags;
    }

    public void setHeaderMd5(String headerMd5)
    {
        this.headerMd5 = headerMd5;
    }

    public void setIconUrl(String iconUrl)
    {
        this.iconUrl = iconUrl;
    }

    public void setIconUrlVertical(String iconUrlVertical)
    {
        this.iconUrlVertical = iconUrlVertical;
    }

    public void setMd5(String md5)
    {
        this.md5 = md5;
    }

    public void setMinPlatCode(int minPlatCode)
    {
        this.minPlatCode = minPlatCode;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setOnlineCount(Long onlineCount)
    {
        this.onlineCount = onlineCount;
    }

    public void setOrder(long order)
    {
        this.order = order;
    }

    public void setOrientation(String orientation)
    {
        this.orientation = orientation;
    }

    public void setPlayType(Integer playType)
    {
        this.playType = playType;
    }

    public void setPlayerNum(Integer playerNum)
    {
        this.playerNum = playerNum;
    }

    public void setRankRule(Integer rankRule)
    {
        this.rankRule = rankRule;
    }

    public void setRankUnit(String rankUnit)
    {
        this.rankUnit = rankUnit;
    }

    public void setRectBgPicUrl(String rectBgPicUrl)
    {
        this.rectBgPicUrl = rectBgPicUrl;
    }

    public void setResourceType(Integer resourceType)
    {
        this.resourceType = resourceType;
    }

    public void setRoleIconPicUrl(String roleIconPicUrl)
    {
        this.roleIconPicUrl = roleIconPicUrl;
    }

    public void setSettleMethod(Integer settleMethod)
    {
        this.settleMethod = settleMethod;
    }

    public void setSign(String sign)
    {
        this.sign = sign;
    }

    public void setSquareBgPicUrl(String squareBgPicUrl)
    {
        this.squareBgPicUrl = squareBgPicUrl;
    }

    public void setSummary(String summary)
    {
        this.summary = summary;
    }

    public void setTag(Integer tag)
    {
        this.tag = tag;
    }

    public void setTeamNum(Integer teamNum)
    {
        this.teamNum = teamNum;
    }

    public void setTeamStrategy(Integer teamStrategy)
    {
        this.teamStrategy = teamStrategy;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    /**
     * No check is made against minPlatCode or any other field; any int, including a negative one,
     * is accepted.
     */
    public void setVersionCode(int versionCode)
    {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName)
    {
        this.versionName = versionName;
    }

    public void setvId(long vId)
    {
        this.vId = vId;
    }
}
