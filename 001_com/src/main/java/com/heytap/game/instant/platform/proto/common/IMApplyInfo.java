/*
 * Describes one friend application as a protostuff message: its ids, status, read flag, the other
 * player's IMFriendInfo, creation time, an apply flag and the recent game. The class only holds
 * data; setters store values as given, and no method enforces links between fields.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

public class IMApplyInfo {

    @Tag(1)
    private Long id;

    @Tag(2)
    private Long fOid;

    /**
     * {@link IMApplyStatusCode}
     */
    @Tag(3)
    private int status;

    /**
     * 未读标记
     */
    @Tag(4)
    private boolean readFlg;

    @Tag(5)
    private IMFriendInfo userInfo;

    @Tag(6)
    private Long ctime;

    /**
     * 是否是我发起的申请
     */
    @Tag(7)
    private int myApply;

    /**
     * 最近游戏
     */
    @Tag(8)
    private String recentGame;

    @Override
    public String toString() {
        return "IMApplyInfo{" +
                "id=" + id +
                ", fOid=" + fOid +
                ", status=" + status +
                ", readFlg=" + readFlg +
                ", userInfo=" + userInfo +
                ", ctime=" + ctime +
                ", myApply=" + myApply +
                ", recentGame='" + recentGame + '\'' +
                '}';
    }

    public Long getCtime()
    {
        return ctime;
    }

    public Long getId()
    {
        return id;
    }

    /**
     * myApply is an int, not a boolean, and defaults to 0; the values it takes are set by callers.
     */
    public int getMyApply()
    {
        return myApply;
    }

    public String getRecentGame()
    {
        return recentGame;
    }

    /**
     * The status int is not checked against IMApplyStatusCode, so setStatus accepts any value; 0,
     * which matches APPLY_ING, is also the value when never set.
     */
    public int getStatus()
    {
        return status;
    }

    public IMFriendInfo getUserInfo()
    {
        return userInfo;
    }

    public Long getfOid()
    {
        return fOid;
    }

    public boolean isReadFlg()
    {
        return readFlg;
    }

    public void setCtime(Long ctime)
    {
        this.ctime = ctime;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public void setMyApply(int myApply)
    {
        this.myApply = myApply;
    }

    public void setReadFlg(boolean readFlg)
    {
        this.readFlg = readFlg;
    }

    public void setRecentGame(String recentGame)
    {
        this.recentGame = recentGame;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setUserInfo(IMFriendInfo userInfo)
    {
        this.userInfo = userInfo;
    }

    public void setfOid(Long fOid)
    {
        this.fOid = fOid;
    }
}
