/*
 * Holds the response for one shortcut. It carries the same identity fields as AddShortcutReq
 * (package name, strategy id, version, config id and strategy type). It also carries optional
 * nested blocks for popup, limit, welfare, bubble and auto-shortcut settings, plus a channel list,
 * a style, an experiment id and an entrance id. Each nested block is its own tagged message class,
 * so the response serializes as a tree, and any block may be null. Accessors only store and return
 * references. toString concatenates every field and delegates to each nested class's own toString.
 */
package com.heytap.instant.game.web.proto.shortcut;

import io.protostuff.Tag;

import java.util.List;

/**
 * @Desc 捷径返回体
 */
public class AddShortcutRsp {
    /**
     * Tags 1 to 14 run in declaration order. Each number is the field's protostuff wire number and
     * must not be reused for a different field.
     */
    @Tag(1)
    private String pkgName;
    @Tag(2)
    private Long strategyId;
    @Tag(3)
    private Integer version;

    @Tag(4)
    private Integer strategyType;
    @Tag(5)
    private PopupStrategyRsp popupStrategyRsp;
    @Tag(6)
    private LimitStrategyRsp limitStrategyRsp;
    /**
     * setChannelList keeps the caller's list reference rather than a copy, so later changes to
     * that list show through this response.
     */
    @Tag(7)
    private List<Integer> channelList;
    @Tag(8)
    private Long configId;

    @Tag(9)
    private WelfareGrantRsp welfareGrantRsp;
    @Tag(10)
    private Integer style;

    @Tag(11)
    private BubbleRsp bubbleRsp;
    @Tag(12)
    private AutoShortcutRsp autoShortCutRsp;

    @Tag(13)
    private String expId;

    @Tag(14)
    private Long entranceId;

    @Override
    public String toString() {
        // Nested objects print through their own toString. For example, a bubbleRsp with showCount
        // 3 and showDuration 10 appears as bubbleRsp=BubbleRsp{showCount=3, showDuration=10}.
        // Unset blocks print as null. expId and entranceId are wrapped in single quotes, so an
        // unset one shows as 'null'.
        return "AddShortcutRsp{" +
                "pkgName='" + pkgName + '\'' +
                ", strategyId=" + strategyId +
                ", version=" + version +
                ", strategyType=" + strategyType +
                ", popupStrategyRsp=" + popupStrategyRsp +
                ", limitStrategyRsp=" + limitStrategyRsp +
                ", channelList=" + channelList +
                ", configId=" + configId +
                ", welfareGrantRsp=" + welfareGrantRsp +
                ", style=" + style +
                ", bubbleRsp=" + bubbleRsp +
                ", autoShortCutRsp=" + autoShortCutRsp +
                ", expId='" + expId + '\'' +
                ", entranceId='" + entranceId + '\'' +
                '}';
    }

    public AutoShortcutRsp getAutoShortCutRsp() {
        return autoShortCutRsp;
    }

    public BubbleRsp getBubbleRsp() {
        return bubbleRsp;
    }

    public List<Integer> getChannelList() {
        return channelList;
    }

    public Long getConfigId() {
        return configId;
    }

    public Long getEntranceId() {
        return entranceId;
    }

    public String getExpId() {
        return expId;
    }

    public LimitStrategyRsp getLimitStrategyRsp() {
        return limitStrategyRsp;
    }

    public String getPkgName() {
        return pkgName;
    }

    public PopupStrategyRsp getPopupStrategyRsp() {
        return popupStrategyRsp;
    }

    public Long getStrategyId() {
        return strategyId;
    }

    public Integer getStrategyType() {
        return strategyType;
    }

    public Integer getStyle() {
        return style;
    }

    public Integer getVersion() {
        return version;
    }

    public WelfareGrantRsp getWelfareGrantRsp() {
        return welfareGrantRsp;
    }

    /**
     * The accessor names keep the field's capital-C spelling autoShortCutRsp, not the type's
     * spelling AutoShortcutRsp. Callers must use this spelling.
     */
    public void setAutoShortCutRsp(AutoShortcutRsp autoShortCutRsp) {
        this.autoShortCutRsp = autoShortCutRsp;
    }

    public void setBubbleRsp(BubbleRsp bubbleRsp) {
        this.bubbleRsp = bubbleRsp;
    }

    public void setChannelList(List<Integer> channelList) {
        this.channelList = channelList;
    }

    public void setConfigId(Long configId) {
        this.configId = configId;
    }

    public void setEntranceId(Long entranceId) {
        this.entranceId = entranceId;
    }

    public void setExpId(String expId) {
        this.expId = expId;
    }

    public void setLimitStrategyRsp(LimitStrategyRsp limitStrategyRsp) {
        this.limitStrategyRsp = limitStrategyRsp;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPopupStrategyRsp(PopupStrategyRsp popupStrategyRsp) {
        this.popupStrategyRsp = popupStrategyRsp;
    }

    public void setStrategyId(Long strategyId) {
        this.strategyId = strategyId;
    }

    public void setStrategyType(Integer strategyType) {
        this.strategyType = strategyType;
    }

    public void setStyle(Integer style) {
        this.style = style;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public void setWelfareGrantRsp(WelfareGrantRsp welfareGrantRsp) {
        this.welfareGrantRsp = welfareGrantRsp;
    }
}
