/*
 * One user comment shown by the comment component, holding a nickname, an avatar, a time and the
 * text. It is a standalone element rather than a CompProps subclass, and it numbers its protostuff
 * tags 1 to 4 on its own.
 */
package com.heytap.instant.game.web.proto.snippet.component.discuss;

import io.protostuff.Tag;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

@ApiModel(value ="UserDiscuss(用户评论)")
public class UserDiscuss {
    @ApiModelProperty(example = "oppo小游\ufffd?", value ="用户昵称")
    @Tag(1)
    private String nickName;

    @ApiModelProperty(example = "****.jpg", value ="用户头像")
    @Tag(2)
    private String avatar;

    /**
     * The example is given in epoch milliseconds, while the field holds a java.util.Date.
     */
    @ApiModelProperty(example = "1603866491086", value ="评论时间")
    @Tag(3)
    private Date discussTime;

    @ApiModelProperty(example = "****好玩", value ="评论内容")
    @Tag(4)
    private String discussContent;

    public String getAvatar() {
        return avatar;
    }

    public String getDiscussContent() {
        return discussContent;
    }

    /**
     * Returns the stored Date object itself, and Date is mutable, so a caller that changes it
     * alters this comment.
     */
    public Date getDiscussTime() {
        return discussTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDiscussContent(String discussContent) {
        this.discussContent = discussContent;
    }

    public void setDiscussTime(Date discussTime) {
        this.discussTime = discussTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
