/*
 * Describes one download token with protostuff tags 1 to 5: the token string, its expiry, two
 * Integer settings and a free-form map. Each field has a getter and setter and no further logic.
 */
package com.heytap.cdo.jits.domain.dto.privilege;

import io.protostuff.Tag;

import java.util.Map;

public class DownloadTokenDto {
    @Tag(1)
    private String dynamicToken;
    /**
     * Expiry is kept as a String, so any parsing into a time happens outside this class.
     */
    @Tag(2)
    private String expire;
    /**
     * Integer rather than int, so absent values remain null, and callers unboxing this or
     * detailStyle must check for null first.
     */
    @Tag(3)
    private Integer downloadAbility;
    @Tag(4)
    private Integer detailStyle;
    /**
     * Raw Map with no key or value types, so the compiler checks nothing about its contents and
     * readers must cast whatever they take out.
     */
    @Tag(5)
    private Map transMap;

    public Integer getDetailStyle() {
        return detailStyle;
    }

    public Integer getDownloadAbility() {
        return downloadAbility;
    }

    public String getDynamicToken() {
        return dynamicToken;
    }

    public String getExpire() {
        return expire;
    }

    public Map getTransMap() {
        return transMap;
    }

    public void setDetailStyle(Integer detailStyle) {
        this.detailStyle = detailStyle;
    }

    public void setDownloadAbility(Integer downloadAbility) {
        this.downloadAbility = downloadAbility;
    }

    public void setDynamicToken(String dynamicToken) {
        this.dynamicToken = dynamicToken;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setTransMap(Map transMap) {
        this.transMap = transMap;
    }
}
