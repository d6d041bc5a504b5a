/*
 * Extends BaseCardDto with a game card's settings: the games to show, display and layout options,
 * recommendation and trial-play limits, ad parameters, refresh timing, a WeiXinGameDto list,
 * subtitle avatars, a default title, a channel string and a RevisitConfigDto. Every numeric and
 * flag field is boxed, so null means unset and protostuff leaves it out, while the getters and
 * setters pass values through unchanged.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

import java.util.List;

/**
 * Tags 51 to 70 and 72 must stay distinct from any tag BaseCardDto declares, since protostuff's
 * runtime schema merges inherited and own fields into one message.
 */
public class GameCardDto extends BaseCardDto {

    /**
     * The setter stores the caller's list reference and the getter returns it, so both sides share
     * one list.
     */
    @Tag(51)
    private List<GameDto> games;

    /**
     * 显示类型
     */
    @Tag(52)
    private Integer showStyle;

    /**
     * 显示游戏数量
     */
    @Tag(53)
    private Integer showCount;

    /**
     * 展示试玩按钮
     */
    @Tag(54)
    private Integer showPlayButton;

    /**
     * 游戏展示类型
     */
    @Tag(55)
    private Integer gameShowType;

    /**
     * 游戏角标展示控制
     */
    @Tag(56)
    private Integer cornerMarkShow;

    /**
     * 展示名称行数
     */
    @Tag(57)
    private Integer rowSize;

    /**
     * 是否推荐游戏
     */
    @Tag(58)
    private Boolean recommendGame;

    /**
     * 最小试玩时长
     */
    @Tag(59)
    private Integer minGameTime;

    /**
     * 每天最大需要推荐的游戏数量
     */
    @Tag(60)
    private Integer maxDayRecommendCount;

    /**
     * 默认游戏展示类型
     */
    @Tag(61)
    private Integer defaultGameShowType;

    /**
     * 试玩周期
     */
    @Tag(62)
    private Integer period;

    /**
     * 广告公共参数
     */
    @Tag(63)
    private AdCommonDataDto adCommonDataDto;

    /**
     * 最小刷新卡片时间
     */
    @Tag(64)
    private Long minRefreshCardTime;

    /**
     * 算法推荐的微信游戏
     */
    @Tag(65)
    List<WeiXinGameDto> weiXinAlgsGame;

    /**
     * 卡片游戏展示数
     */
    @Tag(66)
    private Integer cardGameNum;

    /**
     * 卡片子类型
     */
    @Tag(67)
    private Integer cardSubType;

    /**
     * 副标题头像
     */
    @Tag(68)
    private List<String> subTitleAvatars;

    /**
     * 默认标题
     */
    @Tag(69)
    private String defaultTitle;

    /**
     * 下发渠道
     */
    @Tag(70)
    private String supportChannel;

    /**
     * Protostuff tags need only be unique, not consecutive, so the jump from 70 to 72 is allowed.
     */
    @Tag(72)
    private RevisitConfigDto revisitConfigDto;

    public List<GameDto> getGames() {
        return games;
    }

    public void setGames(List<GameDto> games) {
        this.games = games;
    }

    /**
     * showStyle, gameShowType, defaultGameShowType, cornerMarkShow and showPlayButton are Integer
     * codes; this class neither defines nor checks their values, and null means unset.
     */
    public Integer getShowStyle() {
        return showStyle;
    }

    public void setShowStyle(Integer showStyle) {
        this.showStyle = showStyle;
    }

    public Integer getShowCount() {
        return showCount;
    }

    public void setShowCount(Integer showCount) {
        this.showCount = showCount;
    }

    public Integer getShowPlayButton() {
        return showPlayButton;
    }

    public void setShowPlayButton(Integer showPlayButton) {
        this.showPlayButton = showPlayButton;
    }

    public Integer getCornerMarkShow() {
        return cornerMarkShow;
    }

    public void setCornerMarkShow(Integer cornerMarkShow) {
        this.cornerMarkShow = cornerMarkShow;
    }

    public Integer getGameShowType() {
        return gameShowType;
    }

    public void setGameShowType(Integer gameShowType) {
        this.gameShowType = gameShowType;
    }


    public Integer getRowSize() {
        return rowSize;
    }

    public void setRowSize(Integer rowSize) {
        this.rowSize = rowSize;
    }

    /**
     * Returns a Boolean that is null when unset; using it directly in an if unboxes it and throws
     * NullPointerException, so compare with Boolean.TRUE.equals(...).
     */
    public Boolean getRecommendGame() {
        return recommendGame;
    }

    public void setRecommendGame(Boolean recommendGame) {
        this.recommendGame = recommendGame;
    }


