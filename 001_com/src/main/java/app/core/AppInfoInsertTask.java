package app.core;

import com.heytap.cdo.jits.domain.dto.InstantStatusDto;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.net.UrlConfig;
import com.nearme.network.request.GetRequest;
import com.nearme.network.request.Ignore;

/**
 * Fetches a package's server information at a version (UrlConfig.getAppInfo) and stores it as the
 * package's remote app info.
 */
public class AppInfoInsertTask {
    public static final String TAG = "AppInfoInsertTask";

    private final String pkg;
    private final long vid;

    public AppInfoInsertTask(String pkg, long vid) {
        this.pkg = pkg;
        this.vid = vid;
    }

    /** The fetched info, saved when valid; when the request fails, an info that fails isInfoValid. */
    public AdPosInfo onTask() {
        InstantStatusDto dto = null;
        try {
            dto = (InstantStatusDto) RequestManager.getNetRequestEngine().request(null, new StatusRequest(pkg, vid), null);
        } catch (Exception e) {
            LogUtility.e(TAG, "request status of " + pkg + " failed: " + e.getMessage());
        }
        AdPosInfo info = AdPosInfo.fromStatusDto(dto);
        if (info.isInfoValid()) {
            AppStateManager.getInstance().saveAppInfo(info);
        }
        return info;
    }

    /** GETs the package's status at the version, as InstantStatusDto. */
    public static class StatusRequest extends GetRequest {
        @Ignore
        private final String pkg;

        @Ignore
        private final long vid;

        public StatusRequest(String pkg, long vid) {
            this.pkg = pkg;
            this.vid = vid;
        }

        @Override
        public String getUrl() {
            return UrlConfig.getAppInfo(pkg, vid);
        }

        @Override
        public Class<?> getResultDtoClass() {
            return InstantStatusDto.class;
        }
    }
}
