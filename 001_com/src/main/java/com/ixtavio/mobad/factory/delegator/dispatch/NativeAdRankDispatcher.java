/*
 * Rank-based native ad dispatcher that holds per-channel data lists, bidding combination lists
 * included, and picks a bidding channel from them. doSelectBiding snapshots the pool, keeps the
 * channels that pass checkBiddingAd against the given whitelist, and lets
 * NativeBiddingDispatchController choose among them. getSelectedData then hands out and removes
 * the list of the selected channel.
 */
package com.ixtavio.mobad.factory.delegator.dispatch;

import com.ixtavio.mobad.ad.IAd;
import com.ixtavio.mobad.ad.IRank;
import com.ixtavio.mobad.bservice.config.DispatchModel;
import com.ixtavio.mobad.factory.delegator.instance.IBaseDelegatorCreator;
import com.ixtavio.mobad.factory.delegator.interceptor.AdInterceptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 信息流广告类的调度器
 */
public class NativeAdRankDispatcher<T extends IAd, P extends IRank> extends BaseRankDispatcher<T> implements INativeDispatcher<T, P> {

    /**
     * 数据列表渠道,所有渠道类型，包含竞价组合类型
     */
    final ConcurrentHashMap<Integer, List<P>> mDataMap = new ConcurrentHashMap<>();

    /**
     * 竞价组合调度器
     */
    final NativeBiddingDispatchController mBidingDispatcher;

    public NativeAdRankDispatcher(String posId, int adType,
                                  AdInterceptor interceptor,
                                  List<DispatchModel.ChannelEntity> channelList,
                                  DispatchModel.ChannelEntity crossChannel,
                                  long timeLimit, int maxRankWeight,
                                  IBaseDelegatorCreator<T> delegatorCreator,
                                  IAd.IAdListener listener) {
        super(posId, adType, interceptor, channelList, crossChannel, timeLimit, maxRankWeight, delegatorCreator, listener);
        // The bidding controller is given the same channel list that was passed to the base
        // dispatcher.
        mBidingDispatcher = new NativeBiddingDispatchController(channelList);
    }

    /************************************************竞价类广告实现方法**************************************************/

    /**
     * 从资源池中按渠道过滤出可用资源，交由竞价组合调度器选择
     */
    @Override
    public DispatchModel.ChannelEntity doSelectBiding(List<String> filterChannel) {
        //判断mDataMap是否有过滤后的广告,渠道白名单过滤
        HashMap<Integer, List<P>> cloneMap = getRankFilterNativeAdMap(mDataMap, filterChannel);
        // An empty result means the pool was empty or no channel passed the filter; both cases
        // yield null, so callers must handle having no bidding choice.
        if (null != cloneMap && cloneMap.size() > 0) {//资源池不为空，发起竞价调度
            return mBidingDispatcher.select(cloneMap);
        }
        return null;
    }

    /**
     * 对缓存资源池内容克隆一份，按渠道过滤后返回
     */
    private HashMap<Integer, List<P>> getRankFilterNativeAdMap(Map<Integer, List<P>> cacheMap, List<String> filterChannel) {
        if (null == cacheMap || cacheMap.size() <= 0) {
            return null;
        }
        // Copying into a HashMap snapshots the keys at this moment; the lists themselves are the
        // same objects as in the pool, not copies.
        HashMap<Integer, List<P>> dataMap = new HashMap<>(cacheMap);//以免竞价过程中出现删除或者失效情况，克隆一份用于调度
        //对克隆的map进行渠道过滤
        HashMap<Integer, List<P>> clone = new HashMap<>();
        //只保留通过checkBiddingAd校验的渠道
        for (Map.Entry<Integer, List<P>> entry : dataMap.entrySet()) {
            Integer k = entry.getKey();
            // Channels rejected by checkBiddingAd for this whitelist are left out of the map
            // handed to the bidding controller.
            if (!checkBiddingAd(k, filterChannel)) {
                continue;
            }
            clone.put(k, entry.getValue());
        }
        return clone;
    }

    /********************************************************************************************************************/
    @Override
    public List<P> getSelectedData() {
        int selectedChannel = getSelectedChannel();
        // As in the percent dispatcher, the list is removed on read, so the data for a channel is
        // consumed once.
        return mDataMap.remove(selectedChannel);//取一次，会自动清除
    }

    @Override
    public boolean isAdCache(int type) {
        return mDataMap.containsKey(type);
    }

}
