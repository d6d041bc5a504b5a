/*
 * Describes one IP entry with an id and version, text content and a type. It also holds an update
 * strategy with a delay in milliseconds and a daily count, and a jump target given as a type, a
 * value and a URL. All fields are nullable wrappers with plain getters and setters.
 */
package com.heytap.instant.game.web.proto.ip;

import io.protostuff.Tag;

import java.util.Objects;

public class IpEntryRsp {
    @Tag(1)
    private Long id;
    @Tag(2)
    private Integer version;
    @Tag(3)
    private String content;
    @Tag(4)
    private Integer type;
    @Tag(5)
    private Integer updateStrategy;
    /**
     * The delay is named in milliseconds and stored as an Integer, so the largest value it can
     * hold is Integer.MAX_VALUE ms, about 24.8 days.
     */
    @Tag(6)
    private Integer delayMilliseconds;
    @Tag(7)
    private Integer dailyTimes;
    @Tag(8)
    private Integer jumpType;
    @Tag(9)
    private String jumpValue;
    @Tag(10)
    private String jumpUrl;

    /**
     * Only id and version feed the hash, computed as 31 * (31 + id hash) + version hash; id 5 with
     * version 3 gives 31 * 36 + 3 = 1119. Content, jump fields and timing settings leave the hash
     * unchanged. They therefore also leave unchanged the version that IpEntryGroupRsp derives from
     * its entries.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, version);
    }

    public String getContent() {
        return content;
    }

    public Integer getDailyTimes() {
        return dailyTimes;
    }

    public Integer getDelayMilliseconds() {
        return delayMilliseconds;
    }

    public Long getId() {
        return id;
    }

    public Integer getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getJumpValue() {
        return jumpValue;
    }

    public Integer getType() {
        return type;
    }

    public Integer getUpdateStrategy() {
        return updateStrategy;
    }

    public Integer getVersion() {
        return version;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDailyTimes(Integer dailyTimes) {
        this.dailyTimes = dailyTimes;
    }

    public void setDelayMilliseconds(Integer delayMilliseconds) {
        this.delayMilliseconds = delayMilliseconds;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setJumpType(Integer jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setJumpValue(String jumpValue) {
        this.jumpValue = jumpValue;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUpdateStrategy(Integer updateStrategy) {
        this.updateStrategy = updateStrategy;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
