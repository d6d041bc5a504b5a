/*
 * Changes the status of a friend application. It names the application by id and the other party
 * by both fOid and fUid, and adds an optional message and the integer codes role and status.
 * Protostuff encodes the six fields as tags 1 to 6.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class IMChangeApplyStatusReq {

    @Tag(1)
    private Long id;

    @Tag(2)
    private Long fOid;

    @Tag(3)
    private String msg;

    /**
     * role and status are primitive ints, so unset values read as 0, while the boxed id and fOid
     * stay null.
     */
    @Tag(4)
    private int role;

    @Tag(5)
    private int status;

    @Tag(6)
    private String fUid;

    @Override
    public String toString() {
        return "IMChangeApplyStatusReq{" +
                "id=" + id +
                ", fOid=" + fOid +
                ", msg='" + msg + '\'' +
                ", role=" + role +
                ", status=" + status +
                ", fUid='" + fUid + '\'' +
                '}';
    }

    public Long getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public int getRole() {
        return role;
    }

    public int getStatus() {
        return status;
    }

    public Long getfOid() {
        return fOid;
    }

    public String getfUid() {
        return fUid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setfOid(Long fOid) {
        this.fOid = fOid;
    }

    public void setfUid(String fUid) {
        this.fUid = fUid;
    }
}
