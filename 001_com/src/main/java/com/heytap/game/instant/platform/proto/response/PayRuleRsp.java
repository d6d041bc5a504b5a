/*
 * Carries one payment-rule row for protostuff encoding and for Swagger API documentation: two ids,
 * an age range, two spending caps and a unit code for the accumulated cap. Every field is a
 * nullable Integer or String. The class only stores and prints these values, and nothing here
 * compares ages or amounts.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * The Swagger annotations feed generated API documentation only. Protostuff encoding depends on
 * the Tag numbers and is not affected by ApiModel or ApiModelProperty text.
 */
@ApiModel( description = "支付管控规则",value="PayRuleRsp")
public class PayRuleRsp {

    @Tag(value = 1)
    @ApiModelProperty(value= "id")
    private Integer id;

    @Tag(value = 2)
    @ApiModelProperty(value= "防沉迷配置表id")
    private Integer configId;

    @Tag(value = 3)
    @ApiModelProperty(value= "\u540d\u79f0\uff0c\u59820~8\u5c81\u652f\u4ed8\u9650\u5236\u89c4\ufffd?")
    private String title;

    @Tag(value = 4)
    @ApiModelProperty(value= "\u8be5\u6761\u89c4\u5219\u9002\u7528\u7684\u5e74\u9f84\u4e0b\u9650\uff08\u5305\u62ec\ufffd?")
    private Integer startAge;

    /**
     * The description marks endAge as exclusive. For example, a rule with endAge 8 covers ages
     * below 8 but not 8 itself. Nothing in this class enforces that reading.
     */
    @Tag(value = 5)
    @ApiModelProperty(value= "该条规则适用的年龄上限（不包括）")
    private Integer endAge;

    /**
     * The caps are Integer wrappers. Unboxing a missing cap to compare it with an amount throws
     * NullPointerException, so check for null before any arithmetic.
     */
    @Tag(value = 6)
    @ApiModelProperty(value= "\u5355\u7b14\u6d88\u8d39\u4e0a\u9650\uff0c\u5355\u4f4d\uff1a\ufffd?")
    private Integer singleCap;

    @Tag(value = 7)
    @ApiModelProperty(value= "\u7d2f\u8ba1\u6d88\u8d39\u4e0a\u9650\uff0c\u5355\u4f4d\uff1a\ufffd?")
    private Integer addupCap;

    @Tag(value = 8)
    @ApiModelProperty(value= "\u7d2f\u8ba1\u5355\u4f4d\ufffd?0-\u6708\uff1b1-\u5468\uff1b")
    private Integer addupUnit;

    /**
     * Only title is quoted, and the numeric fields print as null when they are unset.
     */
    @Override
    public String toString() {
        return "PayRuleRsp{" +
                "id=" + id +
                ", configId=" + configId +
                ", title='" + title + '\'' +
                ", startAge=" + startAge +
                ", endAge=" + endAge +
                ", singleCap=" + singleCap +
                ", addupCap=" + addupCap +
                ", addupUnit=" + addupUnit +
                '}';
    }

    /**
     * The value is returned unchanged. This class applies no unit conversion to the accumulated
     * cap or its addupUnit.
     */
    public Integer getAddupCap() {
        return this.addupCap;
    }

    public Integer getAddupUnit() {
        return this.addupUnit;
    }

    public Integer getConfigId() {
        return this.configId;
    }

    public Integer getEndAge() {
        return this.endAge;
    }

    public Integer getId() {
        return this.id;
    }

    public Integer getSingleCap() {
        return this.singleCap;
    }

    public Integer getStartAge() {
        return this.startAge;
    }

    public String getTitle() {
        return this.title;
    }

    public void setAddupCap(Integer addupCap) {
        this.addupCap = addupCap;
    }

    public void setAddupUnit(Integer addupUnit) {
        this.addupUnit = addupUnit;
    }

    public void setConfigId(Integer configId) {
        this.configId = configId;
    }

    public void setEndAge(Integer endAge) {
        this.endAge = endAge;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setSingleCap(Integer singleCap) {
        this.singleCap = singleCap;
    }

    public void setStartAge(Integer startAge) {
        this.startAge = startAge;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
