/*
 * Rewrites an app-style hap URL into a game-style one and relaunches dispatch with it when the
 * unparsed package ends with ".nearme.gamecenter". match decides whether the rewrite applies;
 * onInterceptor edits the intent's data in place, hands the intent to the platform provider and
 * reports a redirect.
 */
package com.nearme.instant.game.dispatch.interceptor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nearme.instant.game.inter.PatformGameAbilityProvider;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.play.log.QGLog;

/**
 *  hap://app/  to  hap://game hap://game/pkg-name/   //默认首页
 */
public class HapAppUrlInterceptor{

    private static final String TAG = "HapAppUrlInterceptor";

    public static  boolean match( Intent intent, String unParsePkg) {

        return !TextUtils.isEmpty(unParsePkg) && intent.getData().toString().startsWith("hap://app/") && unParsePkg.trim().endsWith(".nearme.gamecenter");
    }



    public static int onInterceptor(Context context, Intent intent, String unParsePkg)   {
        if(intent==null || TextUtils.isEmpty(unParsePkg)){ // 正常应该走不到这里
            return GameInterceptor.RES_NOT_INTERCEPTED;
        }

        String originUrl = intent.getData().toString();

        QGLog.d(TAG," originUrl: "+originUrl);

        String newUrl = originUrl.replaceFirst("hap://app/","hap://game/");


        intent.setData(Uri.parse(newUrl));

        QGLog.d(TAG, " new hap:app to game: "+newUrl);
        PatformGameAbilityProvider provider = (PatformGameAbilityProvider) GameProviderManager.getDefault().getProvider("PatformGameAbilityProvider");

        // With no registered provider nothing is relaunched, yet RES_REDIRECT is still returned.
        if (provider != null) {
            provider.launchDispatchSimple(context,intent,false);
        }
        return  GameInterceptor.RES_REDIRECT; //拦截重定向
    }
}
