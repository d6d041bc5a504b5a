/*
 * Converts a MaterialInfo and a logo MaterialFile into MaterialFileData objects carrying only url
 * and md5, once, in the constructor; the getters then hand these out. Lists go through
 * genFileDataList and single files through genMaterialFileData. An absent input leaves its field
 * null rather than an empty list, so callers need to null-check every getter's result.
 */
package com.ixtavio.mobad.model.cn;

import com.ixtavio.mobad.biz.proto.FloatLayerInfo;
import com.ixtavio.mobad.biz.proto.MaterialFile;
import com.ixtavio.mobad.biz.proto.MaterialInfo;
import com.ixtavio.mobad.core.data.model.data.MaterialFileData;
import com.ixtavio.mobad.model.tasks.IResourceList;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告素材对象
 */
public class ResourceWrapper implements IResourceList {

    /**
     * logo图
     */
    private MaterialFileData mLogoFile;
    /**
     * 图标列表
     */
    private List<MaterialFileData> mIconFileList;
    /**
     * 图片列表
     */
    private List<MaterialFileData> mImgFileList;
    /**
     * 交互图片
     */
    private List<MaterialFileData> mInteractiveFileList;
    /**
     * 浮层icon
     */
    private MaterialFileData mFloatLayerIconFile;
    /**
     * 浮层图片列表
     */
    private List<MaterialFileData> mFloatLayerImaFileList;
    /**
     * 浮层交互图片
     */
    private List<MaterialFileData> mFloatLayerInteractiveFileList;

    /**
     * materialInfo is dereferenced directly and must not be null; logoFile may be null, which
     * leaves the logo null.
     */
    public ResourceWrapper(MaterialInfo materialInfo, MaterialFile logoFile){
        mIconFileList = genFileDataList(materialInfo.iconFileList);
        mImgFileList = genFileDataList(materialInfo.imgFileList);
        mInteractiveFileList = genFileDataList(materialInfo.interactiveFileList);

        FloatLayerInfo floatLayerInfo = materialInfo.floatLayerInfo;
        // With no float layer info, all three float layer fields stay null.
        if(floatLayerInfo != null){
            // The float layer keeps a single icon, where the main material keeps an icon list.
            mFloatLayerIconFile = genMaterialFileData(floatLayerInfo.iconFileList);
            mFloatLayerImaFileList = genFileDataList(materialInfo.floatLayerInfo.imgFileList);
            mFloatLayerInteractiveFileList = genFileDataList(materialInfo.floatLayerInfo.interactiveFileList);
        }

        mLogoFile = genMaterialFileData(logoFile);
    }

    /**
     * 图标列表
     */
    public List<MaterialFileData> getIconList() {
        // Returns the internal list itself, so changes made by a caller show up in this wrapper.
        return mIconFileList;
    }

    /**
     * 图片列表
     */
    public List<MaterialFileData> getImgList() {
        return mImgFileList;
    }

    /**
     * 交互类型的图片
     */
    public List<MaterialFileData> getInteractiveList() {
        return mInteractiveFileList;
    }

    /**
     * 广告品牌logo
     */
    public MaterialFileData getLogo() {
        return mLogoFile;
    }

    /**
     * 获取浮层icon
     */
    public MaterialFileData getFloatLayerIcon() {
        return mFloatLayerIconFile;
    }

    /**
     * 获取浮层图片列表
     */
    public List<MaterialFileData> getFloatLayerImgList() {
        return mFloatLayerImaFileList;
    }

    /**
     * 获取浮层交互图片列表
     */
    public List<MaterialFileData> getFloatLayerInteractiveList() {
        return mFloatLayerInteractiveFileList;
    }

    /**
     * Returns null for null input; otherwise a new object with only the url and md5 copied.
     */
    private static MaterialFileData genMaterialFileData(MaterialFile materialFile) {
        MaterialFileData materialFileData = null;
        if(materialFile != null) {
            materialFileData = new MaterialFileData();
            materialFileData.setUrl(materialFile.url);
            materialFileData.setMd5(materialFile.md5);
        }
        return materialFileData;
    }

    /**
     * Null or empty input gives null, not an empty list; null entries are skipped, so [a, null, b]
     * gives two items and [null] gives an empty list.
     */
    private static List<MaterialFileData> genFileDataList(List<MaterialFile> materialFileList) {
        if(materialFileList != null && !materialFileList.isEmpty()) {
            List<MaterialFileData> materialFileDataList = new ArrayList<>();
            for(MaterialFile materialFile : materialFileList){
                MaterialFileData materialFileData = genMaterialFileData(materialFile);
                if(materialFileData != null) {
                    materialFileDataList.add(materialFileData);
                }
            }
            return materialFileDataList;
        }
        return null;
    }
}
