/*
 * Holds the reply to a message sent from an APK client: the friend id, unread-record data, extra
 * message text, an acknowledgement flag with an int reason, and the conversation id. The fields
 * carry protostuff tags and are only stored and returned.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

public class SendMsgFromApkClientRsp
{
	@Tag(1)
	private String friendId;

	@Tag(2)
	private UnReadRecordRsp unReadRecordRsp;

	@Tag(3)
	private String msgExtra;

	/**
	 * This primitive boolean is read through isAckResult, not a getX accessor like the boolean
	 * flags in the profile responses. It is false when never set.
	 */
	@Tag(4)
	private boolean ackResult;

	@Tag(5)
	private String conversationId;

	/**
	 * As an int this reads 0 when unset. The class does not tie its value to ackResult in any way.
	 */
	@Tag(6)
	private int ackReason;

	@Override
	public String toString() {
		return "SendMsgFromApkClientRsp{" +
				"friendId='" + friendId + '\'' +
				", unReadRecordRsp=" + unReadRecordRsp +
				", msgExtra='" + msgExtra + '\'' +
				", ackResult=" + ackResult +
				", conversationId='" + conversationId + '\'' +
				", ackReason=" + ackReason +
				'}';
	}

	public int getAckReason()
	{
		return ackReason;
	}

	public String getConversationId()
	{
		return conversationId;
	}

	public String getFriendId()
	{
		return friendId;
	}

	public String getMsgExtra()
	{
		return msgExtra;
	}

	public UnReadRecordRsp getUnReadRecordRsp()
	{
		return unReadRecordRsp;
	}

	public boolean isAckResult()
	{
		return ackResult;
	}

	public void setAckReason(int ackReason)
	{
		this.ackReason = ackReason;
	}

	public void setAckResult(boolean ackResult)
	{
		this.ackResult = ackResult;
	}

	public void setConversationId(String conversationId)
	{
		this.conversationId = conversationId;
	}

	public void setFriendId(String friendId)
	{
		this.friendId = friendId;
	}

	public void setMsgExtra(String msgExtra)
	{
		this.msgExtra = msgExtra;
	}

	public void setUnReadRecordRsp(UnReadRecordRsp unReadRecordRsp)
	{
		this.unReadRecordRsp = unReadRecordRsp;
	}
}
