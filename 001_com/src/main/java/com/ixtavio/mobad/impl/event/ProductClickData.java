/*
 * Mutable holder for a product click: the ad item, its material, the position id, product
 * identifiers, extension info and the action source.
 */
package com.ixtavio.mobad.impl.event;

import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;

public class ProductClickData {
    public AdItemData adItemData;
    public MaterialData materialData;
    public String adPosId;
    public String dpaProductId;
    public String dpaProductSourceId;
    public String dpaProductIndex;
    public ClientExtraData cExtInfo; // 扩展信息
    public String actSource;
}
