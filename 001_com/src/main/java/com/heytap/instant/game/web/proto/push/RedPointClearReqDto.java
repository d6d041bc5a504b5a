/*
 * Asks for a list of red point ids to be cleared and carries a token; its fields are untagged,
 * unlike the protostuff DTOs beside it.
 */
package com.heytap.instant.game.web.proto.push;

import java.util.List;

public class RedPointClearReqDto {

    /**
     * The list is kept by reference, and a null or empty list is not rejected here.
     */
    private List<Long> redPointIds;
    private String token;

    @Override
    public String toString() {
        return "RedPointClearReqDto{" +
                "redPointIds=" + redPointIds +
                ", token='" + token + '\'' +
                '}';
    }

    public List<Long> getRedPointIds() {
        return redPointIds;
    }

    public String getToken() {
        return token;
    }

    public void setRedPointIds(List<Long> redPointIds) {
        this.redPointIds = redPointIds;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
