/*
 * Carries a Long id, a Long fOid, a message string, two int codes named status and changeResult,
 * and an IMFriendInfo, as a protostuff bean tagged 1 to 6 with a toString for logging.
 */
package com.heytap.game.instant.platform.proto.response;

import com.heytap.game.instant.platform.proto.common.IMFriendInfo;

import io.protostuff.Tag;

public class IMChangeApplyStatusRsp {
    @Tag(1)
    private Long id;
    /**
     * The accessors getfOid and setfOid keep the lowercase f after get and set, matching the field
     * name; renaming them changes the property name that bean-based tools see.
     */
    @Tag(2)
    private Long fOid;
    @Tag(3)
    private String msg;
    /**
     * status and changeResult are primitive ints, so an unset value reads 0. Their meanings are
     * not defined in this class.
     */
    @Tag(4)
    private int status;
    @Tag(5)
    private int changeResult;
    @Tag(6)
    private IMFriendInfo friendInfo;

    public int getChangeResult() {
        return changeResult;
    }

    public IMFriendInfo getFriendInfo() {
        return friendInfo;
    }

    public Long getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public Long getfOid() {
        return fOid;
    }

    public void setChangeResult(int changeResult) {
        this.changeResult = changeResult;
    }

    public void setFriendInfo(IMFriendInfo friendInfo) {
        this.friendInfo = friendInfo;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setfOid(Long fOid) {
        this.fOid = fOid;
    }

    @Override
    public String toString() {
        return "IMChangeApplyStatusRsp{" +
                "id=" + id +
                ", fOid=" + fOid +
                ", msg='" + msg + '\'' +
                ", status=" + status +
                ", changeResult=" + changeResult +
                ", friendInfo=" + friendInfo +
                '}';
    }
}
