/*
 * Maps an integer update rule from the data to one of two constants, falling back to the general
 * rule.
 */
package com.heytap.ie.common.hotupdate.domain.dto;

public enum AppUpdateRuleEnum {

    COMMON(0,"通用更新规则"),
    ENGINE_SDK_CORE(1, "引擎core包更新"),
    ;

    private final int updateRule;
    private final String desc;

    AppUpdateRuleEnum(int updateRule, String desc){
        this.updateRule = updateRule;
        this.desc = desc;
    }

    public static AppUpdateRuleEnum getAppUpdateRuleEnum(int updateRule) {
        for(AppUpdateRuleEnum value : AppUpdateRuleEnum.values()) {
            if(value.getUpdateRule() == updateRule) {
                return value;
            }
        }
        // Reached for any value other than 0 or 1, so 5 or -1 both resolve to COMMON.
        return COMMON;
    }

    public String getDesc() {
        return desc;
    }

    public int getUpdateRule() {
        return updateRule;
    }
}
