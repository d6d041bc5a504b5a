/*
 * Version states with integer codes -1, 0 and 1, exposed through getStatus; there is no lookup
 * from code to state.
 */
package com.heytap.cdo.jits.domain.common;

public enum VersionStatus {
	OFFLINE(-1),//下线
	INIT(0),//初始
	ONLINE(1);//上线

	private int status;

	VersionStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
	
}
