package com.heytap.instant.game.web.proto.gamelist.req;

import io.protostuff.Tag;

import java.util.List;

/**
 * Request for follow-up recommendations after play. It carries the card and content context, the
 * game just played and its duration.
 */
public class RecommendGameReq {

    @Tag(1)
    private Long cardId;

    @Tag(2)
    private Long contentId;

    @Tag(3)
    private Long gameId;

    /**
     * Boxed and without a default, so null means not reported, which is distinct from zero.
     */
    @Tag(4)
    private Long playDuration;

    /**
     * Ids already shown to the user. The list may be null or empty when nothing has been exposed.
     */
    @Tag(5)
    private List<Long> exposedGameIds;

    @Override
    public String toString() {
        return "RecommendGameReq{" +
                "cardId=" + cardId +
                ", contentId=" + contentId +
                ", gameId=" + gameId +
                ", playDuration=" + playDuration +
                ", exposedGameIds=" + exposedGameIds +
                '}';
    }

    public Long getCardId() {
        return cardId;
    }

    public Long getContentId() {
        return contentId;
    }

    public List<Long> getExposedGameIds() {
        return exposedGameIds;
    }

    public Long getGameId() {
        return gameId;
    }

    public Long getPlayDuration() {
        return playDuration;
    }

    public void setCardId(Long cardId) {
        this.cardId = cardId;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }

    public void setExposedGameIds(List<Long> exposedGameIds) {
        this.exposedGameIds = exposedGameIds;
    }

    public void setGameId(Long gameId) {
        this.gameId = gameId;
    }

    public void setPlayDuration(Long playDuration) {
        this.playDuration = playDuration;
    }
}
