/*
 * Extends BaseCardDto with a classify card's tag list, algorithm id, titled game contents and an
 * int display style, each serialized by protostuff under its @Tag number.
 */
package com.heytap.instant.game.web.proto.card;

import com.heytap.instant.game.web.proto.card.classify.TitleGameContentDto;
import com.heytap.instant.game.web.proto.classify.ClassifyTagDto;

import io.protostuff.Tag;

import java.util.List;

public class ClassifyCardDto extends BaseCardDto{

    /**
     * Tags 51 to 54 must stay distinct from every tag BaseCardDto declares, because protostuff's
     * runtime schema puts inherited and own fields into one message.
     */
    @Tag(51)
    private List<ClassifyTagDto> classifyTags;

    @Tag(52)
    private String gameRecAlgId;

    @Tag(53)
    private List<TitleGameContentDto> contents;

    /**
     * A primitive int, so an unset style reads as 0 rather than null.
     */
    @Tag(54)
    private int showStyle;

    public List<ClassifyTagDto> getClassifyTags() {
        return classifyTags;
    }

    public void setClassifyTags(List<ClassifyTagDto> classifyTags) {
        this.classifyTags = classifyTags;
    }

    public String getGameRecAlgId() {
        return gameRecAlgId;
    }

    public void setGameRecAlgId(String gameRecAlgId) {
        this.gameRecAlgId = gameRecAlgId;
    }

    public List<TitleGameContentDto> getContents() {
        return contents;
    }

    public void setContents(List<TitleGameContentDto> contents) {
        this.contents = contents;
    }

    public int getShowStyle() {
        return showStyle;
    }

    public void setShowStyle(int showStyle) {
        this.showStyle = showStyle;
    }

    @Override
    public String toString() {
        return "ClassifyCardDto{" +
            "classifyTags=" + classifyTags +
            ", gameRecAlgId='" + gameRecAlgId + '\'' +
            ", contents=" + contents +
            "} " + super.toString();
    }
}
