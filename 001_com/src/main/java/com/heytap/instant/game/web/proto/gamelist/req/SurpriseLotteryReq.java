/*
 * Carries a token, content id, card id and position for a surprise-lottery request as a protostuff
 * message. All four fields are boxed and stay null until set.
 */
package com.heytap.instant.game.web.proto.gamelist.req;

import io.protostuff.Tag;

public class SurpriseLotteryReq {

    @Tag(1)
    private String token;

    @Tag(2)
    private Long contentId;

    @Tag(3)
    private Long cardId;

    @Tag(4)
    private Integer position;


    @Override
    public String toString() {
        // This toString includes the token, so the token value appears in any log line that prints
        // the object.
        return "SurpriseLotteryReq{" +
                "token='" + token + '\'' +
                ", contentId=" + contentId +
                ", cardId=" + cardId +
                ", position=" + position +
                '}';
    }

    public Long getCardId() {
        return cardId;
    }

    public Long getContentId() {
        return contentId;
    }

    public Integer getPosition() {
        return position;
    }

    public String getToken() {
        return token;
    }

    public void setCardId(Long cardId) {
        this.cardId = cardId;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
