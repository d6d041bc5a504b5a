package com.ixtavio.mobad.cmn;

import android.content.Context;

import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.core.data.model.data.AdData;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.core.data.model.data.MaterialFileData;
import com.ixtavio.mobad.template.data.ShowDataBuilder;

import java.util.List;

/**
 * One item of a game ad template: its index in the fetched item list (what the template reports
 * back) and the show data built from the item's first material.
 */
public class GameItemShowDataWrapper {
    public final int indexTag;
    public final ShowDataBuilder showDataBuilder;

    public GameItemShowDataWrapper(int indexTag, ShowDataBuilder showDataBuilder) {
        this.indexTag = indexTag;
        this.showDataBuilder = showDataBuilder;
    }

    public static GameShowData transformData(Context context, AdContext adContext, AdData adData, int position, int templateId) {
        GameShowData gameShowData = new GameShowData();
        List<AdItemData> adItemDataList = adData == null ? null : adData.getAdItemDataList();
        if (adItemDataList == null) {
            return gameShowData;
        }
        for (int i = 0; i < adItemDataList.size(); i++) {
            AdItemData adItemData = adItemDataList.get(i);
            List<MaterialData> materialDataList = adItemData == null ? null : adItemData.getMaterialDataList();
            if (materialDataList == null || materialDataList.isEmpty() || materialDataList.get(0) == null) {
                continue;
            }
            MaterialData materialData = materialDataList.get(0);
            ShowDataBuilder builder = new ShowDataBuilder().setTitle(materialData.getTitle()).setDesc(materialData.getDesc());
            MaterialFileData icon = first(materialData.getIconFileList());
            if (icon != null) {
                builder.setIcon(icon.getUrl(), icon.getMd5());
            }
            List<MaterialFileData> imgs = materialData.getImgFileList();
            if (imgs != null) {
                for (MaterialFileData img : imgs) {
                    builder.addImg(img.getUrl(), img.getMd5());
                }
            }
            gameShowData.itemShowDataList.add(new GameItemShowDataWrapper(i, builder));
        }
        return gameShowData;
    }

    private static MaterialFileData first(List<MaterialFileData> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
