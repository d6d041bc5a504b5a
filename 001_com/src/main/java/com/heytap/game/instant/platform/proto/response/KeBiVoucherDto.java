/*
 * Extends KeBiVoucherAwardDto with display fields for a voucher: whether it expires soon, a reason
 * code for why it can't be used, the games it applies to and a validity time. Its toString puts
 * the parent's text first, then these four fields.
 */
package com.heytap.game.instant.platform.proto.response;

import com.heytap.instant.game.web.proto.card.GameDto;
import com.heytap.instant.game.web.proto.welfare.KeBiVoucherAwardDto;

import io.protostuff.Tag;

import java.util.List;

public class KeBiVoucherDto extends KeBiVoucherAwardDto {
	/**
	 * Tags here start at 51. With protostuff the subclass fields and the inherited fields are
	 * written into one message, so their tag numbers must not clash.
	 */
	@Tag(51)
	private boolean expiringSoon;

	@Tag(52)
	private Integer canNotUseReaSonType;

	@Tag(53)
	private List<GameDto> voucherScopeGameList;

	@Tag(54)
	private Long validTime;

	public Integer getCanNotUseReaSonType() {
		return canNotUseReaSonType;
	}

	public Long getValidTime() {
		return validTime;
	}

	public List<GameDto> getVoucherScopeGameList() {
		return voucherScopeGameList;
	}

	public boolean isExpiringSoon() {
		return expiringSoon;
	}

	public void setCanNotUseReaSonType(Integer canNotUseReaSonType) {
		this.canNotUseReaSonType = canNotUseReaSonType;
	}

	public void setExpiringSoon(boolean expiringSoon) {
		this.expiringSoon = expiringSoon;
	}

	public void setValidTime(Long validTime) {
		this.validTime = validTime;
	}

	public void setVoucherScopeGameList(List<GameDto> voucherScopeGameList) {
		this.voucherScopeGameList = voucherScopeGameList;
	}

	@Override
	public String toString() {
		return "KebiVoucherDto{" +
				super.toString()+
				"expiringSoon=" + expiringSoon +
				", canNotUseReaSonType=" + canNotUseReaSonType +
				", voucherScopeGameList=" + voucherScopeGameList +
				", validTime=" + validTime +
				'}';
	}
}
