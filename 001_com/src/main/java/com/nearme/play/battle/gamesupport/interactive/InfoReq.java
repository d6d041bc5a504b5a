/*
 * Request parameters for battle info: an app key and an app secret.
 */
package com.nearme.play.battle.gamesupport.interactive;

/**
 * 获取对战信息的请求参数
 */
public class InfoReq {

    public String appKey;

    public String appSecret;

}
