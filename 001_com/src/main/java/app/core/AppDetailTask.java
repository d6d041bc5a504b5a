package app.core;

import com.heytap.cdo.jits.domain.dto.InstantDto;
import com.nearme.instant.common.utils.LogUtility;

/**
 * Fetches the name, summary and icon that a quick app's detail page shows.
 */
public class AppDetailTask {
    public static final String TAG = "AppDetailTask";

    public final String pkg;

    public AppDetailTask(String pkg) {
        this.pkg = pkg;
    }

    /**
     * Runs the detail request on the calling thread; a failed request gives a response whose
     * isSuccess() is false.
     */
    public AppDetailResponse onTask() {
        try {
            InstantDto dto = (InstantDto) RequestManager.getNetRequestEngine().request(null,
                new InstantDetailRequest(pkg), null);
            if (dto != null) {
                return new AppDetailResponse(true, orEmpty(dto.getName()), orEmpty(dto.getDescription()),
                    orEmpty(dto.getIconUrl()));
            }
        } catch (Exception e) {
            LogUtility.e(TAG, "request detail of " + pkg + " failed: " + e.getMessage());
        }
        return new AppDetailResponse(false, "", "", "");
    }

    public static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
