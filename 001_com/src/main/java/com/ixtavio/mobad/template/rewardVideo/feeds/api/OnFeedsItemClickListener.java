package com.ixtavio.mobad.template.rewardVideo.feeds.api;

import com.ixtavio.mobad.template.api.params.TemplateClickInfo;

/**
 * 信息流item点击事件
 */
public interface OnFeedsItemClickListener {
    /**
     * item 点击回调
     *
     * @param templateClickInfo
     */
    void onItemClick(TemplateClickInfo templateClickInfo);

}
