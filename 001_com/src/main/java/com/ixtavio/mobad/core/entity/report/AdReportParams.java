/*
 * Holds the values an ad report carries: the placement and its material, given through the
 * two-argument constructor or the public fields, plus a position id, position type, bid price,
 * template id and trace id filled through setters. Nothing here keeps posId or posType in step
 * with the values inside posData, because each is set on its own.
 */
package com.ixtavio.mobad.core.entity.report;

import com.ixtavio.mobad.data.PosData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

/**
 * 广告上报参数实体
 */
public class AdReportParams {
    public PosData posData;
    public MaterialData materialData;
    private String posId;
    private int posType;
    private int bidPrice;
    private int templateId;
    private String bizTraceId;

    public int getBidPrice() {
        return bidPrice;
    }

    public String getBizTraceId() {
        return bizTraceId;
    }

    public String getPosId() {
        return posId;
    }

    public int getPosType() {
        return posType;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setBidPrice(int bidPrice) {
        this.bidPrice = bidPrice;
    }

    public void setBizTraceId(String bizTraceId) {
        this.bizTraceId = bizTraceId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setPosType(int posType) {
        this.posType = posType;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public AdReportParams(PosData posData, MaterialData materialData) {
        this.posData = posData;
        this.materialData = materialData;
    }
    /**
     * Leaves every field at its default (null references, zero ints) until the setters or public
     * fields are assigned.
     */
    public AdReportParams() {
    }
}
