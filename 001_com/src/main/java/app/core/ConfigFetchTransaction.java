package app.core;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.config.ConfigKeys;
import com.nearme.instant.net.UrlConfig;
import com.nearme.network.request.GetRequest;
import com.nearme.transaction.BaseTransaction;

/**
 * Fetches the platform config (UrlConfig.getConfig) and applies it the way the bundled config file
 * is applied. Without force it fetches at most once a day (AppPrefs' daily config time); a run it
 * skips still ends as a success, so ConfigManager's waiting callers are released either way.
 */
public class ConfigFetchTransaction extends BaseTransaction<Void> {
    public static final String TAG = "ConfigFetchTransaction";
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;

    public boolean force;

    public ConfigFetchTransaction(boolean force) {
        this.force = force;
    }

    @Override
    public Void onTask() {
        long now = System.currentTimeMillis();
        long last = AppPrefs.getDailyConfigTs();
        if (!force && last > 0 && last <= now && now - last < ONE_DAY_MILLIS) {
            notifySuccess(null, 0);
            return null;
        }
        try {
            Response response = RequestManager.getNetRequestEngine().request(null, new ConfigRequest(), null);
            if (response != null && Response.success().getCode().equals(response.getCode())) {
                ConfigKeys.Parser.applyConfig(ConfigJsonParser.parseStringMap((String) response.getData()), true);
                AppPrefs.setDailyConfigTs(now);
                notifySuccess(null, 0);
            } else {
                notifyFailed(-1, response == null ? null : response.getMsg());
            }
        } catch (Exception e) {
            LogUtility.w(TAG, "fetch config failed: " + e);
            notifyFailed(-1, e);
        }
        return null;
    }

    /** A GET of the config endpoint, answered as a Response whose data is the config's JSON text. */
    public static class ConfigRequest extends GetRequest {
        @Override
        public Class<?> getResultDtoClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return UrlConfig.getConfig();
        }
    }
}
