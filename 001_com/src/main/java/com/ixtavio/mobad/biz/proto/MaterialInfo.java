package com.ixtavio.mobad.biz.proto;

import java.util.List;

/**
 * An ad's material as the ad server hands it: its trace id, icon, image and interactive files and
 * its float layer. The message's wire tags are not in the tree, so it is a plain value holder
 * here: nothing decodes one from the server.
 */
public final class MaterialInfo {
    public final String bizTraceId;

    public final List<MaterialFile> iconFileList;

    public final List<MaterialFile> imgFileList;

    public final List<MaterialFile> interactiveFileList;

    public final FloatLayerInfo floatLayerInfo;

    public MaterialInfo(String bizTraceId, List<MaterialFile> iconFileList, List<MaterialFile> imgFileList,
                        List<MaterialFile> interactiveFileList, FloatLayerInfo floatLayerInfo) {
        this.bizTraceId = bizTraceId;
        this.iconFileList = iconFileList;
        this.imgFileList = imgFileList;
        this.interactiveFileList = interactiveFileList;
        this.floatLayerInfo = floatLayerInfo;
    }

    /**
     * An ad exchange's extra info on the material: its type and data.
     */
    public static final class AdxAdExtInfo {
        public final Integer type;

        public final List<String> data;

        public AdxAdExtInfo(Integer type, List<String> data) {
            this.type = type;
            this.data = data;
        }
    }
}
