/*
 * Reply to starting a match, giving a match id and an int code. It also implements Serializable,
 * so it can go through Java serialization as well as protostuff.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

import java.io.Serializable;

public class MatchStartRsp implements Serializable {
	
	@Tag(1)
	private String matchId;
	
	@Tag(2)
	private int code;

	public int getCode() {
		return code;
	}

	public String getMatchId() {
		return matchId;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMatchId(String matchId) {
		this.matchId = matchId;
	}

	@Override
	public String toString() {
		return "MatchStartRsp{matchId='" + matchId + "', code=" + code + "}";
	}

}
