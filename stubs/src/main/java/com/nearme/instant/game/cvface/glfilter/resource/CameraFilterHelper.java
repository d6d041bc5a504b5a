// Stand-in for the face SDK's CameraFilterHelper (unpacks the filters bundled with the SDK): no filters.
package com.nearme.instant.game.cvface.glfilter.resource;

import android.content.Context;
import com.nearme.instant.game.cvface.glfilter.resource.bean.ResourceData;
import java.util.ArrayList;
import java.util.List;

public class CameraFilterHelper {
    private static final List<ResourceData> sFilterList = new ArrayList<>();

    public static void initAssetsFilter(Context context) {
    }

    public static String getFilterDirectory(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static List<ResourceData> getFilterList() {
        return sFilterList;
    }
}
