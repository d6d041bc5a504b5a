/*
 * Holds one ban record for an app: the app id and name, start and end times, a ban type and a
 * status. Unlike the other responses here, it has no protostuff @Tag annotations.
 */
package com.heytap.game.instant.platform.proto.response;

import java.util.Date;

public class RegulatoryBanRsp
{
	private Long appId;

	private String appName;

	/**
	 * java.util.Date is mutable and the setter stores the reference, so later changes to the
	 * passed Date show up in this object.
	 */
	private Date startTime;

	private Date endTime;

	private Integer banType;

	private Integer status;

	@Override
	public String toString()
	{
		// The log text uses the label RegulatoryBanRspDto and prints status as banStatus. Search
		// logs for those names, not for the class or field names.
		return "RegulatoryBanRspDto" + "{" + "appId='" + appId + '\'' + ", " + "appName='" + appName + '\''
				+ ", " + "startTime=" + startTime + ", " + "endTime=" + endTime + ", " + "banType=" + banType
				+ ", " + "banStatus=" + status + "}";
	}

	public Long getAppId()
	{
		return appId;
	}

	public String getAppName()
	{
		return appName;
	}

	public Integer getBanType()
	{
		return banType;
	}

	public Date getEndTime()
	{
		return endTime;
	}

	public Date getStartTime()
	{
		return startTime;
	}

	public Integer getStatus()
	{
		return status;
	}

	public void setAppId(Long appId)
	{
		this.appId = appId;
	}

	public void setAppName(String appName)
	{
		this.appName = appName;
	}

	public void setBanType(Integer banType)
	{
		this.banType = banType;
	}

	public void setEndTime(Date endTime)
	{
		this.endTime = endTime;
	}

	public void setStartTime(Date startTime)
	{
		this.startTime = startTime;
	}

	public void setStatus(Integer status)
	{
		this.status = status;
	}
}
