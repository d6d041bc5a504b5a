/*
 * Protostuff response pairing an experiment scene with an experiment id.
 */
package com.heytap.instant.game.web.proto.abtest;

import io.protostuff.Tag;

public class ABTestExpRsp {
    /**
     * Boxed so it stays null when the encoded data has no scene.
     */
    @Tag(1)
    private Integer expScene;
    @Tag(2)
    private String expId;

    @Override
    public String toString() {
        return "ABTestExpRsp{" +
                "expScene=" + expScene +
                ", expId='" + expId + '\'' +
                '}';
    }

    public String getExpId() {
        return expId;
    }

    public Integer getExpScene() {
        return expScene;
    }

    public void setExpId(String expId) {
        this.expId = expId;
    }

    public void setExpScene(Integer expScene) {
        this.expScene = expScene;
    }
}
