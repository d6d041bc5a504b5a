/*
 * Holds a refresh request for the floating frame: a byte of bit flags and a reason string. The
 * seven flags 1, 2, 4, 8, 16, 32 and 64 add up to 127, which is REFRESH_TYPE_ALL (0x7f), and 0
 * means nothing to refresh.
 */
package com.nearme.play.sdk.task.floating.bean;

/***
 * 用于标识悬浮窗刷新类型: 免广告, 游戏列表, 游戏公告, 礼品卡券
 */
public class FloatingRefreshInfo {
    /**
     * 刷新类型, byte, 空, 和位枚举: 1 2 4 8 16 32 64
     */
    private byte refreshType;

    //全部
    public static byte REFRESH_TYPE_ALL = 0x7f;

    //部分 非空
    public static byte REFRESH_TYPE_PART = 0x01;

    //空
    public static byte REFRESH_TYPE_NONE = 0x00;

    /**
     * 刷新类型对应的原因字段
     */
    private String refreshReason;
    /**
     * Any byte is accepted as given, including values outside the listed flags, and the reason may
     * be null.
     */
    public FloatingRefreshInfo(byte type, final String reason){
        this.refreshType = type;
        this.refreshReason = reason;
    }
    public String getRefreshReason() {
        return refreshReason;
    }
    public byte getRefreshType() {
        return refreshType;
    }

    public void setRefreshReason(String refreshReason) {
        this.refreshReason = refreshReason;
    }

    public void setRefreshType(byte refreshType) {
        this.refreshType = refreshType;
    }
}
