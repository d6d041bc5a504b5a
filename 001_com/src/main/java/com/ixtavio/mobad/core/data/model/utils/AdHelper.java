package com.ixtavio.mobad.core.data.model.utils;

import com.ixtavio.mobad.core.data.model.data.AdData;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

/**
 * Carriers of a fetched ad: the whole answer with the item and material to show
 * (AdHelperData), or one item with its material (AdItemHelperData).
 */
public class AdHelper {

    public static class AdHelperData {
        public AdData adData;
        public AdItemData adItemData;
        public MaterialData materialData;

        public AdHelperData(AdData adData, AdItemData adItemData, MaterialData materialData) {
            this.adData = adData;
            this.adItemData = adItemData;
            this.materialData = materialData;
        }
    }

    public static class AdItemHelperData {
        public AdItemData adItemData;
        public MaterialData materialData;

        public AdItemHelperData(AdItemData adItemData, MaterialData materialData) {
            this.adItemData = adItemData;
            this.materialData = materialData;
        }
    }
}
