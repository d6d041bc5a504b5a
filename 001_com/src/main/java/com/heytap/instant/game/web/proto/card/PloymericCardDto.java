/*
 * Extends BaseCardDto with data for a game card: a main game list, a fallback game list, an ad
 * game list with an ad slot count, and timing, carousel and exposure settings. The class only
 * stores and returns these values and applies no defaults or checks to them.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

import java.util.List;

/**
 * 游戏多态请求返回
 */
public class PloymericCardDto extends BaseCardDto {

    /**
     * 游戏列表
     */
    @Tag(101)
    private List<GameDto> gameDtos;

    /**
     * 兜底游戏列表
     */
    @Tag(102)
    private List<GameDto> defaultGameDtos;

    /**
     * 更新时间间隔
     */
    @Tag(103)
    private Integer updateDelayTime;

    /**
     * 数据上报时间
     */
    @Tag(104)
    private Integer reportDelayTime;

    /**
     * 推荐游戏是否轮播
     */
    @Tag(105)
    private Integer recommendGameIsCarousel;

    /**
     * 轮播间隔时间
     */
    @Tag(106)
    private Long carouselIntervalTime;

    /**
     * 曝光间隔时间
     */
    @Tag(107)
    private Long exposureInterval;

    /**
     * 是否清空曝光游戏
     */
    @Tag(108)
    private boolean isClearExposureGame;

    /**
     * 广告配置个数
     */
    @Tag(109)
    private Integer adSpotCount;

    /**
     * 广告游戏列表
     */
    @Tag(110)
    private List<AdGameDto> adGameDtos;

    /**
     * toString covers only the ten fields declared here and prints the boolean under its field
     * name isClearExposureGame.
     */
    @Override
    public String toString() {
        return "PloymericCardDto{" +
                "gameDtos=" + gameDtos +
                ", defaultGameDtos=" + defaultGameDtos +
                ", updateDelayTime=" + updateDelayTime +
                ", reportDelayTime=" + reportDelayTime +
                ", recommendGameIsCarousel=" + recommendGameIsCarousel +
                ", carouselIntervalTime=" + carouselIntervalTime +
                ", exposureInterval=" + exposureInterval +
                ", isClearExposureGame=" + isClearExposureGame +
                ", adSpotCount=" + adSpotCount +
                ", adGameDtos=" + adGameDtos +
                '}';
    }

    public List<AdGameDto> getAdGameDtos() {
        return adGameDtos;
    }

    /**
     * adSpotCount is an Integer kept apart from adGameDtos; nothing here checks that the count
     * matches the size of that list, so readers should not assume they agree.
     */
    public Integer getAdSpotCount() {
        return adSpotCount;
    }

    /**
     * The two interval values are Long, while updateDelayTime and reportDelayTime are Integer;
     * each is boxed and returns null when never set, and this class fixes no unit for any of them.
     */
    public Long getCarouselIntervalTime() {
        return carouselIntervalTime;
    }

    public List<GameDto> getDefaultGameDtos() {
        return defaultGameDtos;
    }

    public Long getExposureInterval() {
        return exposureInterval;
    }

    /**
     * gameDtos and defaultGameDtos are separate lists stored by reference; this class never falls
     * back from one to the other, so the caller chooses between them.
     */
    public List<GameDto> getGameDtos() {
        return gameDtos;
    }

    public Integer getRecommendGameIsCarousel() {
        return recommendGameIsCarousel;
    }

    public Integer getReportDelayTime() {
        return reportDelayTime;
    }

    public Integer getUpdateDelayTime() {
        return updateDelayTime;
    }

    /**
     * The field is a primitive boolean, so it reads false when absent; with getter
     * isClearExposureGame and setter setClearExposureGame, bean tools see a property named
     * clearExposureGame, while protostuff keys the value on tag 108.
     */
    public boolean isClearExposureGame() {
        return isClearExposureGame;
    }

    public void setAdGameDtos(List<AdGameDto> adGameDtos) {
        this.adGameDtos = adGameDtos;
    }

    public void setAdSpotCount(Integer adSpotCount) {
        this.adSpotCount = adSpotCount;
    }

    public void setCarouselIntervalTime(Long carouselIntervalTime) {
        this.carouselIntervalTime = carouselIntervalTime;
    }

    /**
     * The parameter name differs from the field name, so the assignment needs no this qualifier.
     */
    public void setClearExposureGame(boolean clearExposureGame) {
        isClearExposureGame = clearExposureGame;
    }

    public void setDefaultGameDtos(List<GameDto> defaultGameDtos) {
        this.defaultGameDtos = defaultGameDtos;
    }

    public void setExposureInterval(Long exposureInterval) {
        this.exposureInterval = exposureInterval;
    }

    public void setGameDtos(List<GameDto> gameDtos) {
        this.gameDtos = gameDtos;
    }

    public void setRecommendGameIsCarousel(Integer recommendGameIsCarousel) {
        this.recommendGameIsCarousel = recommendGameIsCarousel;
    }

    public void setReportDelayTime(Integer reportDelayTime) {
        this.reportDelayTime = reportDelayTime;
    }

    public void setUpdateDelayTime(Integer updateDelayTime) {
        this.updateDelayTime = updateDelayTime;
    }
}
