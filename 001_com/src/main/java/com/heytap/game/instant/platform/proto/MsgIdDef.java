/*
 * Central table of integer message IDs that name each protocol packet. Every constant is a
 * compile-time constant, so javac copies its value into each class that uses it, and changing a
 * value means recompiling those classes. Requests mostly sit in 10xxx and their responses in
 * 11xxx. The offset within a pair changes from group to group, so a response ID has to be looked
 * up by name rather than computed. Nothing here enforces uniqueness, so a new ID must be checked
 * against every existing value.
 */
package com.heytap.game.instant.platform.proto;

public class MsgIdDef {
	/**
	 * Heartbeat and client-config IDs take 99–102, below every request range, and the security
	 * pair sits at 97 and 98.
	 */
	public static final int Msg_COM_HeartBeat			 	= 99;//心跳包
	public static final int Msg_COM_ClientCfg			 	= 100;//应用客户端心跳包包括玩家信息,速度控制
	public static final int Msg_COM_ClientCfg_V2			= 102;//应用客户端心跳包包括玩家信息,带回指令
	public static final int Msg_S2C_SystemMsgNotify			= 101;//服务器系统消息通知

	public static final int Msg_S2C_Security				 = 98;//Server to client

	public static final int Msg_C2S_Security				 = 97;//Client to server

	public static final int Msg_ClientActive_To_Auth	   	 = 9999;
	public static final int Msg_ClientActive_To_User		 = 10000;//Client to Auth 客户端主动断掉连接

	/**
	 * The generic request 10001 answers with 11001, an offset of +1000. The same 10001 is also
	 * GAME_NOT_EXIST in RCodeType, but the two tables are separate namespaces.
	 */
	public static final int Msg_C2S_RobinReqID 		  	    = 10001;//Client Request to Server;
	public static final int Msg_C2S_DisconnectPlayerID		= 10002;//主动断开用户连接
	public static final int Msg_C2S_LogOutPlatform			= 10003;//登出广场
	public static final int Msg_C2S_OfflinePlatform			= 10004;//断开广场连接A(掉线，未登出)

	public static final int Msg_C2S_RobinRspID 		  	 = 11001;//Server Response to client;


	/**
	 * The subscription trio uses the consecutive values 2000, 2001 and 2002 for request, response
	 * and notify, outside the 10xxx/11xxx scheme.
	 */
	public static final int Msg_C2S_SubscribeUserOnlineStatusReq 		  	 = 2000;//订阅某些用户的上线告知
	public static final int Msg_C2S_SubscribeUserOnlineStatusRsp 		  	 = 2001;//订阅某些用户的上线告知响应
	public static final int Msg_C2S_SubscribeUserOnlineStatusNotify 		  	 = 2002;//订阅某些用户的上线广播告知


	/**
	 * Match IDs pair 10050→11050 and 10051→11051, but 10052→11054 and 10053→11052, so the pairing
	 * holds by name only.
	 */
	public static final int Msg_C2S_StartMatchReqID 	        = 10050;//开始建房
	public static final int Msg_C2S_StartMatchRspID  	        = 11050;//开始建房Rsp
	
	public static final int Msg_C2S_ChangeMatchReqID 	  	   = 10051;//切换建房
	public static final int Msg_C2S_ChangeMatchRspID  	  	   = 11051;//切换建房Rsp
	
	public static final int Msg_C2S_MatchResultReqID		   = 10052;//建房结果
	public static final int Msg_C2S_MatchResultRspID		   = 11054;//建房结果Rsp
	
	/**
	 * 11055 has no request counterpart in this table and is defined only as a response-side ID.
	 */
	public static final int Msg_C2S_InvitationMatchRspID	  = 11055;//邀请成功建张通知rsp
	
	public static final int Msg_C2S_InviteMatchReqID		  = 10053;//邀请建房
	public static final int Msg_C2S_InviteMatchRspID		  = 11052;//邀请建房Rsp


	public static final int Msg_C2S_ChangeInviteStatusReqID	= 10054;//改变邀请好友状态
	public static final int Msg_C2S_ChangeInviteStatusRspID	= 11053;//改变邀请好友状态


