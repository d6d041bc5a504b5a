package com.ixtavio.mobad.template.interactive.info;

import com.ixtavio.mobad.template.data.AdShowData;

public class ShakeInteractiveInfo extends BaseInteractiveInfo {

    public final int shakeSensorDiff;

    public final int shakeSensorTime;

    public ShakeInteractiveInfo(AdShowData ainfo) {
        super(ainfo);
        shakeSensorDiff = ainfo == null ? DEF_SHAKE_SENSOR_DIFF
                : valueOrDefault(ainfo.shakeSensorDiff, DEF_SHAKE_SENSOR_DIFF, MIN_SHAKE_SENSOR_DIFF);
        shakeSensorTime = ainfo == null ? DEF_SHAKE_SENSOR_TIME
                : valueOrDefault(ainfo.shakeSensorTime, DEF_SHAKE_SENSOR_TIME, MIN_SHAKE_SENSOR_TIME);
    }
}
