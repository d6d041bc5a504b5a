/*
 * Describes a GET to the account service's /pkgInfo path whose response is read as an AppInfoDTO.
 * FORCE_NETWORK makes each request go to the server instead of being answered from a cache.
 */
package app.core;

import com.heytap.cdo.jits.domain.dto.auth.AppInfoDTO;
import com.nearme.instant.net.UrlConfig;
import com.nearme.network.cache.CacheStrategy;
import com.nearme.network.request.GetRequest;

public class PkgInfoRequest extends GetRequest {
   String pkgName;

   public PkgInfoRequest(String pkgName) {
      this.pkgName = pkgName;
   }

   @Override
   public CacheStrategy cacheStrategy() {
      return CacheStrategy.FORCE_NETWORK;
   }

   @Override
   public Class<?> getResultDtoClass() {
      return AppInfoDTO.class;
   }

   @Override
   public String getUrl() {
      return UrlConfig.getAccountUrl() + "/pkgInfo";
   }
}
