// Stand-in for the face SDK's ResourceJsonCodec (reads a filter's data): no filter data.
package com.nearme.instant.game.cvface.glfilter.resource;

import com.nearme.instant.game.cvface.glfilter.color.bean.DynamicColor;

public class ResourceJsonCodec {
    public static DynamicColor decodeFilterData(String folderPath) throws Exception {
        return null;
    }
}
