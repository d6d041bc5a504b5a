/*
 * Lifecycle states with integer codes -1, 0 and 1, read back through getStatus; there is no lookup
 * from code to state.
 */
package com.heytap.cdo.jits.domain.common;

public enum InstantStatus {
	DISABLE(-1),//废弃
	INIT(0),//初始
	ENABLE(1);//可用

	private int status;

	InstantStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
	
}
