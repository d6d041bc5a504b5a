package com.ixtavio.mobad.ad;

/**
 * Lets an ad report download clicks to the host.
 */
public interface IDlClick {
    /**
     * 设置 dl 点击监听
     * @param listener
     */
    void setDlClickListener(IDlClickListener listener);
}
