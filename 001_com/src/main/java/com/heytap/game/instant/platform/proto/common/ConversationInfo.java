/*
 * Describes one conversation as a protostuff message: its ID, an int type, a name, a description
 * and an image, plus an owner and a member list. The owner and the members both reuse IMFriendInfo
 * entries, and all fields are reached through plain accessors.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

import java.util.List;

//会话消息
public class ConversationInfo {
    @Tag(4)
    private String des;

    @Tag(1)
    private String id;

    @Tag(5)
    private String img;

    /**
     * Holds the list reference passed to setMembers and is null until it is set.
     */
    @Tag(7)
    private List<IMFriendInfo> members;

    @Tag(3)
    private String name;

    @Tag(6)
    private IMFriendInfo owner;

    /**
     * Primitive int, while ConversationTypeEnum uses string codes; nothing here maps between the
     * two.
     */
    @Tag(2)
    private int type;

    public String getDes() {
        return des;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public List<IMFriendInfo> getMembers() {
        return members;
    }

    public String getName() {
        return name;
    }

    public IMFriendInfo getOwner() {
        return owner;
    }

    public int getType() {
        return type;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setMembers(List<IMFriendInfo> members) {
        this.members = members;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwner(IMFriendInfo owner) {
        this.owner = owner;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints the owner and the members through their own toString output.
        return "ConversationInfo{" +
                "id='" + id + '\'' +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", des='" + des + '\'' +
                ", img='" + img + '\'' +
                ", owner=" + owner +
                ", members=" + members +
                '}';
    }
}
