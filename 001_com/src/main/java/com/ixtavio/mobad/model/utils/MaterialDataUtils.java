package com.ixtavio.mobad.model.utils;

import com.ixtavio.mobad.core.data.model.data.MaterialData;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads of a material that tolerate a missing one.
 */
public class MaterialDataUtils {
    private static final String KEY_TRANSPARENT = "transparent";
    private static final String KEY_SCENE = "scene";

    public static String getTransparent(MaterialData materialData) {
        return materialData == null || materialData.getTransparent() == null ? "" : materialData.getTransparent();
    }

    /**
     * The material's transparent data as a monitor sends it back, with the event (scene) it is
     * sent for.
     */
    public static Map<String, String> getTrackTransparentMap(MaterialData materialData, int sceneType) {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_TRANSPARENT, getTransparent(materialData));
        map.put(KEY_SCENE, String.valueOf(sceneType));
        return map;
    }
}
