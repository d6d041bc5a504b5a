/*
 * Carries one ad click: the view, touch coordinate, click area and playback position, plus string
 * extras that are added through three putExtra overloads.
 */
package com.ixtavio.mobad.impl.params;

import android.text.TextUtils;
import android.view.View;

import com.ixtavio.mobad.cmn.func.utils.AdClickArea;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 点击信息
 *
 */
public class UniversalClickInfo {
    public AdClickArea adClickArea;
    public int[] coordinate;
    public long currentPosition; // 当前播放进度
    /**
     * ConcurrentHashMap rejects null keys and values, so each putExtra drops null input before
     * inserting; a later put overwrites an earlier value for the same key.
     */
    public final Map<String, String> extras = new ConcurrentHashMap<>();
    public View view;

    public UniversalClickInfo() {
    }

    public void putExtra(String key, int value) {
        if (key == null) return;
        // Stores the number as text, so 42 becomes "42".
        extras.put(key, String.valueOf(value));
    }

    public void putExtra(String key, String value) {
        // If either part is empty, nothing is stored; for example, putExtra("k", "") leaves extras
        // unchanged.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return;
        extras.put(key, value);
    }

    public UniversalClickInfo(View view, int[] coordinate, AdClickArea adClickArea, long currentPosition) {
        this.view = view;
        this.coordinate = coordinate;
        this.adClickArea = adClickArea;
        this.currentPosition = currentPosition;
    }

    public void putExtra(Map<String, String> param) {
        if (param == null || param.isEmpty()) return;
        extras.putAll(param);
    }

    public AdClickArea getAdClickArea() {
        return adClickArea;
    }

    public int[] getCoordinate() {
        return coordinate;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public View getView() {
        return view;
    }
}
