/*
 * Mutable holder of title and description texts, statistic source values and optional link styling
 * (colour and underline). The styling values are boxed so that null means not set.
 */
package com.nearme.play.account.auth;

public class RealNameBean {
    private String title;

    private String describe;

    private String secondDescribe;

    private String secondTitle;

    // 统计数据中真实统计来源
    private int statSource;

    /**
     * Changes only through setStatSource(int, boolean) with needRecord true, so it keeps the last
     * recorded source while statSource moves on. For example, setStatSource(5, true) followed by
     * setStatSource(7) leaves 5 here and 7 in statSource.
     */
    private int recordTopStatSource;

    // tag A默认颜色
    private Integer tagADefaultColor;

    // tag A是否使用下划线
    private Boolean tagAUseUnderline;

    public void setStatSource(int statSource) {
        this.statSource = statSource;
    }

    public void setTagADefaultColor(int color) {
        tagADefaultColor = color;
    }

    public void setTagAUseUnderline(boolean useUnderline) {
        tagAUseUnderline = useUnderline;
    }

    /**
     * With needRecord false this behaves exactly like setStatSource(int).
     */
    public void setStatSource(int statSource, boolean needRecord) {
        this.statSource = statSource;
        if (needRecord) {
            this.recordTopStatSource = statSource;
        }
    }

    public String getDescribe() {
        return describe;
    }

    public int getRecordTopStatSource() {
        return recordTopStatSource;
    }

    public String getSecondDescribe() {
        return secondDescribe;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public int getStatSource() {
        return statSource;
    }

    /**
     * Returns null until setTagADefaultColor has been called.
     */
    public Integer getTagADefaultColor() {
        return tagADefaultColor;
    }

    /**
     * Returns null until setTagAUseUnderline has been called.
     */
    public Boolean getTagAUseUnderline() {
        return tagAUseUnderline;
    }

    public String getTitle() {
        return title;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setSecondDescribe(String secondDescribe) {
        this.secondDescribe = secondDescribe;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
