/*
 * Feed ad data that adds a product list, product tag and background music file to the video data,
 * all read from the shared ShowDataBuilder.
 */
package com.ixtavio.mobad.template.data;

import java.util.List;

public class AdFeedsShowData extends AdVideoShowData {

    public final List<AdProductData> adProductDataList;
    public final String productTag;
    public final FileData bgmMusic;

    public AdFeedsShowData(ShowDataBuilder showDataBuilder) {
        super(showDataBuilder);
        this.adProductDataList = showDataBuilder.mAdProductDataList;
        this.productTag = showDataBuilder.productTag;
        this.bgmMusic = showDataBuilder.bgmMusic;
    }
}
