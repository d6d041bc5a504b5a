/*
 * Serializable properties for the sliding media area: a list of VisibleMedia items, a direction
 * code and the game name, tagged 101 to 103 for protostuff. Each VisibleMedia also carries its own
 * direction, separate from the one here.
 */
package com.heytap.instant.game.web.proto.snippet.component.slidings;

import com.heytap.instant.game.web.proto.snippet.component.CompProps;

import io.protostuff.Tag;

import java.util.List;

/**
 *
 * 视频/图片混合展示区
 */
public class VisibleSlidingCompProps extends CompProps {
    /**
     * 展示的内容
     */
    @Tag(value = 101)
    private List<VisibleMedia> visibleMedias;

    /**
     * 组件的展示方向，1：水平方向；2：垂直方向；3：竖向单列不展示标题栏
     */
    @Tag(value = 102)
    private Integer direction;

    /**
     * 游戏名称
     */
    @Tag(value = 103)
    private String gameName;

    /**
     * direction is a boxed Integer and is null until set, so readers must handle the unset case as
     * well as the documented codes.
     */
    public Integer getDirection() {
        return direction;
    }

    public String getGameName() {
        return gameName;
    }

    public List<VisibleMedia> getVisibleMedias() {
        return visibleMedias;
    }

    public void setDirection(Integer direction) {
        this.direction = direction;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setVisibleMedias(List<VisibleMedia> visibleMedias) {
        this.visibleMedias = visibleMedias;
    }
}
