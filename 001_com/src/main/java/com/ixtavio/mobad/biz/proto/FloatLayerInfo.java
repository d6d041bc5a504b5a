package com.ixtavio.mobad.biz.proto;

import java.util.List;

/**
 * The float layer of an ad's material: its icon file and its image and interactive files. The
 * message's wire tags are not in the tree, so it is a plain value holder here.
 */
public final class FloatLayerInfo {
    public final MaterialFile iconFileList;

    public final List<MaterialFile> imgFileList;

    public final List<MaterialFile> interactiveFileList;

    public FloatLayerInfo(MaterialFile iconFileList, List<MaterialFile> imgFileList,
                          List<MaterialFile> interactiveFileList) {
        this.iconFileList = iconFileList;
        this.imgFileList = imgFileList;
        this.interactiveFileList = interactiveFileList;
    }
}
