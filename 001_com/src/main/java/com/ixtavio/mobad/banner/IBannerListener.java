package com.ixtavio.mobad.banner;

import com.ixtavio.mobad.template.IAdTemplate;

/**
 * Banner各种事件的监听。
 */
public interface IBannerListener extends IAdTemplate.ActionListener {
    /**
     * Banner视图的可见性回调。
     * @param visibility true - 可见，false - 不可见。
     */
    public void onViewVisibilityChange(boolean visibility);
}
