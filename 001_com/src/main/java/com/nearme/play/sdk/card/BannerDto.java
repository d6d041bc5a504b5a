/*
 * Holds the display and tracking data for one banner resource, adding titles, picture URLs, game
 * details and an action type plus parameter to what ResourceDto stores. Most members are plain
 * accessors. getAppId, getDeliveryId and getSrcKey instead replace a null or empty value with "0"
 * and write it back into the field, so reading them changes the object. toString reads the raw
 * fields, so it prints null for those three until their getter has run.
 */
package com.nearme.play.sdk.card;

import android.text.TextUtils;

public class BannerDto extends ResourceDto {

    private String title;

    private String subTitle;

    private String picUrl;

    private String gameTag;

    private String desc;

    private String actionParam;

    /**
     * Plain int with no check; it stays 0 until setActionType is called.
     */
    private int actionType;

    private String expItemId;

    private String gameName;
    private String gameIcon;
    private String appId;
    private String pkgName;
    private String srcKey;
    /**
     * Stored as a long, so counts beyond the int range still fit.
     */
    private long onLineCount;
    private int progress;
    private String immersionPicUrl;

    private String vId;

    public String getAppId() {
        // TextUtils.isEmpty is true for both null and "", so either becomes "0". Because of the
        // write-back, a later toString shows appId='0' rather than null.
        if (TextUtils.isEmpty(appId)) {
            appId = "0";
        }
        return appId;
    }

    @Override
    public String getDeliveryId() {
        // Overrides the base getter, which returns deliveryId untouched, to apply the same "0"
        // default. setDeliveryId below still assigns whatever is passed, including null.
        if (TextUtils.isEmpty(deliveryId)) {
            deliveryId = "0";
        }
        return deliveryId;
    }

    public String getSrcKey() {
        if (TextUtils.isEmpty(srcKey)) {
            srcKey = "0";
        }
        return srcKey;
    }

    @Override
    public String toString() {
        // Leaves out subTitle, expItemId, progress and immersionPicUrl, so those never show in
        // CardDto's log output.
        StringBuilder builder = new StringBuilder();
        builder.append("BannerDto{")
                .append("picUrl = '").append(picUrl).append('\'')
                .append(", actionType ='").append(actionType).append('\'')
                .append(", actionParam ='").append(actionParam).append('\'')
                .append(", title = '").append(title).append('\'')
                .append(", gameName = '").append(gameName).append('\'')
                .append(", gameIcon = '").append(gameIcon).append('\'')
                .append(", onLineCount = ").append(onLineCount).append('\'')
                .append(", desc = '").append(desc).append('\'')
                .append(", gameTag = '").append(gameTag).append('\'')
                .append(", vId='").append(vId).append('\'')
                .append(", appId='").append(appId).append('\'')
                .append(", pkgName='").append(pkgName).append('\'')
                .append(", srcKey='").append(srcKey).append('\'')
                .append(", deliveryId='").append(deliveryId).append('\'')
                .append('}');
        return builder.toString();
    }

    public String getActionParam() {
        return actionParam;
    }

    public int getActionType() {
        return actionType;
    }

    public String getDesc() {
        return desc;
    }

    public String getExpItemId() {
        return expItemId;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameTag() {
        return gameTag;
    }

    public String getImmersionPicUrl() {
        return immersionPicUrl;
    }

    public long getOnLineCount() {
        return onLineCount;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getProgress() {
        return progress;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getvId() {
        return vId;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /**
     * Stores the value as given; a null or empty value becomes "0" only on the next getAppId call.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExpItemId(String expItemId) {
        this.expItemId = expItemId;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameTag(String gameTag) {
        this.gameTag = gameTag;
    }

    public void setImmersionPicUrl(String immersionPicUrl) {
        this.immersionPicUrl = immersionPicUrl;
    }

    public void setOnLineCount(long onLineCount) {
        this.onLineCount = onLineCount;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Same rule as setAppId: the "0" default is applied lazily by getSrcKey.
     */
    public void setSrcKey(String srcKey) {
        this.srcKey = srcKey;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setvId(String vId) {
        this.vId = vId;
    }

}
