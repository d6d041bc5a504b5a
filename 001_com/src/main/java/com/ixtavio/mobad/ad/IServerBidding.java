/*
 * Entry points for loading bidding ads, which differ in whether a floor price, an ad id and an
 * extra JSON string are supplied.
 */
package com.ixtavio.mobad.ad;

import java.util.List;

public interface IServerBidding {
    /**
     * 加载竞价广告(包括激励视频)
     */
    void load(int floorPrice, List<String> params);

    /**
     * 没有传底价的加载竞价广告（包括激励视频)
     */
    void load(List<String> dxParams);

    /**
     * 加载竞价广告
     */
    void loadAd(String adId, int floorPrice, List<String> params);


    /**
     * 加载竞价广告
     * 传dxJson的竞价对接
     */
    void loadAd(String adId, int floorPrice, List<String> params, String dxJson);
}
