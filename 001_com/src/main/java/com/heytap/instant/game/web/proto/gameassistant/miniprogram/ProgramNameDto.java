/*
 * Names one mini program and its channel inside MiniProgramReq, with a playTime value under tag 3.
 */
package com.heytap.instant.game.web.proto.gameassistant.miniprogram;

import io.protostuff.Tag;

public class ProgramNameDto {
    /**
     * 小程序名称
     */
    @Tag(1)
    private String name;

    /**
     * 小程序渠道 1微信，2百度
     */
    @Tag(2)
    private Integer miniProgramChannel;
    
    @Tag(3)
    private long playTime;
    

    /**
     * playTime is a primitive long behind Long accessors, so the getter returns 0 when the value
     * was never set, and setPlayTime(null) throws NullPointerException when unboxing.
     */
    public Long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(Long playTime) {
        this.playTime = playTime;
    }

    public Integer getMiniProgramChannel() {
        return miniProgramChannel;
    }

    public String getName() {
        return name;
    }

    public void setMiniProgramChannel(Integer miniProgramChannel) {
        this.miniProgramChannel = miniProgramChannel;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // playTime prints as a number, which is 0 if it was never set.
        return "ProgramNameDto{" +
                "name='" + name + '\'' +
                ", miniProgramChannel=" + miniProgramChannel +
                ", playTime=" + playTime +
                '}';
    }
}
