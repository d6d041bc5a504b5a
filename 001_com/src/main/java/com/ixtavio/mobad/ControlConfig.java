package com.ixtavio.mobad;

/**
 * Both status getters return int codes, not booleans; what each code means is left to the
 * implementation.
 */
public interface ControlConfig {

    /**
     * 获取MobCore的使用状态
     * @param productId
     * @return
     */
    int getCanUseMobCoreStatus(String productId);

    /**
     * 获取MobCore的开关状态
     * @param productId
     * @return
     */
    int getMobCoreSwitchStatus(String productId);

    /**
     * 获取缓存是否开启
     * @return
     */
    boolean isCacheEnable();
}
