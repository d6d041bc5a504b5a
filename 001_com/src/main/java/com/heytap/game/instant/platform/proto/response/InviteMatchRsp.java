/*
 * Response that wraps a single InviteMatchRspDtoP under protostuff tag 1. The setter and getter
 * pass the reference through unchanged, and toString embeds the wrapped object's own text.
 */
package com.heytap.game.instant.platform.proto.response;

import com.heytap.game.instant.platform.proto.common.InviteMatchRspDtoP;

import io.protostuff.Tag;

public class InviteMatchRsp {

	@Tag(1)
	private InviteMatchRspDtoP inviteMatchRspDto;
	
	@Override
	public String toString() {
		return "InviteMatchRsp{inviteMatchRspDto=" + inviteMatchRspDto + "}";
	}

	public InviteMatchRspDtoP getInviteMatchRspDto() {
		return inviteMatchRspDto;
	}

	public void setInviteMatchRspDto(InviteMatchRspDtoP inviteMatchRspDto) {
		this.inviteMatchRspDto = inviteMatchRspDto;
	}
	
}
