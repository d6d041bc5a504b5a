/*
 * Exposes an ad's material files by role: icon, image and interactive lists, a logo, and their
 * float-layer counterparts. MaterialResourceLoadReporter reads all seven to index URLs.
 */
package com.ixtavio.mobad.model.tasks;

import com.ixtavio.mobad.core.data.model.data.MaterialFileData;

import java.util.List;

public interface IResourceList {
    public List<MaterialFileData> getIconList();
    public MaterialFileData getLogo();
    public MaterialFileData getFloatLayerIcon();
    public List<MaterialFileData> getImgList();
    public List<MaterialFileData> getFloatLayerImgList();
    public List<MaterialFileData> getInteractiveList();
    public List<MaterialFileData> getFloatLayerInteractiveList();
}
