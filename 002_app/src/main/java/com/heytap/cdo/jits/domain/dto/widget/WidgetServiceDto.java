package com.heytap.cdo.jits.domain.dto.widget;

import io.protostuff.Tag;

/**
 * 小工具的服务数据
 */
public class WidgetServiceDto {

    /**
     * Protostuff tags 6 to 14 identify the fields on the wire; keep them fixed when adding fields,
     * and add new ones above 14.
     */
    @Tag(6)
    private Long id;
    @Tag(7)
    private String name;
    /**
     * desc, onewordDesc and detailDesc are three separate texts; none is derived from another in
     * this class.
     */
    @Tag(8)
    private String desc; // 简短版描述
    @Tag(9)
    private String onewordDesc; // 一句话描述
    @Tag(10)
    private String detailDesc; // 详细的描述

    /**
     * The category ids and names are stored independently; nothing here keeps an id and its name
     * in step.
     */
    @Tag(11)
    private Long firstCategoryId; // 一级分类的id
    @Tag(12)
    private String firstCategoryName;
    @Tag(13)
    private Long secondCategoryId;
    @Tag(14)
    private String secondCategoryName;

    /**
     * @return the desc
     */
    public String getDesc() {
        return desc;
    }

    /**
     * @return the detailDesc
     */
    public String getDetailDesc() {
        return detailDesc;
    }

    /**
     * @return the firstCategoryId
     */
    public Long getFirstCategoryId() {
        return firstCategoryId;
    }

    /**
     * @return the firstCategoryName
     */
    public String getFirstCategoryName() {
        return firstCategoryName;
    }

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the onewordDesc
     */
    public String getOnewordDesc() {
        return onewordDesc;
    }

    /**
     * @return the secondCategoryId
     */
    public Long getSecondCategoryId() {
        return secondCategoryId;
    }

    /**
     * @return the secondCategoryName
     */
    public String getSecondCategoryName() {
        return secondCategoryName;
    }

    /**
     * @param desc the desc to set
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * @param detailDesc the detailDesc to set
     */
    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
    }

    /**
     * @param firstCategoryId the firstCategoryId to set
     */
    public void setFirstCategoryId(Long firstCategoryId) {
        this.firstCategoryId = firstCategoryId;
    }

    /**
     * @param firstCategoryName the firstCategoryName to set
     */
    public void setFirstCategoryName(String firstCategoryName) {
        this.firstCategoryName = firstCategoryName;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param onewordDesc the onewordDesc to set
     */
    public void setOnewordDesc(String onewordDesc) {
        this.onewordDesc = onewordDesc;
    }

    /**
     * @param secondCategoryId the secondCategoryId to set
     */
    public void setSecondCategoryId(Long secondCategoryId) {
        this.secondCategoryId = secondCategoryId;
    }

    /**
     * @param secondCategoryName the secondCategoryName to set
     */
    public void setSecondCategoryName(String secondCategoryName) {
        this.secondCategoryName = secondCategoryName;
    }

    @Override
    public String toString() {
        // Includes all three descriptions in full, so the detailed text appears whole in any log
        // built from it.
        return "WidgetServiceDto{" +
            "id=" + id +
            ", name='" + name + '\'' +
            ", desc='" + desc + '\'' +
            ", onewordDesc='" + onewordDesc + '\'' +
            ", detailDesc='" + detailDesc + '\'' +
            ", firstCategoryId=" + firstCategoryId +
            ", firstCategoryName='" + firstCategoryName + '\'' +
            ", secondCategoryId=" + secondCategoryId +
            ", secondCategoryName='" + secondCategoryName + '\'' +
            '}';
    }
}
