/*
 * Base set of parameters for an ad report: scalar identifiers set through setters, plus the
 * position and material data objects. The two-argument constructor fills only posData and
 * materialData. It leaves posId and bizTraceId null, and posType, bidPrice and templateId at 0,
 * until their setters are called. The no-argument constructor leaves everything unset.
 */
package com.ixtavio.mobad.core.data.model.entity.report;

import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.core.data.model.data.PosData;

/**
 * 广告上报参数基类
 *
 */
public class AdReportParams {

	/** 广告位id */
	private String posId;
	/** 广告位类型 */
	private int posType;
	/** 广告竞价 */
	private int bidPrice;
	/** 广告模版id */
	private int templateId;
	/** 业务跟踪id */
	private String bizTraceId;
	/** 广告位数据 */
	public PosData posData;
	/** 物料数据 */
	public MaterialData materialData;

	/**
	 * 广告上报参数基础构造器
	 * 
	 * @param posData
	 *            广告位数据
	 * @param materialData
	 *            物料数据
	 */
	public AdReportParams(PosData posData, MaterialData materialData) {
		// posData and materialData are public and have no accessors, so callers read and write
		// them directly.
		this.posData = posData;
		this.materialData = materialData;
	}

	public AdReportParams() {
	}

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
}
