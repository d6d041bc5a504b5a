/*
 * Builds a pre-order query request by copying the payment fields of a PayInfo. It adds a package
 * name taken from the launch stats of the game currently running in the SDK. getEsPackage reaches
 * this value through the provider manager and the SDK game info. Any failure along that chain is
 * logged and yields an empty string, so building the request does not fail because of it.
 */
package app.core;

import android.content.Context;

import com.fenrenia.pay.entity.PayInfo;
import com.heytap.cdo.instant.jits.domain.dto.pay.PreOrderQueryRequestDto;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.instant.game.stat.inter.GameLaunchFromProvider;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;

public class OrderInfoQueryHelper {
   public static String getEsPackage() {
      String es_package;
      try {
         // A null anywhere in this chain, or a provider of another type, throws here and is caught
         // below.
         es_package = ((GameLaunchFromProvider)GameProviderManager.getDefault().getProvider("GameLaunchFromProvider")).getGlobalStat(InstantGameSDK.getGameInfo().getPkgName()).get("E_s_package");
      } catch (Throwable t) {
         QGLog.w("OrderInfoQueryPresenter", "get EsPackage error", t);
         es_package = "";
      }
      QGLog.d("OrderInfoQueryPresenter", "es_package: " + es_package);
      return es_package;
   }

   /**
    * payInfo must not be null. The app id is turned into a string, and the other fields are copied
    * as they are.
    */
   public static PreOrderQueryRequestDto buildPreOrderQuery(Context context, PayInfo payInfo) {
      PreOrderQueryRequestDto requestDto = new PreOrderQueryRequestDto();
      requestDto.setAppId(String.valueOf(payInfo.getAppId()));
      requestDto.setTimestamp(payInfo.getTimestamp());
      requestDto.setOrderNo(payInfo.getOrderNo());
      requestDto.setPaySign(payInfo.getPaySign());
      requestDto.setToken(payInfo.getToken());
      requestDto.setSource(payInfo.getJumpSource());
      requestDto.setSourcePkg(payInfo.getJumpSourcePackage());
      requestDto.setPlatformPkgName(payInfo.getmSourceAppPkgName());
      requestDto.setWdPkgName(getEsPackage());
      return requestDto;
   }
}
