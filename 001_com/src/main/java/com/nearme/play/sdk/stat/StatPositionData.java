/*
 * Describes one exposed resource position for exposure statistics and is the element type that
 * StatUtil joins into exposure strings. Most getters normalize their field on read: a value that
 * is empty, the text "null", or contains "-" is replaced by "0" and written back, so the first
 * read changes the stored field. StatUtil uses "-" as its field separator, and this rule keeps the
 * normalized fields from splitting into extra parts there. equals and hashCode go through the same
 * getters, so they compare normalized values and also trigger the write-back.
 */
package com.nearme.play.sdk.stat;

import android.text.TextUtils;

public class StatPositionData {
    /**
     * Values for type; an instance starts as STAT_TYPE_GAME until setType changes it.
     */
    public static final int STAT_TYPE_GAME = 1;
    public static final int STAT_TYPE_BANNER = 2;

    private String pageId;//页面id
    private String moduleId;//模块id
    private String versionId;//版本id
    private String rankId;//单个资源位id
    private String positionInParent;//资源在父卡片的位置信息
    private String rankPosition;//单个资源位的顺序，0~n
    private String timestamp;//时间戳
    private String srcKey;

    /**
     * 运营位id
     */
    private String odsId;
    private String appid;
    private String relativeAppId;
    /**
     * 卡片号
     */
    private String cardCode;
    private String traceId;
    /**
     * 目标id
     */
    private String targetId;
    /**
     * 卡片内位置
     */
    private String posInCard;

    private String videoId;
    /**
     * 实验id
     */
    private String experimentId;


    private int type = STAT_TYPE_GAME;


    /**
     * The timestamp is fixed when the object is built, in epoch milliseconds, not when it is
     * reported. srcKey starts as "0".
     */
    public StatPositionData() {
        timestamp = String.valueOf(System.currentTimeMillis());
        srcKey = "0";
    }

    /**
     * Example: null, "", "null" and "12-3" are invalid, while "0" and "123" are valid; the getters
     * that call this replace an invalid value with "0".
     */
    private boolean isInvalid(String value) {
        if (TextUtils.isEmpty(value) || value.equals("null") || value.contains("-")) {
            return true;
        }
        return false;
    }

    /**
     * Identity uses only type, pageId, moduleId, versionId, rankId, positionInParent,
     * rankPosition, appid and srcKey; timestamp, odsId, cardCode, traceId, targetId, posInCard,
     * videoId, experimentId and relativeAppId are ignored. Because the getters normalize, an
     * object with rankId null and one with rankId "-1" both read "0" and match on that field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StatPositionData that = (StatPositionData) o;

        if (getType() != that.getType()) return false;
        if (getPageId() != null ? !getPageId().equals(that.getPageId()) : that.getPageId() != null)
            return false;
        if (getModuleId() != null ? !getModuleId().equals(that.getModuleId()) : that.getModuleId() != null)
            return false;
        if (getVersionId() != null ? !getVersionId().equals(that.getVersionId()) : that.getVersionId() != null)
            return false;
        if (getRankId() != null ? !getRankId().equals(that.getRankId()) : that.getRankId() != null)
            return false;
        if (getPositionInParent() != null ? !getPositionInParent().equals(that.getPositionInParent()) : that.getPositionInParent() != null)
            return false;
        if (getRankPosition() != null ? !getRankPosition().equals(that.getRankPosition()) : that.getRankPosition() != null)
            return false;
        // getAppid never returns null, so no null check is needed here.
        if (!getAppid().equals(that.getAppid())) return false;
        return getSrcKey() != null ? getSrcKey().equals(that.getSrcKey()) : that.getSrcKey() == null;
    }

    /**
     * Hashes the same fields as equals through the same getters, so equal objects produce equal
     * hashes.
     */
    @Override
    public int hashCode() {
        int result = getPageId() != null ? getPageId().hashCode() : 0;
        result = 31 * result + (getModuleId() != null ? getModuleId().hashCode() : 0);
        result = 31 * result + (getVersionId() != null ? getVersionId().hashCode() : 0);
        result = 31 * result + (getRankId() != null ? getRankId().hashCode() : 0);
        result = 31 * result + (getPositionInParent() != null ? getPositionInParent().hashCode() : 0);
        result = 31 * result + (getRankPosition() != null ? getRankPosition().hashCode() : 0);
        result = 31 * result + (getSrcKey() != null ? getSrcKey().hashCode() : 0);
        result = 31 * result + getAppid().hashCode();
        result = 31 * result + getType();
        return result;
    }

