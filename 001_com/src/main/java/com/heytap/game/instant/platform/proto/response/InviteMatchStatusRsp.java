/*
 * Response listing several InviteMatchRspDtoP entries under protostuff tag 1, the list counterpart
 * of InviteMatchRsp. The list is stored and returned by reference, so changes made to it after
 * setting show up in the response.
 */
package com.heytap.game.instant.platform.proto.response;

import com.heytap.game.instant.platform.proto.common.InviteMatchRspDtoP;

import io.protostuff.Tag;

import java.util.List;

public class InviteMatchStatusRsp {
	@Tag(1)
	private List<InviteMatchRspDtoP> inviteMatchRspDtos;

	public List<InviteMatchRspDtoP> getInviteMatchRspDtos() {
		return inviteMatchRspDtos;
	}

	public void setInviteMatchRspDtos(List<InviteMatchRspDtoP> inviteMatchRspDtos) {
		this.inviteMatchRspDtos = inviteMatchRspDtos;
	}

	@Override
	public String toString() {
		return "InviteMatchStatusRsp{inviteMatchRspDtos=" + inviteMatchRspDtos + "}";
	}

}
