/*
 * Holds one click on a template ad: the area hit, the clicked view, the touch coordinates and a
 * concurrent map of string extras. The putExtra overloads fill that map, and
 * isRewardFeedsItemClick reads it back, so a click counts as a reward-feed item click only after a
 * "productId" extra is put.
 */
package com.ixtavio.mobad.template.api.params;

import android.text.TextUtils;
import android.view.View;

import com.ixtavio.mobad.cmn.func.utils.AdClickArea;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 📣 点击模版广告的区域类型和点击的位置
 */
public class TemplateClickInfo {
    /**
     * 触发点击广告的区域
     */
    public AdClickArea adClickArea;
    /**
     * 触发点击广告区域的引用
     */
    public View clickView;
    /**
     * 触发点击广告的坐标
     */
    public int[] coordinates;
    /**
     * 扩展信息map
     * 包含 key = "productId" 时，表示是整体奖励的信息流子项点击
     */
    public final Map<String, String> extras = new ConcurrentHashMap<>();

    public void putExtra(String key, String value) {
        // Drops null or empty keys and values rather than storing them.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            extras.put(key, value);
        }
    }

    /**
     * Only a null key is skipped, so an empty key is still stored; the value is kept as decimal
     * text, e.g. 5 becomes "5".
     */
    public void putExtra(String key, int value) {
        if (key != null) {
            extras.put(key, String.valueOf(value));
        }
    }

    public boolean isRewardFeedsItemClick() {
        return extras.containsKey("productId");
    }


    @Override
    public String toString() {
        return "TemplateClickInfo{" +
                "adClickArea=" + adClickArea +
                ", clickView=" + clickView +
                ", coordinates=" + Arrays.toString(coordinates) +
                ", extras=" + extras +
                '}';
    }
}
