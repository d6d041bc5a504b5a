/*
 * Returns a list of IMFriendInfo entries together with an end flag, under protostuff tags 1 and 2.
 */
package com.heytap.game.instant.platform.proto.response;

import com.heytap.game.instant.platform.proto.common.IMFriendInfo;

import io.protostuff.Tag;

import java.util.List;

public class IMFriendListRsp {
    @Tag(1)
    private List<IMFriendInfo> friendInfos;
    @Tag(2)
    private Boolean end =true;

    public Boolean getEnd() {
        return end;
    }

    public List<IMFriendInfo> getFriendInfos() {
        return friendInfos;
    }

    public void setEnd(Boolean end) {
        this.end = end;
    }

    public void setFriendInfos(List<IMFriendInfo> friendInfos) {
        this.friendInfos = friendInfos;
    }

    @Override
    public String toString() {
        return "IMFriendListRsp{" +
                "friendInfos=" + friendInfos +
                ", end=" + end +
                '}';
    }
}
