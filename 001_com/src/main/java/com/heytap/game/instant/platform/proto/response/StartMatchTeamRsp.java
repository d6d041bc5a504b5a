/*
 * Holds the result of starting a team match: a match id string and an int code, tagged for
 * protostuff and only stored. An unset code reads back as 0 and an unset matchId as null.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

public class StartMatchTeamRsp
{
	@Tag(1)
	private String matchId;

	@Tag(2)
	private int code;

	@Override
	public String toString()
	{
		return "StartMatchTeamRsp{" + "matchId='" + matchId + '\'' + ", code=" + code + '}';
	}

	public int getCode()
	{
		return code;
	}

	public String getMatchId()
	{
		return matchId;
	}

	public void setCode(int code)
	{
		this.code = code;
	}

	public void setMatchId(String matchId)
	{
		this.matchId = matchId;
	}
}
