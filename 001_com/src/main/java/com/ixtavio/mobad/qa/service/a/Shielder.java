package com.ixtavio.mobad.qa.service.a;

import com.ixtavio.mobad.qa.service.AdType;

/**
 * 拦截器
 * 需要拦截，返回拦截结果
 */
public interface Shielder {

    /**
     * 检测广告广告类型是否应该屏蔽
     *
     * @param adType 广告类型
     * @return 屏蔽结果值
     */
    int check(AdType adType);
}
