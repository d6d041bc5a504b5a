package com.nearme.instant.xcard;

/**
 * 卡片基本信息
 */

public interface CardBaseInfo {
    /**
     * @return 最小平台版本
     */
    int getMinPlatformVersion();

    /**
     * @return 卡片标题
     */
    String getTitle();

    /**
     * @return 卡片描述
     */
    String getDescription();
}