	/**
	 * 10111 is paired with 11057 from the match responses, not with the 111xx range that the
	 * nearby user requests use.
	 */
	public static final int Msg_C2S_UserGameInfoRecentlyReqID = 10111;
	public static final int Msg_C2S_UserGameInfoRecentlyRspID = 11057;//玩家游戏数据
	
	public static final int Msg_C2S_TriggerRobotInvite 	  	  = 10056;//服务器主动邀请机器人接口

	//用户登录登出
	public static final int Msg_C2S_LoginPlatReqID			= 10100;//连接通联
	/**
	 * Login and user-info requests 10100–10103 map to responses at +1000; for example,
	 * 10101→11101.
	 */
	public static final int Msg_C2S_LoginPlatRspID			= 11100;//连接通联Rsp

	public static final int Msg_C2S_UserInfoReqID			  = 10101;//获取用户信息
	public static final int Msg_C2S_UserInfoRspID			  = 11101;//获取用户信息Rsp
	
	public static final int Msg_C2S_ChangeSummaryStatusReqID  = 10102;//修改用户可见状态
	public static final int Msg_C2S_ChangeSummaryStatusRspID  = 11102;//修改用户可见状态Rsp
	
	public static final int Msg_C2S_ChangeStatusCfgReqID 	  = 10103;//更新用户可见设定
	public static final int Msg_C2S_ChangeStatusCfgRspID 	  = 11103;//更新用户可见设定Rsp

	/**
	 * 11104 is a response-only push, and the next pairs use +1001: 10104→11105 through
	 * 10107→11108.
	 */
	public static final int Msg_C2S_GameSummaryRspID 	  	  = 11104;//推送用户数据
	
	public static final int Msg_C2S_UnReadMsgCountReqID 	= 10104;//请求UnReadMsgCount
	public static final int Msg_C2S_UnReadMsgCountRspID 	= 11105;//请求UnReadMsgCountRsp
	
	public static final int Msg_C2S_UnReadFriendReqID 	  	= 10105;//获取未处理的好友请求
	public static final int Msg_C2S_UnReadFriendsRspID 	  	 = 11106;//获取未处理的好友请求Rsp


	public static final int Msg_C2S_UnReadRecordReqID 	=10106;
	public static final int Msg_C2S_UnReadRecordsRspID	 = 11107;
	
	public static final int Msg_C2S_FriendStatusReqID 		= 10107;//获取好友状态
	public static final int Msg_C2S_FriendStatusRspID		= 11108;
	
	/**
	 * 10108, 10109 and 10110 are request-only; no response constant is declared for them.
	 */
	public static final int Msg_C2S_KeepOnlineReqID		= 10108;
	
	public static final int Msg_C2S_UnReadFriendsACKReqID 	  	= 10109;//获取未处理的好友的requestID


	public static final int Msg_C2S_UnReadRecordsACKReqID 	=10110;
	
	public static final int Msg_C2S_UpdateUserInfoReqID			= 10112;
	public static final int Msg_C2S_UpdateUserInfoRspID			= 11110;
	
	public static final int Msg_C2S_ForceOfflineID				= 11109;//强制用户下线
	
	/**
	 * From 10112 to 10116 the responses run at +998; for example, 10114→11112.
	 */
	public static final int Msg_C2S_FriendInfoReqID 			  = 10113;//获取游戏添加信息
	public static final int Msg_C2S_FriendInfoRspID 			  = 11111;//获取游戏添加信息Rsp
	
	public static final int Msg_C2S_ChatRoomReqID 			  = 10114;//聊天室
	public static final int Msg_C2S_ChatRoomRspID 			  = 11112;//聊天室Rsp
	
	public static final int Msg_C2S_SendMsgFromApkReqID 		= 10115;
	public static final int Msg_C2S_SendMsgFromApkRspID			= 11113;

	public static final int Msg_C2S_UpdRankOneParamReqID 		  	= 10116;
	public static final int Msg_C2S_UpdRankOneParamRspID	 	   = 11114;//更新排行榜配置
	
