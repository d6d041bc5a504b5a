package com.ixtavio.mobad.factory.delegator.dispatch;

import com.ixtavio.mobad.ad.IAd;

import java.util.List;

/**
 * 信息流类广告的调度接口,
 */
public interface INativeDispatcher<T extends IAd,E> extends IDispatcher<T> {

    /**
     * 获取当前渠道的数据对象
     */
    List<E> getSelectedData();
}
