/*
 * Response record for one voucher history entry (id, content text, voucher count, record type and
 * creation time), tagged 1 to 5 for protostuff and described by Swagger model properties for API
 * documentation.
 */
package com.heytap.instant.game.web.proto.voucher.rsp;

import io.protostuff.Tag;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

@ApiModel("VoucherRecodRsp(\u5361\u5238\u8bb0\u5f55\ufffd?)")
public class VoucherRecodRsp {
    @ApiModelProperty(value = "id",example = "1")
    @Tag(1)
    private Long id;

    @ApiModelProperty(value = "\u5185\u5bb9",example = "\u4f7f\u7528\u96c6\u5e02\ufffd?")
    @Tag(2)
    private String content;

    @ApiModelProperty(value = "\u6570\u91cf",example = "1")
    @Tag(3)
    private Integer voucherNum;

    /**
     * recordType is an Integer code whose values 1 to 3 are listed only in the annotation text; no
     * code here rejects other numbers or null.
     */
    @ApiModelProperty(value = "\u8bb0\u5f55\u7c7b\u578b:1-\u53d1\u653e(-)\ufffd?2-\u4f7f\u7528(+)\ufffd?3-\u8fc7\u671f(-)",example = "1")
    @Tag(4)
    private Integer recordType;

    /**
     * createTime is a mutable java.util.Date stored and returned by reference, so changing the
     * returned object changes this record; the Swagger example only documents the field and
     * imposes no format.
     */
    @ApiModelProperty(value = "\u8bb0\u5f55\u65f6\u95f4",example = "2020-09-04 18:34:18")
    @Tag(5)
    private Date createTime;

    public String getContent() {
        return content;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Long getId() {
        return id;
    }

    public Integer getRecordType() {
        return recordType;
    }

    public Integer getVoucherNum() {
        return voucherNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRecordType(Integer recordType) {
        this.recordType = recordType;
    }

    public void setVoucherNum(Integer voucherNum) {
        this.voucherNum = voucherNum;
    }
}