    /**
     * Stored as given; no check keeps minGameTime non-negative or relates it to period.
     */
    public Integer getMinGameTime() {
        return minGameTime;
    }

    public void setMinGameTime(Integer minGameTime) {
        this.minGameTime = minGameTime;
    }

    /**
     * Only carried here; no code in this class counts or enforces recommendations per day.
     */
    public Integer getMaxDayRecommendCount() {
        return maxDayRecommendCount;
    }

    public void setMaxDayRecommendCount(Integer maxDayRecommendCount) {
        this.maxDayRecommendCount = maxDayRecommendCount;
    }

    public Integer getDefaultGameShowType() {
        return defaultGameShowType;
    }

    public void setDefaultGameShowType(Integer defaultGameShowType) {
        this.defaultGameShowType = defaultGameShowType;
    }


    public Integer getPeriod() {
        return period;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public AdCommonDataDto getAdCommonDataDto() {
        return adCommonDataDto;
    }

    public void setAdCommonDataDto(
        AdCommonDataDto adCommonDataDto) {
        this.adCommonDataDto = adCommonDataDto;
    }

    /**
     * A Long, unlike the Integer settings, so it can hold values above Integer.MAX_VALUE
     * (2147483647); null when unset.
     */
    public Long getMinRefreshCardTime() {
        return minRefreshCardTime;
    }

    public void setMinRefreshCardTime(Long minRefreshCardTime) {
        this.minRefreshCardTime = minRefreshCardTime;
    }

    /**
     * weiXinAlgsGame is the one field without private, so code in this package can also read and
     * replace it directly, bypassing these accessors.
     */
    public List<WeiXinGameDto> getWeiXinAlgsGame() {
        return weiXinAlgsGame;
    }

    public void setWeiXinAlgsGame(
        List<WeiXinGameDto> weiXinAlgsGame) {
        this.weiXinAlgsGame = weiXinAlgsGame;
    }

    /**
     * Stored apart from showCount and from games.size(); nothing here keeps them equal, so five
     * games with cardGameNum 3 is accepted as is.
     */
    public Integer getCardGameNum() {
        return cardGameNum;
    }

    public void setCardGameNum(Integer cardGameNum) {
        this.cardGameNum = cardGameNum;
    }

    public Integer getCardSubType() {
        return cardSubType;
    }

    public void setCardSubType(Integer cardSubType) {
        this.cardSubType = cardSubType;
    }

    public List<String> getSubTitleAvatars() {
        return subTitleAvatars;
    }

    public void setSubTitleAvatars(List<String> subTitleAvatars) {
        this.subTitleAvatars = subTitleAvatars;
    }

    public String getDefaultTitle() {
        return defaultTitle;
    }

    public void setDefaultTitle(String defaultTitle) {
        this.defaultTitle = defaultTitle;
    }

    public String getSupportChannel() {
        return supportChannel;
    }

    public void setSupportChannel(String supportChannel) {
        this.supportChannel = supportChannel;
    }

    /**
     * Null unless set; protostuff writes the RevisitConfigDto as its own nested message under tag
     * 72.
     */
    public RevisitConfigDto getRevisitConfigDto() {
        return revisitConfigDto;
    }

    public void setRevisitConfigDto(RevisitConfigDto revisitConfigDto) {
        this.revisitConfigDto = revisitConfigDto;
    }

    @Override
    public String toString() {
        // Prints all 21 fields and then BaseCardDto's text via super.toString(); unset boxed
        // fields print as null.
        return "GameCardDto{" +
            "games=" + games +
            ", showStyle=" + showStyle +
            ", showCount=" + showCount +
            ", showPlayButton=" + showPlayButton +
            ", gameShowType=" + gameShowType +
            ", cornerMarkShow=" + cornerMarkShow +
            ", rowSize=" + rowSize +
            ", recommendGame=" + recommendGame +
            ", minGameTime=" + minGameTime +
            ", maxDayRecommendCount=" + maxDayRecommendCount +
            ", defaultGameShowType=" + defaultGameShowType +
            ", period=" + period +
            ", adCommonDataDto=" + adCommonDataDto +
            ", minRefreshCardTime=" + minRefreshCardTime +
            ", weiXinAlgsGame=" + weiXinAlgsGame +
            ", cardGameNum=" + cardGameNum +
            ", cardSubType=" + cardSubType +
            ", subTitleAvatars=" + subTitleAvatars +
            ", defaultTitle=" + defaultTitle +
            ", supportChannel=" + supportChannel +
            ", revisitConfigDto=" + revisitConfigDto +
            "}" + super.toString();
    }
}