    @Override
    public String toString() {
        return "StatPositionData{" +
                "pageId='" + pageId + '\'' +
                ", moduleId='" + moduleId + '\'' +
                ", versionId='" + versionId + '\'' +
                ", rankId='" + rankId + '\'' +
                ", positionInParent='" + positionInParent + '\'' +
                ", rankPosition='" + rankPosition + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", srcKey='" + srcKey + '\'' +
                ", odsId='" + odsId + '\'' +
                ", appid='" + appid + '\'' +
                ", relativeAppId='" + relativeAppId + '\'' +
                ", cardCode='" + cardCode + '\'' +
                ", traceId='" + traceId + '\'' +
                ", targetId='" + targetId + '\'' +
                ", posInCard='" + posInCard + '\'' +
                ", videoId='" + videoId + '\'' +
                ", experimentId='" + experimentId + '\'' +
                ", type=" + type +
                '}';
    }

    /**
     * Only null maps to "0" here, and the field is not overwritten. An empty string, or one
     * containing "-", is returned as it is, unlike in the normalizing getters.
     */
    public String getAppid() {
        return appid == null ? "0" : appid;
    }

    /**
     * Example for this and the similar getters: a cardCode of "a-b" is overwritten with "0" on the
     * first call, and later calls return "0".
     */
    public String getCardCode() {
        if (isInvalid(cardCode)) {
            cardCode = "0";
        }
        return cardCode;
    }

    public String getExperimentId() {
        if (isInvalid(experimentId)) {
            experimentId = "0";
        }
        return experimentId;
    }

    /**
     * moduleId, pageId, timestamp and relativeAppId are returned raw, so they may be null or
     * contain "-".
     */
    public String getModuleId() {
        return moduleId;
    }

    public String getOdsId() {
        if (isInvalid(odsId)) {
            odsId = "0";
        }
        return odsId;
    }

    public String getPageId() {
        return pageId;
    }

    /**
     * posInCard is separate from positionInParent; StatUtil reads getPositionInParent for the
     * position it writes.
     */
    public String getPosInCard() {
        if (isInvalid(posInCard)) {
            posInCard = "0";
        }
        return posInCard;
    }

    public String getPositionInParent() {
        if (isInvalid(positionInParent)) {
            positionInParent = "0";
        }
        return positionInParent;
    }

    public String getRankId() {
        if (isInvalid(rankId)) {
            rankId = "0";
        }
        return rankId;
    }

    public String getRankPosition() {
        if (isInvalid(rankPosition)) {
            rankPosition = "0";
        }
        return rankPosition;
    }

    public String getRelativeAppId() {
        return relativeAppId;
    }

    public String getSrcKey() {
        if (isInvalid(srcKey)) {
            srcKey = "0";
        }
        return srcKey;
    }

    public String getTargetId() {
        if (isInvalid(targetId)) {
            targetId = "0";
        }
        return targetId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTraceId() {
        if (isInvalid(traceId)) {
            traceId = "0";
        }
        return traceId;
    }

    public int getType() {
        return type;
    }

    public String getVersionId() {
        if (isInvalid(versionId)) {
            versionId = "0";
        }
        return versionId;
    }

    public String getVideoId() {
        if (isInvalid(videoId)) {
            videoId = "0";
        }
        return videoId;
    }


    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setExperimentId(String experimentId) {
        this.experimentId = experimentId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setOdsId(String odsId) {
        this.odsId = odsId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPosInCard(String posInCard) {
        this.posInCard = posInCard;
    }

    public void setPositionInParent(String positionInParent) {
        this.positionInParent = positionInParent;
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    public void setRankPosition(String rankPosition) {
        this.rankPosition = rankPosition;
    }

    public void setRelativeAppId(String relativeAppId) {
        this.relativeAppId = relativeAppId;
    }

    public void setSrcKey(String srcKey) {
        this.srcKey = srcKey;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * type is not normalized; any int is stored and takes part in equals and hashCode.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
