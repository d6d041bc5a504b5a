/*
 * Holds a list of avatar strings, a person count, a link and text content as a protostuff message
 * whose @Tag numbers fix each field's wire number.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

import java.util.List;

public class HealingMsgDto {
    @Tag(1)
    private List<String> avatarList;

    @Tag(2)
    private int personNum;

    @Tag(3)
    private String link;

    @Tag(4)
    private String content;

    @Override
    public String toString() {
        return "HealingMsgDto{" +
                "avatarList=" + avatarList +
                ", personNum=" + personNum +
                ", link='" + link + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    public List<String> getAvatarList() {
        return avatarList;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    /**
     * personNum is set on its own and is not derived from avatarList, so it may differ from the
     * list's size; it is 0 when never set.
     */
    public int getPersonNum() {
        return personNum;
    }

    public void setAvatarList(List<String> avatarList) {
        this.avatarList = avatarList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPersonNum(int personNum) {
        this.personNum = personNum;
    }
}
