/*
 * Exposes one MaterialFileData through the INativeAdFile interface by forwarding every getter
 * (height, width, MD5, URL) to that wrapped object.
 */
package com.ixtavio.mobad.nativead.params;

import com.ixtavio.mobad.ad.nativead.INativeAdFile;
import com.ixtavio.mobad.core.data.model.data.MaterialFileData;

public class NativeAdFileImpl implements INativeAdFile {

    private MaterialFileData materialFileData;

    /**
     * Nothing checks for null here, so a null argument makes every getter throw
     * NullPointerException.
     */
    public NativeAdFileImpl(MaterialFileData materialFileData){
        this.materialFileData = materialFileData;
    }

    @Override
    public int getHeight() {
        return materialFileData.getHeight();
    }

    @Override
    public String getMd5() {
        return materialFileData.getMd5();
    }

    @Override
    public String getUrl() {
        return materialFileData.getUrl();
    }

    @Override
    public int getWidth() {
        return materialFileData.getWidth();
    }
}
