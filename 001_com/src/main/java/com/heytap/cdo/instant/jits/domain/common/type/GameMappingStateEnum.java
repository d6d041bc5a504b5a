/*
 * Defines four game account-mapping states, each with a short string code and a description. The
 * enum has no lookup method, so resolving a code means scanning values() and comparing getCode().
 */
package com.heytap.cdo.instant.jits.domain.common.type;

public enum GameMappingStateEnum {

    NONE("NONE", "未映射无子账号"),
    NO_MAPPING_WITH_SUB_ACCOUNT("NO_MAP_SUB", "未映射但有子账号且子账号是大厅规则"),
    NO_MAPPING_WITH_SUB_ACCOUNT_NEW("NO_MAP_SUB_NEW", "未映射但有子账号且子账号是联运规则"),
    MAPPED_WITH_SUB_ACCOUNT("MAP_SUB", "完成映射且有子账号");

    private final String code;
    private final String desc;

    GameMappingStateEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
