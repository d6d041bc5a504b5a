package com.ixtavio.mobad.template.interactive.info;

import com.ixtavio.mobad.template.data.AdShowData;

public class ShakeAndUpSlideInteractiveInfo extends BaseInteractiveInfo {

    // The key under which an ad would carry its own value is not in the tree: the default applies.
    public final int shakeAndUpSlideDistance = DEF_SHAKEANDUP_SLIDED_DISTANCE;

    public final int shakeSensorDiff;

    public final int shakeSensorTime;

    public ShakeAndUpSlideInteractiveInfo(AdShowData ainfo) {
        super(ainfo);
        shakeSensorDiff = ainfo == null ? DEF_SHAKEANDUP_SLIDED_SENSOR_DIFF
                : valueOrDefault(ainfo.shakeSensorDiff, DEF_SHAKEANDUP_SLIDED_SENSOR_DIFF, MIN_SHAKEANDUP_SLIDED_SENSOR_DIFF);
        shakeSensorTime = ainfo == null ? DEF_SHAKEANDUP_SLIDED_SENSOR_TIME
                : valueOrDefault(ainfo.shakeSensorTime, DEF_SHAKEANDUP_SLIDED_SENSOR_TIME, MIN_SHAKEANDUP_SLIDED_SENSOR_TIME);
    }
}
