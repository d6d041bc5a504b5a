package com.ixtavio.mobad.factory.delegator.dispatch;

import com.ixtavio.mobad.ad.IAd;
import com.ixtavio.mobad.bservice.config.DispatchModel;

/**
 *
 * 调度器的基础接口定义
 **/
public interface IDispatcher<T extends IAd> extends IAd {

    /**
     * 选择的广告渠道
     */
    int getSelectedChannel();

    /**
     *  选择的广告对象
     */
    T getSelectedAd();

    /**
     * 获取竞价组合广告对象
     */
    T getUnionAd();

    /**
     * 涉及内部类方法，非开发者接口，勿调用
     */
    DispatchModel.ChannelEntity getSelectedChannelInfo();

    /**
     * 涉及内部类方法，非开发者接口，勿调用
     */
    void onChannelSucc(int channel);

    /**
     * 涉及内部类方法，非开发者接口，勿调用
     */
    void onChannelFailed(ErrorObject error);

    /**
     * 涉及内部类方法，非开发者接口，勿调用
     */
    void onChannelClose(int errorCode);
}
