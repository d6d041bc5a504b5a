/*
 * Request for a page of game content: scene, page number and size, a token, a refresh value,
 * WeiXin game names, content-type filters and a game-list size. Most fields are boxed and stay
 * null when omitted, while the scene and refresh accessors convert between boxed and primitive
 * values.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

import java.util.List;

/**
 * 游戏内容页请求参数
 */
public class PageCardOpenReq {

    @Tag(1)
    private Integer scene;

    @Tag(2)
    private Integer pageNo;

    @Tag(3)
    private Integer pageSize;

    @Tag(4)
    private String oppoToken;

    /**
     * refresh is a primitive int, so it reads as 0 when absent; getRefresh boxes it, and
     * setRefresh unboxes its argument, which throws NullPointerException if passed null.
     */
    @Tag(5)
    private int refresh;

    @Tag(6)
    private List<String> weiXinGameNames;

    @Tag(7)
    private List<Integer> contentTypes;

    @Tag(8)
    private Integer gameListSize;

    public Integer getRefresh() {
        return refresh;
    }

    /**
     * Returns 0 when scene was never set, matching how a missing refresh reads.
     */
    public int getScene() {
        return scene == null ? 0 : scene;
    }

    public void setRefresh(Integer refresh) {
        this.refresh = refresh;
    }

    /**
     * setScene takes a primitive int, so scene can be set to any number but never back to null
     * through this setter.
     */
    public void setScene(int scene) {
        this.scene = scene;
    }

    @Override
    public String toString() {
        return "GameAssistantReq{" +
                "scene=" + scene +
                ", pageNo=" + pageNo +
                ", pageSize=" + pageSize +
                ", oppoToken='" + oppoToken + '\'' +
                ", refresh=" + refresh +
                ", weiXinGameNames=" + weiXinGameNames +
                ", contentTypes=" + contentTypes +
                ", gameListSize=" + gameListSize +
                '}';
    }

    public List<Integer> getContentTypes() {
        return contentTypes;
    }

    public Integer getGameListSize() {
        return gameListSize;
    }

    public String getOppoToken() {
        return oppoToken;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public List<String> getWeiXinGameNames() {
        return weiXinGameNames;
    }

    /**
     * contentTypes and weiXinGameNames are stored by reference as passed, and either list may be
     * null when the request omits it.
     */
    public void setContentTypes(List<Integer> contentTypes) {
        this.contentTypes = contentTypes;
    }

    public void setGameListSize(Integer gameListSize) {
        this.gameListSize = gameListSize;
    }

    public void setOppoToken(String oppoToken) {
        this.oppoToken = oppoToken;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setWeiXinGameNames(List<String> weiXinGameNames) {
        this.weiXinGameNames = weiXinGameNames;
    }
}
