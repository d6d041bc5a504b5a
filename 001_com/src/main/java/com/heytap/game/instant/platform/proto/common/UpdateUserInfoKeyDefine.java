/*
 * String keys naming editable profile fields. As interface fields, each is implicitly public
 * static final, so the explicit modifiers change nothing. Every value except locationItude matches
 * a UserInfoDtoP field name, such as nickName or constellation.
 */
package com.heytap.game.instant.platform.proto.common;

public interface UpdateUserInfoKeyDefine {

    /*
     * 修改昵称
     */
    static final String NICKNAME = "nickName";

    /*
     * 修改头像
     */
    static final String AVATAR = "avatar";
    /*
     * 修改性别
     */
    static final String SEX = "sex";
    /*
     * 修改年龄
     */
    static final String AGE = "age";
    /*
     * 生日
     */
    static final String BIRTHDAY = "birthday";
    /**
     * 位置
     */
    static final String LOCATION = "location";
    /**
     * 位置经纬度
     */
    public static final String LOCATIONITUDE = "locationItude";
    /**
     * 修改签名
     */
    static final String SIGN = "sign";
    /**
     * 修改星座
     */
    static final String CONSTELLATION = "constellation";
}
