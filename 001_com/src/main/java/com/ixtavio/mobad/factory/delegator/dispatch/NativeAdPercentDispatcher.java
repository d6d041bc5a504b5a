/*
 * Percent-based native ad dispatcher that keeps fetched data lists per channel on top of the
 * percent selection inherited from BasePercentDispatcher. A caller reads the list of the channel
 * chosen by getSelectedChannel, and isAdCache answers whether a channel still has a stored list.
 */
package com.ixtavio.mobad.factory.delegator.dispatch;

import com.ixtavio.mobad.ad.IAd;
import com.ixtavio.mobad.bservice.config.DispatchModel;
import com.ixtavio.mobad.factory.delegator.instance.IDelegateNativeAdCreator;
import com.ixtavio.mobad.factory.delegator.interceptor.AdInterceptor;

import java.util.HashMap;
import java.util.List;

/**
 * 信息流广告类的调度器，多数据融合
 */
public class NativeAdPercentDispatcher<T extends IAd,P>  extends BasePercentDispatcher<T> implements INativeDispatcher<T,P> {

    /**数据列表渠道,所有渠道类型*/
    final HashMap<Integer,List<P>>  mDataMap = new HashMap<>();

    public NativeAdPercentDispatcher(String posId, int adType,
                                     AdInterceptor interceptor,
                                     List<DispatchModel.ChannelEntity> channelList,
                                     DispatchModel.ChannelEntity crossChannel,
                                     long timeLimit, IDelegateNativeAdCreator<T> delegatorCreator,
                                     IAd.IAdListener listener) {
        super(posId, adType, interceptor, channelList, crossChannel, timeLimit,
                delegatorCreator, listener);
    }

    @Override
    public List<P> getSelectedData() {
        int selectedChannel = getSelectedChannel();
        // remove hands the list over and drops it from the map, so a second call for the same
        // channel returns null until the map is filled again.
        return mDataMap.remove(selectedChannel);//取一次，会自动清除
    }

    @Override
    public boolean isAdCache(int type) {
        // The type argument is used as a channel key of mDataMap, so this only tells whether that
        // channel has a stored list.
        return mDataMap.containsKey(type);
    }

}
