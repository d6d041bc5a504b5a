package app.core;

import android.text.TextUtils;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.net.UrlConfig;
import com.nearme.network.request.GetRequest;
import com.nearme.network.request.Ignore;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.common.executors.Executors;

import java.util.Map;

/**
 * A package's rpk config (UrlConfig.getRpkConfig), kept as JSON text in the package's platform MMKV beside
 * AppPrefs' last fetch time and MMKVUtil's RpkConfigInit flag. Registered as "RpkConfigProvider" by
 * AppProviderManager. A fetch runs at most once an hour per package (PlatformConfigHelper's throttle).
 */
public class RpkConfigProviderImpl implements RpkConfigProvider {
    private static final String TAG = "RpkConfigProviderImpl";
    private static final String KEY_CONFIG = "rpk.config";
    private static final long FETCH_INTERVAL = 60 * 60 * 1000L;

    @Override
    public void loadConfig(String pkgName) {
        long now = System.currentTimeMillis();
        long last = AppPrefs.getLastRpkConfigFetch(pkgName);
        if (last > 0 && last <= now && now - last < FETCH_INTERVAL) {
            return;
        }
        try {
            Response response = RequestManager.getNetRequestEngine().request(null, new RpkConfigRequest(pkgName), null);
            if (response != null && Response.success().getCode().equals(response.getCode())
                    && saveConfig(pkgName, DECODE_TYPE_TEXT, (String) response.getData(), null) == 0) {
                AppPrefs.setLastRpkConfigFetch(pkgName, now);
            }
        } catch (Exception e) {
            LogUtility.w(TAG, "load config of " + pkgName + " failed: " + e);
        }
    }

    @Override
    public void requestConfig(final String pkgName) {
        Executors.io().execute(new Runnable() {
            @Override
            public void run() {
                loadConfig(pkgName);
            }
        });
    }

    /** True once a config of the package has been saved (MMKVUtil's RpkConfigInit). */
    @Override
    public boolean isWhitelisted(String pkgName) {
        return MMKVUtil.getInstance().getRpkConfigInit(pkgName);
    }

    /** No limit value or config key for it is in the tree: 0, so any background GPS use counts as over it. */
    @Override
    public long getGpsLimitMinutes(String pkgName) {
        return 0;
    }

    @Override
    public void deleteConfig(String name) {
        MMKVUtil.getInstance().getPlatformMMKV(name, true).remove(KEY_CONFIG);
        MMKVUtil.getInstance().setRpkConfigInit(name, false);
    }

    /** Drops the last fetch time, so the next load fetches again. */
    @Override
    public void flushConfig(String pkgName) {
        AppPrefs.setLastRpkConfigFetch(pkgName, 0);
    }

    @Override
    public String getConfig(String pkgName) {
        String config = MMKVUtil.getInstance().getPlatformMMKV(pkgName, true).decodeString(KEY_CONFIG, null);
        return TextUtils.isEmpty(config) ? null : config;
    }

    /** No switch for it is in the tree: a package counts as enabled once it has a config. */
    @Override
    public boolean isEnabled(String pkgName) {
        return hasConfig(pkgName);
    }

    @Override
    public boolean hasConfig(String pkgName) {
        return getConfig(pkgName) != null;
    }

    @Override
    public Map<String, String> getConfigMap(String pkgName) {
        return ConfigJsonParser.parseStringMap(getConfig(pkgName));
    }

    @Override
    public void resetConfig(String pkgName) {
        deleteConfig(pkgName);
        flushConfig(pkgName);
    }

    /** Only plain text is kept (nothing is decoded): answers 0 when saved, -1 otherwise. */
    @Override
    public int saveConfig(String pkgName, int decodeType, String decoded, String limitTrace) {
        if (decodeType != DECODE_TYPE_TEXT || TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(decoded)) {
            return -1;
        }
        MMKVUtil.getInstance().getPlatformMMKV(pkgName, true).encode(KEY_CONFIG, decoded);
        MMKVUtil.getInstance().setRpkConfigInit(pkgName, true);
        return 0;
    }

    /** A GET of the package's config, answered as a Response whose data is the config's JSON text. */
    public static class RpkConfigRequest extends GetRequest {
        @Ignore
        private final String pkg;

        public RpkConfigRequest(String pkg) {
            this.pkg = pkg;
        }

        @Override
        public Class<?> getResultDtoClass() {
            return Response.class;
        }

        @Override
        public String getUrl() {
            return UrlConfig.getRpkConfig(pkg);
        }
    }
}
