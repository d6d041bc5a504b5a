/*
 * Plain mutable holder for the versus loading screen: an avatar and a nickname for the left and
 * the right player, plus a list of tips. FightGameLoaderImpl hands it to
 * FightGameLoadingView.setBaseInfo when the view is built. Every field stays null until its setter
 * is called.
 */
package com.nearme.play.battle.component.loader.bean;

import java.util.List;

public class FightGameLoadingBean {

    private String leftAvatar;
    private String leftNickName;
    private String rightAvatar;
    private String rightNickname;
    private List<String> tips;

    @Override
    public String toString() {
        // Prints every field; tips appear through the list's own toString.
        return "FightGameLoadingBean{" +
                "leftAvatar='" + leftAvatar + '\'' +
                ", leftNickName='" + leftNickName + '\'' +
                ", rightAvatar='" + rightAvatar + '\'' +
                ", rightNickname='" + rightNickname + '\'' +
                ", tips=" + tips +
                '}';
    }

    public String getLeftAvatar() {
        return leftAvatar;
    }

    public String getLeftNickName() {
        return leftNickName;
    }

    public String getRightAvatar() {
        return rightAvatar;
    }

    public String getRightNickname() {
        return rightNickname;
    }

    /**
     * Hands back the same list instance that setTips stored, so changes to it are seen by any
     * holder of the bean.
     */
    public List<String> getTips() {
        return tips;
    }

    public void setLeftAvatar(String leftAvatar) {
        this.leftAvatar = leftAvatar;
    }

    public void setLeftNickName(String leftNickName) {
        this.leftNickName = leftNickName;
    }

    public void setRightAvatar(String rightAvatar) {
        this.rightAvatar = rightAvatar;
    }

    public void setRightNickname(String rightNickname) {
        this.rightNickname = rightNickname;
    }

    public void setTips(List<String> tips) {
        this.tips = tips;
    }
}
