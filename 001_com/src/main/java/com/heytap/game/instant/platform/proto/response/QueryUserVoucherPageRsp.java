/*
 * Carries one page of the user's vouchers: a total, the page list, lists of usable and unusable
 * vouchers with their own counts, a will-expire count and a system time. The counts are stored
 * apart from the lists. Nothing here keeps a count equal to the size of its list. The class only
 * holds values for protostuff serialization.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

import java.util.List;

public class QueryUserVoucherPageRsp
{
	@Tag(1)
	private int total;

	@Tag(2)
	private List<KebiVoucherInfo> vouchers;

	/**
	 * The tags are not in declaration order: willExpireNum below holds tag 3. Protostuff matches
	 * fields by tag number, so moving a declaration does no harm, but renumbering a tag changes
	 * the wire format.
	 */
	@Tag(4)
	private List<KebiVoucherInfo> canUseVouchers;

	@Tag(5)
	private int canUseNum;

	@Tag(3)
	private int willExpireNum;

	@Tag(6)
	private List<KebiVoucherInfo> canNotUseVouchers;

	@Tag(7)
	private int canNotUseNum;

	/**
	 * This is a boxed Long, so it is null unless filled in. The class never sets it itself.
	 */
	@Tag(8)
	private Long systemTime;

	@Override
	public String toString()
	{
		return "QueryUserVoucherPageRsp{" + "total=" + total + ", vouchers=" + vouchers + ", canUseVouchers="
				+ canUseVouchers + ", canUseNum=" + canUseNum + ", willExpireNum=" + willExpireNum
				+ ", canNotUseVouchers=" + canNotUseVouchers + ", canNotUseNum=" + canNotUseNum + ", systemTime="
				+ systemTime + '}';
	}

	public int getCanNotUseNum()
	{
		return canNotUseNum;
	}

	public List<KebiVoucherInfo> getCanNotUseVouchers()
	{
		return canNotUseVouchers;
	}

	public int getCanUseNum()
	{
		return canUseNum;
	}

	/**
	 * @return the canUseVouchers
	 */
	public List<KebiVoucherInfo> getCanUseVouchers()
	{
		return canUseVouchers;
	}

	public Long getSystemTime()
	{
		return systemTime;
	}

	public int getTotal()
	{
		return total;
	}

	/**
	 * @return the vouchers
	 */
	public List<KebiVoucherInfo> getVouchers()
	{
		return vouchers;
	}

	public int getWillExpireNum()
	{
		return willExpireNum;
	}

	public void setCanNotUseNum(int canNotUseNum)
	{
		this.canNotUseNum = canNotUseNum;
	}

	public void setCanNotUseVouchers(List<KebiVoucherInfo> canNotUseVouchers)
	{
		this.canNotUseVouchers = canNotUseVouchers;
	}

	public void setCanUseNum(int canUseNum)
	{
		this.canUseNum = canUseNum;
	}

	/**
	 * @param canUseVouchers the canUseVouchers to set
	 */
	public void setCanUseVouchers(List<KebiVoucherInfo> canUseVouchers)
	{
		this.canUseVouchers = canUseVouchers;
	}

	public void setSystemTime(Long systemTime)
	{
		this.systemTime = systemTime;
	}

	public void setTotal(int total)
	{
		this.total = total;
	}

	/**
	 * @param vouchers the vouchers to set
	 */
	public void setVouchers(List<KebiVoucherInfo> vouchers)
	{
		this.vouchers = vouchers;
	}

	public void setWillExpireNum(int willExpireNum)
	{
		this.willExpireNum = willExpireNum;
	}
}
