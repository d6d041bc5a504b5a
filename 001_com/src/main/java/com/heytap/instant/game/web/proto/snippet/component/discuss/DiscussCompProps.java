/*
 * Props for the comment component: a title, a jump link with its label text and type, and the list
 * of user comments to display. The swagger annotations describe each field for API documentation,
 * while the protostuff tags 101 to 105 fix each field's number in the serialized form, so they
 * must stay unique and unchanged.
 */
package com.heytap.instant.game.web.proto.snippet.component.discuss;

import com.heytap.instant.game.web.proto.snippet.component.CompProps;

import io.protostuff.Tag;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel("DiscussCompProps(评论组件)")
public class DiscussCompProps extends CompProps {

    @ApiModelProperty(example = "用户评论", value = "评论组件标题")
    @Tag(101)
    private String discussTitle;

    @ApiModelProperty(example = "更多评论", value = "跳转链接文字")
    @Tag(102)
    private String jumpDetail;

    @ApiModelProperty(example = "http://", value = "跳转链接")
    @Tag(103)
    private String jumpUrl;

    /**
     * An Integer wrapper, so null means no jump type was set, which is distinct from any number.
     */
    @ApiModelProperty(example = "1", value = "跳转类型")
    @Tag(104)
    private Integer jumpType;

    @ApiModelProperty(example = "[{object1},{object2}]", value = "用户评论")
    @Tag(105)
    private List<UserDiscuss> userDiscusses;

    public String getDiscussTitle() {
        return discussTitle;
    }

    public String getJumpDetail() {
        return jumpDetail;
    }

    public Integer getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in these props.
     */
    public List<UserDiscuss> getUserDiscusses() {
        return userDiscusses;
    }

    public void setDiscussTitle(String discussTitle) {
        this.discussTitle = discussTitle;
    }

    public void setJumpDetail(String jumpDetail) {
        this.jumpDetail = jumpDetail;
    }

    public void setJumpType(Integer jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setUserDiscusses(List<UserDiscuss> userDiscusses) {
        this.userDiscusses = userDiscusses;
    }
}
