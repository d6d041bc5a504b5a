/*
 * Protostuff request for A/B test experiments, holding a package name and lists of channel and
 * experiment-scene integers, each identified on the wire by its tag number.
 */
package com.heytap.instant.game.web.proto.abtest;

import io.protostuff.Tag;

import java.util.List;

public class ABTestExpReq {
    @Tag(1)
    private String pkgName;
    /**
     * Stays null until set; the getter returns the stored list itself, so changes by a caller are
     * seen here.
     */
    @Tag(2)
    private List<Integer> channelList;
    @Tag(3)
    private List<Integer> expSceneList;

    @Override
    public String toString() {
        return "ABTestExpReq{" +
                "pkgName='" + pkgName + '\'' +
                ", channelList=" + channelList +
                ", expSceneList=" + expSceneList +
                '}';
    }

    public List<Integer> getChannelList() {
        return channelList;
    }

    public List<Integer> getExpSceneList() {
        return expSceneList;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setChannelList(List<Integer> channelList) {
        this.channelList = channelList;
    }

    public void setExpSceneList(List<Integer> expSceneList) {
        this.expSceneList = expSceneList;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
