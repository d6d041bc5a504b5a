/*
 * Describes the service a widget belongs to as a protostuff message: an id, a name, three
 * description strings and a two-level category given as id and name pairs. Every field is a String
 * or a boxed Long, so each is null until set. The accessors only read and write fields, and
 * toString prints every one.
 */
package com.heytap.cdo.instant.jits.domain.dto.widget;

import io.protostuff.Tag;

public class WidgetServiceDto {

    /**
     * Tags start at 6, as in WidgetDto and WidgetTriggerDto; the numbers, not declaration order,
     * identify fields on the wire and must stay fixed for data already written to remain readable.
     */
    @Tag(6)
    private Long   id;
    @Tag(7)
    private String name;
    @Tag(8)
    private String desc;
    @Tag(9)
    private String onewordDesc;
    @Tag(10)
    private String detailDesc;
    /**
     * Category ids and names are stored separately, and nothing here keeps a name in step with its
     * id.
     */
    @Tag(11)
    private Long   firstCategoryId;
    @Tag(12)
    private String firstCategoryName;
    @Tag(13)
    private Long   secondCategoryId;
    @Tag(14)
    private String secondCategoryName;

    /**
     * Quotes the string fields but not the ids, so a missing name prints as 'null' in quotes and a
     * missing id as null.
     */
    @Override
    public String toString() {
        return "WidgetServiceDto{" + "id=" + id + ", name='" + name + '\'' + ", desc='" + desc + '\'' + ", onewordDesc='" + onewordDesc + '\'' + ", detailDesc='" + detailDesc + '\'' + ", firstCategoryId=" + firstCategoryId + ", firstCategoryName='" + firstCategoryName + '\'' + ", secondCategoryId=" + secondCategoryId + ", secondCategoryName='" + secondCategoryName + '\'' + '}';
    }

    public String getDesc() {
        return this.desc;
    }

    public String getDetailDesc() {
        return this.detailDesc;
    }

    public Long getFirstCategoryId() {
        return this.firstCategoryId;
    }

    public String getFirstCategoryName() {
        return this.firstCategoryName;
    }

    public Long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getOnewordDesc() {
        return this.onewordDesc;
    }

    public Long getSecondCategoryId() {
        return this.secondCategoryId;
    }

    public String getSecondCategoryName() {
        return this.secondCategoryName;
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
}
