/*
 * End-page data for video ads: a float-layer icon, title, button text and description plus a
 * deprecated background file, all copied from the builder; the deprecated field is still filled
 * in.
 */
package com.ixtavio.mobad.template.data;

public class EndPageData extends AdVideoShowData {

    // 完整版尾页需要的图片
    public final FileData floatIconFile;
    @Deprecated
    public final FileData endBackgroundFile;

    //浮层文案
    public final String floatTitle;
    public final String floatBtnTitle;
    public final String floatDesc;

    public EndPageData(ShowDataBuilder showDataBuilder) {
        super(showDataBuilder);
        floatIconFile = showDataBuilder.mFloatIconFile;
        endBackgroundFile = showDataBuilder.mEndBackgroundFile;
        floatTitle = showDataBuilder.mFloatTitle;
        floatBtnTitle = showDataBuilder.mFloatBtnTitle;
        floatDesc = showDataBuilder.mFloatDesc;
    }
}
