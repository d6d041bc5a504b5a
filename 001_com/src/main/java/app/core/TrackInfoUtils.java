/*
 * Track info helpers that ignore their argument and return fixed values: not selected, not
 * default, role 0 and language und.
 */
package app.core;

import com.oplus.tblplayer.misc.IMediaFormat;
import com.oplus.tblplayer.misc.ITrackInfo;

public final class TrackInfoUtils {

    public static boolean isSelected(ITrackInfo trackInfo) {
        return false;
    }

    public static boolean isDefault(ITrackInfo trackInfo) {
        return false;
    }

    public static int getTrackRole(ITrackInfo trackInfo) {
        return 0;
    }

    public static String getLanguage(ITrackInfo trackInfo) {
        return "und";
    }

    public static String getLabel(ITrackInfo trackInfo) {
        // Callers must handle null from this method and the three after it.
        return null;
    }

    public static ITrackInfo.SelectionOverride getSelectionOverride(ITrackInfo trackInfo) {
        return null;
    }

    public static IMediaFormat getFormat(ITrackInfo trackInfo) {
        return null;
    }

    public static ITrackInfo.TrackInfoGroup getGroup(ITrackInfo trackInfo, int groupIndex) {
        return null;
    }
}
