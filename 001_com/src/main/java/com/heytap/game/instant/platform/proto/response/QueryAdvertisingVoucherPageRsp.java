/*
 * Carries one page of advertising-voucher results together with the user's voucher data, which is
 * split into vouchers that can and cannot be used. The protostuff @Tag numbers, not field order,
 * name each field on the wire, so they must stay the same on both ends. Everything else is plain
 * getters and setters, with no checks or copying.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

import java.util.List;

public class QueryAdvertisingVoucherPageRsp
{
	/**
	 * As a primitive int this reads 0 when never set. It is stored apart from the list sizes, and
	 * nothing here keeps the two in step.
	 */
	@Tag(1)
	private int total;

	@Tag(2)
	private List<AdvertisingVoucherInfo> advertisingVouchers;

	@Tag(3)
	private UserVoucherRsp userVoucherRsp;

	@Tag(4)
	private List<VoucherInfoPbRsp> canUseVoucherList;

	@Tag(5)
	private List<VoucherInfoPbRsp> canNotUseVoucherList;

	@Override
	public String toString() {
		return "QueryAdvertisingVoucherPageRsp{" +
				"total=" + total +
				", advertisingVouchers=" + advertisingVouchers +
				", userVoucherRsp=" + userVoucherRsp +
				", canUseVoucherList=" + canUseVoucherList +
				", canNotUseVoucherList=" + canNotUseVoucherList +
				'}';
	}

	public List<AdvertisingVoucherInfo> getAdvertisingVouchers()
	{
		return advertisingVouchers;
	}

	public List<VoucherInfoPbRsp> getCanNotUseVoucherList()
	{
		return canNotUseVoucherList;
	}

	public List<VoucherInfoPbRsp> getCanUseVoucherList()
	{
		return canUseVoucherList;
	}

	public int getTotal()
	{
		return total;
	}

	public UserVoucherRsp getUserVoucherRsp()
	{
		return userVoucherRsp;
	}

	public void setAdvertisingVouchers(List<AdvertisingVoucherInfo> advertisingVouchers)
	{
		this.advertisingVouchers = advertisingVouchers;
	}

	public void setCanNotUseVoucherList(List<VoucherInfoPbRsp> canNotUseVoucherList)
	{
		this.canNotUseVoucherList = canNotUseVoucherList;
	}

	public void setCanUseVoucherList(List<VoucherInfoPbRsp> canUseVoucherList)
	{
		this.canUseVoucherList = canUseVoucherList;
	}

	public void setTotal(int total)
	{
		this.total = total;
	}

	public void setUserVoucherRsp(UserVoucherRsp userVoucherRsp)
	{
		this.userVoucherRsp = userVoucherRsp;
	}
}
