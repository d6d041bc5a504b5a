/*
 * Describes the service a widget belongs to: an id, a name, three description texts and two
 * category levels, each with an id and a name. It is protostuff-tagged 6 to 14 and appears in
 * WidgetDto as the nested service field, whose toString calls this one. Every field is a boxed
 * number or a String, so any of them can be null, and each accessor reads or writes one field.
 */
package com.heytap.cdo.jits.domain.dto.widget;

import io.protostuff.Tag;

public class WidgetServiceDto {
    /**
     * Tags 6 to 14 are fixed wire numbers; keep them when adding or reordering fields so stored
     * data still decodes.
     */
    @Tag(value = 6)
    private Long id;
    @Tag(value = 7)
    private String name;
    @Tag(value = 8)
    private String desc;
    @Tag(value = 9)
    private String onewordDesc;
    @Tag(value = 10)
    private String detailDesc;
    /**
     * Category ids are Long here but Integer in WidgetOfflineVO; each level stores its id and name
     * separately, and nothing keeps a name matching its id.
     */
    @Tag(value = 11)
    private Long firstCategoryId;
    @Tag(value = 12)
    private String firstCategoryName;
    @Tag(value = 13)
    private Long secondCategoryId;
    @Tag(value = 14)
    private String secondCategoryName;

    public String getDesc() {
        return desc;
    }

    public String getDetailDesc() {
        return detailDesc;
    }

    public Long getFirstCategoryId() {
        return firstCategoryId;
    }

    public String getFirstCategoryName() {
        return firstCategoryName;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOnewordDesc() {
        return onewordDesc;
    }

    public Long getSecondCategoryId() {
        return secondCategoryId;
    }

    public String getSecondCategoryName() {
        return secondCategoryName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
    }

    public void setFirstCategoryId(Long firstCategoryId) {
        this.firstCategoryId = firstCategoryId;
    }

    public void setFirstCategoryName(String firstCategoryName) {
        this.firstCategoryName = firstCategoryName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnewordDesc(String onewordDesc) {
        this.onewordDesc = onewordDesc;
    }

    public void setSecondCategoryId(Long secondCategoryId) {
        this.secondCategoryId = secondCategoryId;
    }

    public void setSecondCategoryName(String secondCategoryName) {
        this.secondCategoryName = secondCategoryName;
    }

    @Override
    public String toString() {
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