	public static final int Msg_C2S_UpdRankReqID 		  		= 10117;
	/**
	 * Rank IDs break the pattern, with responses in the 112xx block: 10117→11202, 10118→11200 and
	 * 10119→11201.
	 */
	public static final int Msg_C2S_UpdRankRspID 				= 11202;
	
	public static final int Msg_C2S_UserInRankInfoReqID 		= 10118;
	public static final int Msg_C2S_UserInRankInfoRspID 		= 11200;
	
	public static final int Msg_C2S_RankInfoReqID 		  		= 10119;
	public static final int Msg_C2S_RankInfoRspID 		  	   = 11201;

	/**
	 * The cached rank pairs are 10131→11203 and 10132→11204, and here the first response is
	 * declared before its request.
	 */
	public static final int Msg_C2S_UserRankInfoCachedRspID 	    = 11203;
	public static final int Msg_C2S_UserInRankInfoCachedReqID 			= 10131;
	public static final int Msg_C2S_RankInfoCachedReqID 		  		= 10132;
	public static final int Msg_C2S_RankInfoCachedRspID 			= 11204;


	/**
	 * 10140 and 10141 answer at 11206 and 11207, and no constant here uses 11205.
	 */
	public static final int Msg_C2S_UserInRanksInfoReqID 		 = 10140;//拉取多个榜的个人

	public static final int Msg_C2S_UserInRanksInfoRspID 		 = 11206;

	public static final int Msg_C2S_RankUrlReqID 		  	 		= 10141;//拉取个人榜的url
	public static final int Msg_C2S_RankUrlRspID 		  	 	= 11207;


	/**
	 * Reconnect answers with 11000, one below the generic response 11001.
	 */
	public static final int Msg_C2S_ReConnectReqID 		    = 10099;
	public static final int Msg_C2S_ReConnectRspID 		    = 11000;



	//IM
	public static final int Msg_C2S_IMConversaionReqID = 10136;
	/**
	 * IM requests 10120–10130 map to responses at +995, from 10120→11115 to 10130→11125, while
	 * 10134–10136 use +992, for example 10136→11128.
	 */
	public static final int Msg_C2S_IMConversaionRspID	 = 11128;	

	public static final int Msg_C2S_IMApplyInfoAckReqID = 10135;
	public static final int Msg_C2S_IMApplyInfoAckRspID	 = 11127;	
	
	
	public static final int Msg_C2S_IMBlackListAddReqID = 10129;
	public static final int Msg_C2S_IMBlackListAddRspID = 11124;
			
	public static final int Msg_C2S_IMBlackListDelReqID = 10130;
	public static final int Msg_C2S_IMBlackListDelRspID = 11125;

	public static final int Msg_C2S_IMBlackListReqID 	  	 	= 10128;
	public static final int Msg_C2S_IMBlackListRspID 			    = 11123;
	
	public static final int Msg_C2S_IMTagDelReqID 	  	  	  	= 10127;
	public static final int Msg_C2S_IMTagDelRspID 		  	 	  = 11122;
	
	
	public static final int Msg_C2S_IMTagAddReqID 	  	= 10126;
	public static final int Msg_C2S_IMTagAddRspID 		  	= 11121;
	
	public static final int Msg_C2S_IMTagDefineReqID 	 	 = 10125;
	public static final int Msg_C2S_IMTagDefineRspID 	  	 = 11120;

	
	public static final int Msg_C2S_IMSearchFriendReqID 	  	 = 10124;
	public static final int Msg_C2S_IMSearchFriendRspID 	  	 = 11119;
	
	
	public static final int Msg_C2S_IMDelFriendReqID 	= 10123;
	public static final int Msg_C2S_IMDelFriendRspID 	= 11118;
	
	
	public static final int Msg_C2S_IMFriendListReqID 	  	 = 10122;
	public static final int Msg_C2S_IMFriendListRspID			 = 11117;
	
	public static final int Msg_C2S_IMApplyInfoListReqID  = 10121;
	public static final int Msg_C2S_IMApplyInfoListRspID	 = 11116;
	
	

	public static final int Msg_C2S_IMChangeApplyStatusReqID  = 10120;
	public static final int Msg_C2S_IMChangeApplyStatusRspID	 = 11115;


