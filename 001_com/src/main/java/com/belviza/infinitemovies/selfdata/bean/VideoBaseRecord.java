/*
 * Shared base for the record types here: it adds six string fields to BaseRecord, with plain
 * accessors that every subclass inherits.
 */
package com.belviza.infinitemovies.selfdata.bean;

import com.talnetro.datareport.bean.BaseRecord;

public class VideoBaseRecord extends BaseRecord {

	/**
	 * Under Gson, a subclass must not declare a field with one of these keys, such as aid, because
	 * Gson rejects duplicate field names across a class hierarchy.
	 */
	private String pt;// 播放类型
	private String peid;
	private String aid;
	private String action;
	private String playac;
	private String property;

	public String getAction() {
		return action;
	}

	public String getAid() {
		return aid;
	}

	public String getPeid() {
		return peid;
	}

	public String getPlayac() {
		return playac;
	}

	public String getProperty() {
		return property;
	}

	public String getPt() {
		return pt;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setPeid(String peid) {
		this.peid = peid;
	}

	public void setPlayac(String playac) {
		this.playac = playac;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public void setPt(String pt) {
		this.pt = pt;
	}

}
