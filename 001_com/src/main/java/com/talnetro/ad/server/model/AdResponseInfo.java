package com.talnetro.ad.server.model;

import android.view.View;

import java.util.List;

/**
 * One ad an adapter got, tagged with the adapter's product name: its texts, image, icon and logo
 * urls or video view for the host to draw, and the partner's own ad object.
 */
public class AdResponseInfo<T> {
    private String product;
    private String title;
    private String desc;
    private String logoUrl;
    private List<String> imageUrls;
    private List<String> iconUrls;
    private View mediaView;
    private int videoDuration;
    private T adData;

    public void setProduct(String product) {
        this.product = product;
    }

    public String getProduct() {
        return product;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setIconUrls(List<String> iconUrls) {
        this.iconUrls = iconUrls;
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setAdData(T adData) {
        this.adData = adData;
    }

    public T getAdData() {
        return adData;
    }
}
