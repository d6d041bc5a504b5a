package com.nearme.instant.game.dispatch.interceptor;

import android.content.Context;
import android.content.Intent;

/**
 * 拦截器
 *
 */
public interface GameInterceptor {


    /**
     *  未拦截
     */
    int RES_NOT_INTERCEPTED = 0;

    /**
     * 拦截-不再继续向下走
     */
    int RES_BLOCKED = 1;

    /**
     *  拦截-向下弹窗询问
     */
    int RES_USER_CHECK = 2;


    /**
     *  拦截-重定向，在拦截里处理完且不需要弹窗询问
     */
    int RES_REDIRECT = 3;


    /**
     * return intercepted or not
     *
     */
    boolean match(Context context, Intent intent, String unParsePkg);


    /**
     * return int, RES_NOT_INTERCEPTED #RES_BLOCKED #RES_USER_CHECK #RES_REDIRECT
     */
    int onInterceptor(Context context, Intent intent, String unParsePkg);
}
