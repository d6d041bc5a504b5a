/*
 * Int codes for SysMsgDTO.systemMsgType: 10000 for a new friend request and 10050 for a
 * battle-invite toast.
 */
package com.heytap.game.instant.platform.proto.common;

public class SysMsgTypeDef {

     /**
     * 新的好友申请
     */
    public final static int NEW_APPLY = 10000;

    /**
     * 邀请对战提示语
     */
    public final static int INVITE_BATTLE_TOAST = 10050;



}
