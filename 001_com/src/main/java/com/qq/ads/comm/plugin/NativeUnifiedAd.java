/*
 * Native ad data for the NATIVEUNIFIEDAD placement. The constructor passes the JSON to AdData2 and
 * lets AdDataFiller fill fields from it. It then copies score, rating, source, style and timestamp
 * from info when info is present; otherwise those fields keep their defaults. getAdType derives a
 * layout code from the video state, the image count and layoutType, and fillImageFallback uses
 * that code to decide when to borrow a main image.
 */
package com.qq.ads.comm.plugin;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NativeUnifiedAd extends AdData2 implements Nameable {
    private double rating;
    private int score;
    /**
     * Stays -1 until setSlot is called.
     */
    private int slot = -1;
    private String source;
    private int style;
    String text;
    private long timestamp;
    int layoutType;
    List<String> imageUrls = new ArrayList<>();

    public NativeUnifiedAd(String str, String str2, String str3, JSONObject jSONObject, AdContext adContext) {
        super(str, str2, str3, AdPlacement.NATIVEUNIFIEDAD, jSONObject, adContext);
        AdDataFiller.fill(this, jSONObject);
        if (this.info != null) {
            this.score = this.info.getScoreValue();
            this.rating = this.info.getRatingValue();
            this.source = this.info.getSourceName();
            this.style = this.info.getStyleValue();
            this.timestamp = this.info.getTimestampValue();
        }
    }

    /**
     * Checks video first, then exactly three image URLs, then layoutType 31; a non-video ad with
     * three images and layoutType 31 returns 3 because the image check comes first.
     */
    public int getAdType() {
        if (isVideo()) {
            return 2;
        }
        if (this.imageUrls.size() == 3) {
            return 3;
        }
        return this.layoutType == 31 ? 4 : 1;
    }

    public final List<String> getImageUrls() {
        return this.imageUrls;
    }

    public String getLabel() {
        // Returns an empty string when there is no detail object.
        String label = getDetail() != null ? getDetail().getText() : "";
        TextUtils.isEmpty(label);
        return label;
    }

    public final double getRating() {
        return this.rating;
    }

    public final int getScore() {
        return this.score;
    }

    public final String getSource() {
        return this.source;
    }

    public final int getStyle() {
        return this.style;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public int getSlot() {
        return this.slot;
    }

    @Override
    public String getDescription() {
        return this.text;
    }

    public void fillImageFallback() {
        // Runs only for the three-image type with no main image: the first URL becomes both the
        // extras "img" entry and mainImage, and any exception from these writes is swallowed.
        if (getAdType() == 3 && TextUtils.isEmpty(getMainImage())) {
            try {
                this.extras.put("img", this.imageUrls.get(0));
                this.mainImage = this.imageUrls.get(0);
            } catch (Exception e) {
            }
        }
    }

    public final void setStyle(int style) {
        this.style = style;
    }

    public void setSlot(int i) {
        this.slot = i;
    }
}
