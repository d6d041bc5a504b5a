package app.core;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.net.UrlConfig;
import com.nearme.network.cache.CacheStrategy;
import com.nearme.network.request.GetRequest;
import com.nearme.transaction.BaseTransaction;

/**
 * Asks the server whether a hap://app link's caller (its apiKey and token) may put the app's
 * shortcut on the home screen (AppShortcutUtil), as HapGameShortcutAuth asks for games: true only
 * when the server answers Boolean true; no answer or an error is a refusal.
 */
public class ShortcutAuthTask extends BaseTransaction<Boolean> {
    public static final String TAG = "ShortcutAuthTask";

    private final String pkgName;
    private final String apiKey;
    private final String token;

    public ShortcutAuthTask(String pkgName, String apiKey, String token) {
        this.pkgName = pkgName;
        this.apiKey = apiKey;
        this.token = token;
    }

    @Override
    public Boolean onTask() {
        try {
            Response response = RequestManager.getNetRequestEngine().request(null, new AuthRequest(), null);
            return response != null && Boolean.TRUE.equals(response.getData());
        } catch (Exception e) {
            LogUtility.e(TAG, "auth request of " + pkgName + " failed: " + e.getMessage());
            return false;
        }
    }

    private final class AuthRequest extends GetRequest {
        @Override
        public CacheStrategy cacheStrategy() {
            return CacheStrategy.FORCE_NETWORK;
        }

        @Override
        public String getUrl() {
            return UrlConfig.getHapAppShortcutAuth() + "pkgName=" + pkgName + "&apiKey=" + apiKey + "&token=" + token;
        }

        @Override
        public Class<?> getResultDtoClass() {
            return Response.class;
        }
    }
}
