/*
 * Holds one record of twenty fields: ids, an award name and picture, period counters and status, a
 * linked game given both as an id and as a GameDto, and picture and JSON strings for list, front,
 * prefecture and banner display. It is a protostuff bean with tags 1 to 20 and no logic. Each
 * getter and setter reads or writes one field as is, and toString prints every field for logging.
 */
package com.heytap.game.instant.platform.proto.response;

import com.heytap.instant.game.web.proto.card.GameDto;

import io.protostuff.Tag;

public class GlowwormInfoRsp {
    /**
     * id is an Integer while appId is a Long. Both read null when unset, as do all other fields
     * here, since none is primitive.
     */
    @Tag(1)
    private Integer id;
    @Tag(2)
    private Long appId;
    @Tag(3)
    private String awardsName;
    @Tag(4)
    private String pictureUrl;
    /**
     * periods, periodsStatus and periodsSum are stored independently, and no setter checks one
     * against another.
     */
    @Tag(5)
    private Integer periods;
    /**
     * detailGame is a String and detailGameId an Integer, at tags 6 and 10, so the same detail may
     * arrive in two forms that the bean does not keep in step.
     */
    @Tag(6)
    private String detailGame;
    @Tag(7)
    private Integer periodsStatus;
    @Tag(8)
    private Integer periodsSum;
    @Tag(9)
    private Integer gameState;
    @Tag(10)
    private Integer detailGameId;
    /**
     * gameDto is a nested message with its own fields, and toString prints it through GameDto's
     * toString.
     */
    @Tag(11)
    private GameDto gameDto;
    @Tag(12)
    private String frontPicture;
    /**
     * frontPictureType is an Integer code stored alongside frontPicture, and its values are not
     * interpreted here.
     */
    @Tag(13)
    private Integer frontPictureType;
    //列表页显示
    @Tag(14)
    private String listPicture;
    //前置页面图片
    @Tag(15)
    private String prefecturePic;
    /**
     * prefectureJson and bannerJson hold JSON as raw strings. The bean neither parses nor
     * validates them, so callers must decode them.
     */
    @Tag(16)
    private String prefectureJson;
    /**
     * bannerPic and bannerJson, at tags 17 and 18, sit in pair form like prefecturePic and
     * prefectureJson at 15 and 16.
     */
    @Tag(17)
    private String bannerPic;
    /**
     * Tags 19 and 20 follow, so the next free tag for a new field is 21.
     */
    @Tag(18)
    private String bannerJson;
   //绝对地址
    @Tag(19)
    private String frontPictureUrl;
    //静态图地址
    @Tag(20)
    private String frontStaticUrl;

    public Long getAppId() {
        return appId;
    }

    public String getAwardsName() {
        return awardsName;
    }

    public String getBannerJson() {
        return bannerJson;
    }

    public String getBannerPic() {
        return bannerPic;
    }

    public String getDetailGame() {
        return detailGame;
    }

    public Integer getDetailGameId() {
        return detailGameId;
    }

    public String getFrontPicture() {
        return frontPicture;
    }

    public Integer getFrontPictureType() {
        return frontPictureType;
    }

    public String getFrontPictureUrl() {
        return frontPictureUrl;
    }

    public String getFrontStaticUrl() {
        return frontStaticUrl;
    }

    public GameDto getGameDto() {
        return gameDto;
    }

    public Integer getGameState() {
        return gameState;
    }

    public Integer getId() {
        return id;
    }

    public String getListPicture() {
        return listPicture;
    }

    public Integer getPeriods() {
        return periods;
    }

    public Integer getPeriodsStatus() {
        return periodsStatus;
    }

    public Integer getPeriodsSum() {
        return periodsSum;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getPrefectureJson() {
        return prefectureJson;
    }

    public String getPrefecturePic() {
        return prefecturePic;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setAwardsName(String awardsName) {
        this.awardsName = awardsName;
    }

    public void setBannerJson(String bannerJson) {
        this.bannerJson = bannerJson;
    }

    public void setBannerPic(String bannerPic) {
        this.bannerPic = bannerPic;
    }

    public void setDetailGame(String detailGame) {
        this.detailGame = detailGame;
    }

    public void setDetailGameId(Integer detailGameId) {
        this.detailGameId = detailGameId;
    }

    public void setFrontPicture(String frontPicture) {
        this.frontPicture = frontPicture;
    }

    public void setFrontPictureType(Integer frontPictureType) {
        this.frontPictureType = frontPictureType;
    }

    public void setFrontPictureUrl(String frontPictureUrl) {
        this.frontPictureUrl = frontPictureUrl;
    }

    public void setFrontStaticUrl(String frontStaticUrl) {
        this.frontStaticUrl = frontStaticUrl;
    }

    public void setGameDto(GameDto gameDto) {
        this.gameDto = gameDto;
    }

    public void setGameState(Integer gameState) {
        this.gameState = gameState;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setListPicture(String listPicture) {
        this.listPicture = listPicture;
    }

    public void setPeriods(Integer periods) {
        this.periods = periods;
    }

    public void setPeriodsStatus(Integer periodsStatus) {
        this.periodsStatus = periodsStatus;
    }

    public void setPeriodsSum(Integer periodsSum) {
        this.periodsSum = periodsSum;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setPrefectureJson(String prefectureJson) {
        this.prefectureJson = prefectureJson;
    }

    public void setPrefecturePic(String prefecturePic) {
        this.prefecturePic = prefecturePic;
    }

    /**
     * Every String field is printed inside quotes and every wrapper field bare, so a null string
     * shows as 'null' in quotes while a null number shows as plain null.
     */
    @Override
    public String toString() {
        return "GlowwormInfoRsp{" +
                "id=" + id +
                ", appId=" + appId +
                ", awardsName='" + awardsName + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", periods=" + periods +
                ", detailGame='" + detailGame + '\'' +
                ", periodsStatus=" + periodsStatus +
                ", periodsSum=" + periodsSum +
                ", gameState=" + gameState +
                ", detailGameId=" + detailGameId +
                ", gameDto=" + gameDto +
                ", frontPicture='" + frontPicture + '\'' +
                ", frontPictureType=" + frontPictureType +
                ", listPicture='" + listPicture + '\'' +
                ", prefecturePic='" + prefecturePic + '\'' +
                ", prefectureJson='" + prefectureJson + '\'' +
                ", bannerPic='" + bannerPic + '\'' +
                ", bannerJson='" + bannerJson + '\'' +
                ", frontPictureUrl='" + frontPictureUrl + '\'' +
                ", frontStaticUrl='" + frontStaticUrl + '\'' +
                '}';
    }
}
