/*
 * Describes one product shown in an ad and is filled through a fluent Builder, since the
 * constructor is private. Each Builder creates one AdProductData up front and every setter writes
 * straight into it, so build() hands back that same instance: setters called afterwards still
 * change it, and a second build() returns the same object. The image, video and cover setters wrap
 * URLs in FileData and ignore empty URLs.
 */
package com.ixtavio.mobad.template.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AdProductData {
    /**
     * Codes for productMaterialType; the builder stores whatever int it is given without checking
     * it against them.
     */
    public static final int PRODUCT_MATERIAL_TYPE_NO_TYPE = 0;    //无类型
    public static final int PRODUCT_MATERIAL_TYPE_SINGLE_IMAGE = 1;    //单图片
    public static final int PRODUCT_MATERIAL_TYPE_VIDEO = 2;    //一个视频
    public static final int PRODUCT_MATERIAL_TYPE_MULTI_IMAGE = 3;    //组图

    public String productId;    //商品ID
    public String productName;    //商品名称
    public String productDesc;    //商品描述
    public String brandName;    //品牌名称
    public String clickBnText;    //按钮文字

    /**
     * Starts at PRODUCT_MATERIAL_TYPE_NO_TYPE when the builder never sets it.
     */
    public int productMaterialType = PRODUCT_MATERIAL_TYPE_NO_TYPE;    //商品素材类型
    /**
     * Starts as an empty list, so addImage can append without a null check; each call adds one
     * entry in call order.
     */
    public List<FileData> imgList = new ArrayList<>();
    public FileData videoUrl;
    public FileData videoCoverUrl;    //视频播放前的封面

    /**
     * Prices, discount rate and sales count are stored exactly as passed to the builder, with no
     * range checks.
     */
    public int price;//商品原价
    public int promotionPrice;    //折扣价格
    public double discountRate;    //折扣率
    public int saleCount;// 已售数量

    private AdProductData() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * The object under construction; it is never replaced, so all setters and build() share
         * it.
         */
        private AdProductData adProductData;

        public Builder() {
            adProductData = new AdProductData();
        }

        public Builder setProductId(String productId) {
            adProductData.productId = productId;
            return this;
        }

        public Builder setProductName(String productName) {
            adProductData.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            adProductData.productDesc = productDesc;
            return this;
        }

        public Builder setPrice(int price) {
            adProductData.price = price;
            return this;
        }

        public Builder setPromotionPrice(int promotionPrice) {
            adProductData.promotionPrice = promotionPrice;
            return this;
        }

        public Builder setDiscountRate(double discountRate) {
            adProductData.discountRate = discountRate;
            return this;
        }


        public Builder setSaleCount(int saleCount) {
            adProductData.saleCount = saleCount;
            return this;
        }

        public Builder setBrandName(String brandName) {
            adProductData.brandName = brandName;
            return this;
        }

        public Builder setProductMaterialType(int productMaterialType) {
            adProductData.productMaterialType = productMaterialType;
            return this;
        }

        public Builder setClickBnText(String clickBnText) {
            adProductData.clickBnText = clickBnText;
            return this;
        }

        public Builder addImage(String url) {
            return addImage(url, null);
        }

        /**
         * An empty or null url makes this a no-op. An empty md5 selects the one-argument FileData,
         * so addImage("a.jpg", null) stores url a.jpg with an empty md5, while a non-empty md5 is
         * kept.
         */
        public Builder addImage(String url, String md5) {
            if (TextUtils.isEmpty(url)) {
                return this;
            }
            FileData file;
            if (TextUtils.isEmpty(md5)) {
                file = new FileData(url);
            } else {
                file = new FileData(url, md5);
            }
            adProductData.imgList.add(file);
            return this;
        }

        public Builder setVideoUrl(String videoUrl) {
            return setVideoUrl(videoUrl, null);
        }

        /**
         * An empty url leaves any earlier video unchanged; otherwise a later call replaces the
         * earlier value rather than adding to it.
         */
        public Builder setVideoUrl(String videoUrl, String md5) {
            if (TextUtils.isEmpty(videoUrl)) {
                return this;
            }
            if (TextUtils.isEmpty(md5)) {
                adProductData.videoUrl = new FileData(videoUrl);
            } else {
                adProductData.videoUrl = new FileData(videoUrl, md5);
            }
            return this;
        }

        public Builder setVideoCoverUrl(String videoCoverUrl) {
            return setVideoCoverUrl(videoCoverUrl, null);
        }

        /**
         * Same rules as setVideoUrl, applied to the cover shown before playback.
         */
        public Builder setVideoCoverUrl(String videoCoverUrl, String md5) {
            if (TextUtils.isEmpty(videoCoverUrl)) {
                return this;
            }
            if (TextUtils.isEmpty(md5)) {
                adProductData.videoCoverUrl = new FileData(videoCoverUrl);
            } else {
                adProductData.videoCoverUrl = new FileData(videoCoverUrl, md5);
            }
            return this;
        }

        /**
         * Returns the builder's own instance without copying, so a reused Builder keeps editing
         * the object already returned.
         */
        public AdProductData build() {
            return adProductData;
        }
    }

    /**
     * FileData has no toString of its own, so imgList entries and the two video fields print in
     * Object's default form.
     */
    @Override
    public String toString() {
        return "AdProductData{" +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", brandName='" + brandName + '\'' +
                ", clickBnText='" + clickBnText + '\'' +
                ", productMaterialType=" + productMaterialType +
                ", imgList=" + imgList +
                ", videoUrl=" + videoUrl +
                ", videoCoverUrl=" + videoCoverUrl +
                ", price=" + price +
                ", promotionPrice=" + promotionPrice +
                ", discountRate=" + discountRate +
                ", saleCount='" + saleCount + '\'' +
                '}';
    }
}
