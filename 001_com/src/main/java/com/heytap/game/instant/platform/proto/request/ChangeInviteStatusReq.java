/*
 * Moves an invitation to a new status, carrying the invitation id, the status as a free-form
 * string, and the region and platform code that scope it. Protostuff encodes the four fields in
 * tag order 1 to 4.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class ChangeInviteStatusReq {

    @Tag(1)
    private String invitationId;

    /**
     * Status is a String rather than an enum or int, so any text is accepted here and its meaning
     * is left to the receiver.
     */
    @Tag(2)
    private String status;

    @Tag(3)
    private String region;

    @Tag(4)
    private String platCode;

    @Override
    public String toString() {
        return "ChangeInviteStatusReq{" +
                "invitationId='" + invitationId + '\'' +
                ", status='" + status + '\'' +
                ", region='" + region + '\'' +
                ", platCode='" + platCode + '\'' +
                '}';
    }

    public String getInvitationId() {
        return invitationId;
    }

    public String getPlatCode() {
        return platCode;
    }

    public String getRegion() {
        return region;
    }

    public String getStatus() {
        return status;
    }

    public void setInvitationId(String invitationId) {
        this.invitationId = invitationId;
    }

    public void setPlatCode(String platCode) {
        this.platCode = platCode;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
