// Stand-in for com.baidu.searchbox.unitedscheme.IFlyingScheduleIoc of Baidu's searchbox host
// framework (no registry serves it): called members only, whether scheme calls use flying
// scheduling.
package com.baidu.searchbox.unitedscheme;

public interface IFlyingScheduleIoc {
    boolean enableFlyingSchedule();
}
