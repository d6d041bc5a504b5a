/*
 * Holds display settings for a game mask as a protostuff bean tagged 1 to 4: two Integer show
 * times, one for a single game and one across all games, plus a vertical and a landscape picture.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

public class GameMaskInfo {
    @Tag(1)
    private Integer singleGameShowTime;
    /**
     * The field name starts with a capital letter, so its setter assigns it without this. The
     * getter and setter names still follow the usual getAllGameShowTime form.
     */
    @Tag(2)
    private Integer AllGameShowTime;
    @Tag(3)
    private String verticalPic;
    @Tag(4)
    private String landscapePic;

    public Integer getAllGameShowTime() {
        return AllGameShowTime;
    }

    public String getLandscapePic() {
        return landscapePic;
    }

    public Integer getSingleGameShowTime() {
        return singleGameShowTime;
    }

    public String getVerticalPic() {
        return verticalPic;
    }

    public void setAllGameShowTime(Integer allGameShowTime) {
        AllGameShowTime = allGameShowTime;
    }

    public void setLandscapePic(String landscapePic) {
        this.landscapePic = landscapePic;
    }

    public void setSingleGameShowTime(Integer singleGameShowTime) {
        this.singleGameShowTime = singleGameShowTime;
    }

    public void setVerticalPic(String verticalPic) {
        this.verticalPic = verticalPic;
    }

    @Override
    public String toString() {
        return "GameMaskInfo{" +
                "singleGameShowTime=" + singleGameShowTime +
                ", AllGameShowTime=" + AllGameShowTime +
                ", verticalPic='" + verticalPic + '\'' +
                ", landscapePic='" + landscapePic + '\'' +
                '}';
    }
}
