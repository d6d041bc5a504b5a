package com.nearme.instant.game.dispatch.interceptor;

import app.core.GameStatManager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nearme.instant.game.common.executors.Executors;
import com.nearme.instant.game.inter.PatformGameAbilityProvider;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.instant.game.util.VersionUtil;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.xgame.GameRedirectHelper;

import java.util.HashMap;

/**
 *  hap://app|pkg   || hap://game/virPkg
 */

public class HapUrlVirPkgRedirectInterceptor{

    private static final String TAG = "HapUrlVirPkgRedirectInterceptor";

    /**
     * Narrower than match: "yinghe.demo.minigame" qualifies here, while "demo.minigame" only
     * passes match.
     */
    private static boolean isVirtualPkg(String unParsePkg){

        return !TextUtils.isEmpty(unParsePkg) && unParsePkg.startsWith("yinghe.") && unParsePkg.trim().endsWith(".minigame") ;


    }


    public static  boolean match(Context context, Intent intent, String unParsePkg) {
        return !TextUtils.isEmpty(unParsePkg) && unParsePkg.trim().endsWith(".minigame") ;
    }



    public static int onInterceptor(Context context, Intent intent, String unParsePkg)   {
        if(intent==null || TextUtils.isEmpty(unParsePkg)){

            return GameInterceptor.RES_NOT_INTERCEPTED;
        }
        String originUrl = intent.getDataString();
        if (isVirtualPkg(unParsePkg)) {
            // The lookup and relaunch run later on the io executor, so this method returns
            // RES_REDIRECT before the real package is known.
            Executors.io().execute(() ->{
                QGLog.w(TAG,"Game HapUrlRedirect:" + unParsePkg);
                String realPkg = GameRedirectHelper.queryRealPkg(VersionUtil.getGameVersion(context, false),unParsePkg);
                HashMap<String,String> map = new HashMap<>();
                map.put("E_url",originUrl);
                if(!TextUtils.isEmpty(originUrl) && !TextUtils.isEmpty(realPkg)){

                    String result = originUrl.replaceFirst(unParsePkg,realPkg).replaceFirst("hap://app/","hap://game/");

                    String originKey = intent.getStringExtra("EXTRA_ORIGIN");

                    String source = intent.getStringExtra("EXTRA_CALLING_PKG");
                    // The calling package becomes the origin only when no origin is set or it is
                    // "0", so an existing origin is kept.
                    if((TextUtils.isEmpty(originKey) || "0".equals(originKey)) && !TextUtils.isEmpty(source)){

                        intent.putExtra("EXTRA_ORIGIN",source);
                    }

                    intent.setData(Uri.parse(result));

                    QGLog.d(TAG,"Game originUrl $originUrl, result: $realUrl, source: $callingPKg");
                    reLaunchDispatch(context,intent);
                    map.put("result","1");

                }else{
                    // An empty URL or empty lookup result skips the relaunch; the report still
                    // goes out, with result "0" and the looked-up value in "i".
                    map.put("result","0");
                    map.put("i", "empty url or realPkg, " + realPkg);
                }

                GameStatManager.getInstance().reportAsync(unParsePkg,"20_1000","1033",0L,map);
            });

        }else if(!TextUtils.isEmpty(originUrl) && unParsePkg.trim().endsWith(".minigame")){

            if(originUrl.startsWith("hap://app/")){

                intent.setData(Uri.parse(originUrl.replaceFirst("hap://app/","hap://game/")));

            }
            reLaunchDispatch(context,intent);
        }else{
            return GameInterceptor.RES_NOT_INTERCEPTED;  //正常走不到这里，originUrl为空不应该。
        }
        return  GameInterceptor.RES_REDIRECT; //拦截重定向
    }

    /**
     * Shared relaunch step; with no registered provider the intent is not dispatched again.
     */
    private static void reLaunchDispatch(Context context, Intent intent) {
        PatformGameAbilityProvider provider = (PatformGameAbilityProvider) GameProviderManager.getDefault().getProvider("PatformGameAbilityProvider");
        if (provider != null) {
            provider.launchDispatchSimple(context,intent,false);
        }
    }
}
