package com.baidu.swan.facade.scheme

import com.baidu.pyramid.annotation.Service
import com.baidu.searchbox.unitedscheme.IFlyingScheduleIoc

/**
 * Config feature switch
 */
@Service
class FlyingScheduleIocImpl : IFlyingScheduleIoc {

    /**
     * Swan巡检开关，默认关闭
     */
    override fun enableFlyingSchedule() = false

}
