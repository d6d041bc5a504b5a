/*
 * Base for every item placed inside a card. It records where the item sits (card id, page id, card
 * position, position within the card), its type and server card code, and tracking ids. All fields
 * are protected, so subclasses such as BannerDto can read and default them directly. Accessors are
 * plain except getOdsId, which replaces a null or empty odsId with "0" and keeps it.
 */
package com.nearme.play.sdk.card;

import android.text.TextUtils;

public abstract class ResourceDto {

    protected int type;

    protected int cardPos;

    protected long cardId; // 资源所在的卡片id

    protected long pageId; // 卡片所在的页面id

    protected String deliveryId;

    protected String traceId;

    protected int svrCardCode;

    protected int srcPosInCard; // 该资源在卡片中的坐标

    protected String odsId;

    public String getOdsId() {
        if (TextUtils.isEmpty(odsId)) {
            odsId = "0";
        }
        return odsId;
    }

    public long getCardId() {
        return cardId;
    }

    public int getCardPos() {
        return cardPos;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    public long getPageId() {
        return pageId;
    }

    public int getSrcPosInCard() {
        return srcPosInCard;
    }

    public int getSvrCardCode() {
        return svrCardCode;
    }

    public String getTraceId() {
        return traceId;
    }

    public int getType() {
        return type;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public void setCardPos(int cardPos) {
        this.cardPos = cardPos;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public void setOdsId(String odsId) {
        this.odsId = odsId;
    }

    public void setPageId(long pageId) {
        this.pageId = pageId;
    }

    public void setSrcPosInCard(int srcPosInCard) {
        this.srcPosInCard = srcPosInCard;
    }

    public void setSvrCardCode(int svrCardCode) {
        this.svrCardCode = svrCardCode;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns an empty string, so a subclass that doesn't override it adds nothing after its index
     * in CardDto's log.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("");
        return builder.toString();
    }
}
