package app.core;

import com.heytap.cdo.jits.domain.dto.InstantStatusDto;
import com.nearme.instant.common.utils.LogUtility;

/**
 * Fetches a package's server information at a version (IconRequest) and stores it as the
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
            dto = (InstantStatusDto) RequestManager.getNetRequestEngine().request(null, new IconRequest(pkg, vid), null);
        } catch (Exception e) {
            LogUtility.e(TAG, "request status of " + pkg + " failed: " + e.getMessage());
        }
        AdPosInfo info = AdPosInfo.fromStatusDto(dto);
        if (info.isInfoValid()) {
            AppStateManager.getInstance().saveAppInfo(info);
        }
        return info;
    }
}
