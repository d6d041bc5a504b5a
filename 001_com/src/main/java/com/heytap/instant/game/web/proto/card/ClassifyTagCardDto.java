/*
 * Extends BaseCardDto with a list of TagDto entries plus two string ids, each written by
 * protostuff under its @Tag number.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

import java.util.List;

public class ClassifyTagCardDto extends BaseCardDto{

    @Tag(51)
    private List<TagDto> tagDtoList;

    @Tag(52)
    private String deliveryId;

    @Tag(53)
    private String tagRecAlgId;

    public List<TagDto> getTagDtoList() {
        return tagDtoList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up in this
     * card.
     */
    public void setTagDtoList(List<TagDto> tagDtoList) {
        this.tagDtoList = tagDtoList;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public String getTagRecAlgId() {
        return tagRecAlgId;
    }

    public void setTagRecAlgId(String tagRecAlgId) {
        this.tagRecAlgId = tagRecAlgId;
    }

    @Override
    public String toString() {
        // super.toString() appends BaseCardDto's text after the closing brace.
        return "ClassifyTagCardDto{" +
            "tagDtoList=" + tagDtoList +
            ", deliveryId='" + deliveryId + '\'' +
            ", tagRecAlgId='" + tagRecAlgId + '\'' +
            "} " + super.toString();
    }
}
