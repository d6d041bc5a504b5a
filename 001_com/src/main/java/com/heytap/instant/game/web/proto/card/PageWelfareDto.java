/*
 * Pairs a welfare voucher configuration with a Long welfare id; both stay null when not set, and
 * toString prints both fields.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

public class PageWelfareDto {

    @Tag(1)
    private WelfareVouConfigDto welfareVouConfigDto;

    @Tag(2)
    private Long welfareId;

    @Override
	public String toString() {
		return "PageWelfareDto{" +
				"welfareVouConfigDto=" + welfareVouConfigDto +
				", welfareId=" + welfareId +
				'}';
	}

	public Long getWelfareId() {
		return welfareId;
	}

	public WelfareVouConfigDto getWelfareVouConfigDto() {
        return welfareVouConfigDto;
    }
	
	public void setWelfareId(Long welfareId) {
		this.welfareId = welfareId;
	}

	
	public void setWelfareVouConfigDto(WelfareVouConfigDto welfareVouConfigDto) {
		this.welfareVouConfigDto = welfareVouConfigDto;
	}
}
