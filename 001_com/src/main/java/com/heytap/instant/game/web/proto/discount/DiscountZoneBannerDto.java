/*
 * Holds four strings as a protostuff message: a picture URL, jump content, odsId and a jump URL.
 * @Tag numbers 1 to 4 fix their field numbers. DiscountZoneConfigRsp embeds this class as its
 * bannerDto.
 */
package com.heytap.instant.game.web.proto.discount;

import io.protostuff.Tag;

public class DiscountZoneBannerDto {

    @Tag(1)
    private String picUrl;
    @Tag(2)
    private String jumpContent;
    @Tag(3)
    private String odsId;
    @Tag(4)
    private String jumpUrl;

    public String getJumpContent() {
        return jumpContent;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getOdsId() {
        return odsId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setJumpContent(String jumpContent) {
        this.jumpContent = jumpContent;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setOdsId(String odsId) {
        this.odsId = odsId;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Every field is wrapped in quotes, so an unset field prints as 'null' and looks the same as
     * the literal text null.
     */
    @Override
    public String toString() {
        return "DiscountZoneBannerDto{" + "picUrl='" + picUrl + '\''
                + ", jumpContent='" + jumpContent + '\''
                + ", odsId='" + odsId + '\''
                + ", jumpUrl='" + jumpUrl + '\'' + '}';
    }
}
