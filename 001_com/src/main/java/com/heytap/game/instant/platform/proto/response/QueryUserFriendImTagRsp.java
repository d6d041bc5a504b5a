/*
 * Holds the IM tag data for a user and a friend: the full set of tags, the tags now applied to
 * that friend, and an int role. The fields carry protostuff tags and are only stored and returned.
 */
package com.heytap.game.instant.platform.proto.response;

import com.heytap.game.instant.platform.proto.common.IMTagInfo;

import io.protostuff.Tag;

import java.util.List;

public class QueryUserFriendImTagRsp
{
	/**
	 * oid and foid are primitive longs, so an id that was never set reads back as 0 rather than
	 * null.
	 */
	@Tag(1)
	private long oid;

	@Tag(2)
	private long foid;

	@Tag(3)
	private int role;

	@Tag(4)
	private List<IMTagInfo> allFriendImTags;

	@Tag(5)
	private List<IMTagInfo> currentFriendImTags;

	@Override
	public String toString() {
		return "QueryUserFriendImTagRsp{" +
				"oid=" + oid +
				", foid=" + foid +
				", allFriendImTags=" + allFriendImTags +
				", currentFriendImTags=" + currentFriendImTags +
				'}';
	}

	public List<IMTagInfo> getAllFriendImTags()
	{
		return allFriendImTags;
	}

	public List<IMTagInfo> getCurrentFriendImTags()
	{
		return currentFriendImTags;
	}

	public long getFoid()
	{
		return foid;
	}

	public long getOid()
	{
		return oid;
	}

	public int getRole()
	{
		return role;
	}

	public void setAllFriendImTags(List<IMTagInfo> allFriendImTags)
	{
		this.allFriendImTags = allFriendImTags;
	}

	public void setCurrentFriendImTags(List<IMTagInfo> currentFriendImTags)
	{
		this.currentFriendImTags = currentFriendImTags;
	}

	public void setFoid(long foid)
	{
		this.foid = foid;
	}

	public void setOid(long oid)
	{
		this.oid = oid;
	}

	public void setRole(int role)
	{
		this.role = role;
	}
}
