/*
 * Limits annotated ints to four action codes, 1 to 4: follow, unfollow, check follow relations and
 * get app info.
 */
package com.nearme.instant.quickappservice;

import androidx.annotation.IntDef;

@IntDef({Action.FOLLOW, Action.UN_FOLLOW, Action.CHECK_FOLLOW_RELATIONS, Action.GET_INFO})
public @interface Action {
    /** 关注 */
    int FOLLOW = 1;
    /** 取消关注 */
    int UN_FOLLOW = 2;
    /** 检查关系 */
    int CHECK_FOLLOW_RELATIONS = 3;
    /** 获取app信息 */
    int GET_INFO = 4;
}
