/*
 * Reply to a platform login, carrying a success flag plus an error code and message as strings
 * under protostuff tags 1 to 3.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

public class LoginPlatRsp {
	
	/**
	 * A primitive boolean, so an unset result reads as false and cannot be told apart from an
	 * explicit false.
	 */
	@Tag(1)
	private boolean result;
	
	@Tag(2)
	private String  errCode;
	
	@Tag(3)
	private String  errMsg;

    public String getErrCode() {
		return this.errCode;
	}

    public String getErrMsg() {
		return this.errMsg;
	}

    public boolean getResult() {
		return this.result;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "LoginPlatRsp{result=" + result + ", errCode=" + errCode + ", errMsg='" + errMsg + "'}";
	}

}
