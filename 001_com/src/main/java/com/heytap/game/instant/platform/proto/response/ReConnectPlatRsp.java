/*
 * Holds the outcome of a reconnect: a success flag, a player status string, and an error code and
 * message. The fields carry protostuff tags and are only stored.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

public class ReConnectPlatRsp
{
	@Tag(1)
	private boolean result;

	@Tag(2)
	private String playerStatus;

	/**
	 * errCode is a String, so compare it as text. An unset value is null, while result defaults to
	 * false.
	 */
	@Tag(3)
	private String errCode;

	@Tag(4)
	private String errMsg;

	@Override
	public String toString() {
		return "ReConnectPlatRsp{" +
				"result=" + result +
				", playerStatus='" + playerStatus + '\'' +
				", errCode=" + errCode +
				", errMsg='" + errMsg + '\'' +
				'}';
	}

	public String getErrCode()
	{
		return errCode;
	}

	public String getErrMsg()
	{
		return errMsg;
	}

	public String getPlayerStatus()
	{
		return playerStatus;
	}

	public boolean getResult()
	{
		return result;
	}

	public void setErrCode(String errCode)
	{
		this.errCode = errCode;
	}

	public void setErrMsg(String errMsg)
	{
		this.errMsg = errMsg;
	}

	public void setPlayerStatus(String playerStatus)
	{
		this.playerStatus = playerStatus;
	}

	public void setResult(boolean result)
	{
		this.result = result;
	}
}
