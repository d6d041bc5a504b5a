/*
 * Groups widget lists under Long keys in one map; unlike the sibling DTOs the field carries no
 * protostuff tag, and the map is not created here, so it stays null until set.
 */
package com.heytap.cdo.instant.jits.domain.dto.widget;

import java.util.List;
import java.util.Map;

public class InstantWidgetsDto {

    private Map<Long, List<WidgetDto>> instantId2WidgetsMap;

    @Override
    public String toString() {
        return "InstantWidgetsDto{" + "instantId2WidgetsMap=" + instantId2WidgetsMap + '}';
    }

    public Map<Long, List<WidgetDto>> getInstantId2WidgetsMap() {
        return this.instantId2WidgetsMap;
    }

    public void setInstantId2WidgetsMap(Map<Long, List<WidgetDto>> instantId2WidgetsMap) {
        this.instantId2WidgetsMap = instantId2WidgetsMap;
    }
}
