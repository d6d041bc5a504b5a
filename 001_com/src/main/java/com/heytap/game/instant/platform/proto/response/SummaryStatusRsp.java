/*
 * Wraps a single list of CommonResDtoP entries under protostuff tag 1. The list is stored and
 * returned by reference, and a null or empty list passes through unchanged.
 */
package com.heytap.game.instant.platform.proto.response;

import com.heytap.game.instant.platform.proto.common.CommonResDtoP;

import io.protostuff.Tag;

import java.util.List;

public class SummaryStatusRsp
{
	@Tag(1)
	private List<CommonResDtoP> summaryStatus;

	@Override
	public String toString() {
		return "SummaryStatusRsp{" +
				"summaryStatus=" + summaryStatus +
				'}';
	}

	public List<CommonResDtoP> getSummaryStatus()
	{
		return summaryStatus;
	}

	public void setSummaryStatus(List<CommonResDtoP> summaryStatus)
	{
		this.summaryStatus = summaryStatus;
	}
}
