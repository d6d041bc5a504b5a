/*
 * Carries what a client needs to reach a game table: a url, a token sent as a request parameter,
 * and a table id used as the channel key.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

import lombok.Getter;
import lombok.Setter;

/**
 * 桌子token
 */
@Getter
@Setter
public class TableInfoDtoP {

    /**
     * url地址
     */
    @Tag(1)
    private String url;
    /***
     * 桌子token,作为request参数
     */
    @Tag(2)
    private String tableToken;

    /**
     * 作为通道key标识
     */
    @Tag(3)
    private String tableID;

    /**
     * tableToken is printed in full, so logging this object writes the token out.
     */
    @Override
    public String toString() {
        return "TableInfoDtoP{" +
                "url='" + url + '\'' +
                ", tableToken='" + tableToken + '\'' +
                ", tableID='" + tableID + '\'' +
                '}';
    }
}
