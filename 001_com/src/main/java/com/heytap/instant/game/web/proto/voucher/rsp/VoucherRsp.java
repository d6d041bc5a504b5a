/*
 * Response record for one voucher as shown to a user (id, name, title, content, validity start and
 * end dates and a status code), serialized by protostuff under tags 1 to 7 and documented through
 * Swagger annotations.
 */
package com.heytap.instant.game.web.proto.voucher.rsp;

import io.protostuff.Tag;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

@ApiModel("VoucherRsp(\u5361\u5238\ufffd?)")
public class VoucherRsp {
    @ApiModelProperty(value = "id",example = "1")
    @Tag(1)
    private Long id;

    @ApiModelProperty(value = "\u5361\u5238\u540d\u79f0",example = "\u96c6\u5e02\ufffd?")
    @Tag(2)
    private String name;

    @ApiModelProperty(value = "\u5361\u5238\u6807\u9898",example = "****\u53ef\u5151\ufffd?")
    @Tag(3)
    private String title;

    @ApiModelProperty(value = "\u5361\u5238\u5185\u5bb9",example = "****\u53ef\u90e8\u5206\u4f7f\ufffd?")
    @Tag(4)
    private String content;

    /**
     * startTime and endTime are mutable Dates kept and returned by reference; no code here checks
     * that the start comes before the end, and either may be null.
     */
    @ApiModelProperty(value = "\u5361\u5238\u6709\u6548\u671f\u5f00\u59cb\u65f6\ufffd?",example = "2020/9/4")
    @Tag(5)
    private Date startTime ;

    @ApiModelProperty(value = "\u5361\u5238\u6709\u6548\u671f\u7ed3\u675f\u65f6\ufffd?",example = "2020/9/4")
    @Tag(6)
    private Date endTime;

    /**
     * voucherStatus is a nullable Integer whose codes appear only in the annotation text; this
     * class stores any number without checking it.
     */
    @ApiModelProperty("\u5361\u5238\u72b6\ufffd?\ufffd\uff1a1-\u672a\u4f7f\u7528\uff1b2-\u5df2\u4f7f\u7528\uff1b3-\u5df2\u8fc7\ufffd?")
    @Tag(7)
    private Integer voucherStatus;

    public String getContent() {
        return content;
    }

    public Date getEndTime() {
        return endTime;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Date getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public Integer getVoucherStatus() {
        return voucherStatus;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVoucherStatus(Integer voucherStatus) {
        this.voucherStatus = voucherStatus;
    }
}
