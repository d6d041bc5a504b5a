package com.ixtavio.mobad.video.player.interactive.tt.impl.param;

import org.json.JSONObject;

/**
 * JSON对象
 */
public interface IJsonAble {

    /**
     * 获取JSON数据
     * @return 返回组装后的JSON数据
     */
    JSONObject toJson();
}
