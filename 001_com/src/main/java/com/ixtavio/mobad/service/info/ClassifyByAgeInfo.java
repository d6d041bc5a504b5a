package com.ixtavio.mobad.service.info;

import android.text.TextUtils;

/**
 * 联盟内获取的分年龄段的сompliance标识
 */
public class ClassifyByAgeInfo {

    /**
     * 继承自 app 方或 联盟 - 儿童
     */
    public static final String AGE_PROVIDER_CHILD = "CHILD";

    /**
     * 继承自 app 方 或 联盟 - 青少年
     */
    public static final String AGE_PROVIDER_TEENAGERS = "TEEN";

    /**
     * 继承自 app 方 或 联盟 - 成人
     */
    public static final String AGE_PROVIDER_ADULT = "ADULT";


    /**
     * 继承自 app 方 或 联盟 - 未知
     */
    public static final String AGE_PROVIDER_UNKNOWN = "UNKNOWN";

    /**
     * 若没有初始化，默认的 情况 (既不时儿童，也不时成人，也不是适合所有人)
     */
    public static final String AGE_PROVIDER_DEFAULT_EMPTY = "";


    /**
     * ageRating的取值{@link ClassifyByAgeInfo#AGE_PROVIDER_CHILD}，分类是否为"儿童"
     */
    public static boolean checkAgeChild(String ageRating) {

        // Null and the empty default both count as not a child, so an uninitialized rating never
        // enables child handling.
        if (TextUtils.isEmpty(ageRating)) {
            return false;
        }
        // Matching is exact and case-sensitive, so "child" or TEEN return false.
        if (AGE_PROVIDER_CHILD.equals(ageRating)) {
            return true;
        }

        return false;
    }
}