	/**
	 * Room actions in the 12xxx range place the response or notify right after the request, as in
	 * 12041/12042 and 12043/12044.
	 */
	public static final int Msg_C2S_LeaveTable  	 = 12041;//离开房间
	public static final int Msg_S2C_LeaveTableNotify  = 12042;

	public static final int Msg_C2S_GetBattleRetReq= 12043;
	public static final int Msg_S2C_GetBattleRetRsp= 12044;

	public static final int Msg_C2S_GetAllAgainStatusReq = 12045;
	public static final int Msg_S2C_GetAllAgainStatusRsp = 12046;

	public static final int Msg_C2S_BatchUserInfoReqID  = 10134;
	public static final int Msg_C2S_BatchUserInfoRspID	 = 11126;

	/**
	 * 10055→11056 is a +1001 pair declared among the room IDs, though by value it lies in the
	 * 10050s match range.
	 */
	public static final int Msg_C2S_BattleResultReqID = 10055;//修改房间状态
	public static final int Msg_C2S_BattleResultRspID = 11056;//修改房间状态

	/**
	 * 12037 and 12038 are server-side pushes, and the battle-again trio 12034–12036 runs in
	 * request, response, notify order.
	 */
	public static final int Msg_S2C_ReMatch	= 12038;

	public static final int Msg_S2C_KickOffTable = 12037;

	public static final int Msg_C2S_BattleAgainReq   = 12034;
	public static final int Msg_S2C_BattleAgainRsp   = 12035;
	public static final int Msg_S2C_BattleAgainNotify = 12036;

	public static final int Msg_C2S_GetBattleInfoReq  = 10142;//获取房间信息

	public static final int Msg_C2S_GetImSystemMsgReq  = 10143;//拉取大bar消息


	/**
	 * 11129 and 11130 continue the response values after 11128, and 10137 pairs by name with
	 * 11130.
	 */
	public static final int Msg_S2C_GetBattleInfoRsp = 11208;
	public static final int Msg_S2C_FriendListInfoRspID = 11130;//好友列表更新用户信息
	public static final int Msg_C2S_FriendListInfoReqID = 10137;//好友列表更新用息
	public static final int Msg_S2C_CancelMatchNotify = 11129;//好友取消邀请房间

//===================================================================================================
//	房间相关协议      从20000开始
//===================================================================================================
	public static final int BattleMsgID_Begin = 20000;     //房间的协议开始


	public static final int Msg_S2C_EnterTableRsp            =12040;
	public static final int Msg_C2S_EnterTableReq  			 =12039;//进入房间

	/**
	 * The invite trio is 12026 request, 12027 response and 12028 notify, and the accept trio
	 * 12029–12031 repeats that order.
	 */
	public static final int Msg_S2C_InviteGameNotify 			       = 12028;//游戏邀请同桌rsp 发房间号

	public static final int Msg_C2S_InviteGameReq  	     = 12026;//游戏邀请同桌
	public static final int Msg_S2C_InviteGameRsp  = 12027;


	public static final int Msg_C2S_AcceptInviteReq            =12029;
	public static final int Msg_S2C_AcceptInviteRsp            =12030;
	public static final int Msg_S2C_AcceptInviteNotify            =12031;

	/**
	 * 12047 and 12048 are the highest request and response in the 12xxx room group.
	 */
	public static final int Msg_C2S_GetCampInviteStatusReq     = 12047;
	public static final int Msg_S2C_GetCampInviteStatusRsp     = 12048;



	/**
	 * Team match uses 10057→11058, with the success notify at 11059 and the failure at 11060 right
	 * after it.
	 */
	public static final int Msg_S2C_MatchError					 = 11060;//建房失败
	public static final int Msg_S2C_StartMatchNotify			 = 11059;//建房成功
	public static final int Msg_C2S_StartMatchTeamReq			 = 10057;//开始建房
	public static final int Msg_C2S_StartMatchTeamRsp  		   = 11058;//开始建房Rsp


	/**
	 * Together with BattleMsgID_Begin, this marks the numeric span 20000–29999. A range check
	 * against the two markers works by a constant's value, not by where it is declared.
	 */
	public static final int BattleMsgID_END  		  		  		 = 29999;     //房间的协议结束

}
