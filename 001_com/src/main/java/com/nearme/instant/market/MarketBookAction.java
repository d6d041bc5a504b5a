/*
 * String constants naming each booking action, with a source-only @StringDef so lint checks that
 * anything annotated MarketBookAction holds one of these six values. These strings are the action
 * values sent through IMarketBookListener callbacks.
 */
package com.nearme.instant.market;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({
        MarketBookAction.CANCEL,
        MarketBookAction.BOOK,
        MarketBookAction.QUERY_BATCH,
        MarketBookAction.QUERY_SINGLE,
        MarketBookAction.IS_SUPPORT,
        MarketBookAction.JUMP_APP_DETAIL
})
@Retention(RetentionPolicy.SOURCE)
public @interface MarketBookAction {
    /**
     * 是否支持小程序预定功能
     */
    String IS_SUPPORT = "isSupport";

    /**
     * 取消预定
     */
    String CANCEL = "cancel";

    /**
     * 预定小游戏
     */
    String BOOK = "book";

    /**
     * 获取商品预抢购信息
     */
    String QUERY_SINGLE = "querySingle";

    /**
     * 批量获取商品预抢购信息
     */
    String QUERY_BATCH = "queryBatch";

    /**
     * 跳转到商品详情
     */
    String JUMP_APP_DETAIL = "jumpAppDetail";
}
