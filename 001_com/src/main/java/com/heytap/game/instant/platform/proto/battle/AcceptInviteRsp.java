/*
 * Returns the outcome of accepting a game invitation as two protostuff-tagged strings, the user's
 * status and the invitation's status, each held as free text with no check against any enum.
 */
package com.heytap.game.instant.platform.proto.battle;

import io.protostuff.Tag;

//接收游戏邀请的返回值
public class AcceptInviteRsp {
    /** 用户状态  InviteUserStatus */
    @Tag(1)
    private String inviteUserStatus;

    /**邀请状态 InviteStauts */
    @Tag(2)
    private String inviteStauts;



    /**
     * Prints both fields unquoted, so a null shows as the word null.
     */
    @Override
    public String toString() {
        return "InviteGameRsp{" +
                "inviteUserStatus=" + inviteUserStatus +
                ", inviteStauts=" + inviteStauts +
                '}';
    }

    public String getInviteStauts() {
        return inviteStauts;
    }

    public String getInviteUserStatus() {
        return inviteUserStatus;
    }

    public void setInviteStauts(String inviteStauts) {
        this.inviteStauts = inviteStauts;
    }

    public void setInviteUserStatus(String inviteUserStatus) {
        this.inviteUserStatus = inviteUserStatus;
    }



}
