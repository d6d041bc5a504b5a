/*
 * Mutable holder for a product exposure: the ad item, its material, the position id, product
 * identifiers and extension info.
 */
package com.ixtavio.mobad.impl.event;

import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

public class ProductExposeData {
    public AdItemData adItemData;
    public MaterialData materialData;
    public String adPosId;
    public String dpaProductId;
    public String dpaProductSourceId;
    public String dpaProductIndex;
    public ClientExtraData cExtInfo; // 扩展信息
}
