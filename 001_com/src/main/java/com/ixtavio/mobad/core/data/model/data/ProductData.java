/*
 * Holds one product's display fields and passes them between processes as a Parcelable. An
 * instance is built either from a ProductInfo message or from a Parcel. The ProductInfo
 * constructor turns absent values into empty strings or zeros, and uses getMaterialType to map the
 * message's material-type enum to the int codes declared here. writeToParcel and the Parcel
 * constructor are a pair that must visit the fields in the same order, and CREATOR is how Android
 * rebuilds an instance from a parcel.
 */
package com.ixtavio.mobad.core.data.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.biz.proto.ProductInfo;

import java.util.List;

/**
 * @Description 商品数据
 */
public class ProductData extends BaseData implements IData, Parcelable {
    private static final String TAG = "ProductData";

    /**
     * The four MATERIAL_ values are the codes that getMaterialType returns and that materialType
     * holds. A materialType of -1 means the message carried a type none of them matched, including
     * no type at all.
     */
    public static final int MATERIAL_NO_TYPE = 0;

    public static final int MATERIAL_SIMPLE_IMAGE = 1;

    public static final int MATERIAL_VIDEO = 2;

    public static final int MATERIAL_MULTI_IMAGE = 3;

    private long productSourceId; // 商品来源ID

    private String productId; // 商品ID

    private String productName; // 商品名称

    private String productDesc; // 商品描述

    private String brandName; // 品牌名称

    private String bottomTitle; // 底部标题

    private int materialType; // 素材类型 0:没有素材 1：单图 2：视频 3：多图

    private String materialUrl; // 素材Url

    /**
     * Unlike the string fields, this list is copied from ProductInfo with no null substitute, so
     * it can be null after either constructor.
     */
    private List<String> materialUrls; // 素材Urls

    private String videoMatUrl; // 视频素材Url

    private String videoImgUrl; // 视频封面图Url

    private String deepLinkUrl; // 跳转Url

    private int price; // 商品价格

    private int promotionPrice; // 优惠价

    private double discountRate; // 折扣

    private int salecount; // 销量

    private String category;

    private String subCategory;

    /**
     * Leaves every field at its Java default: strings and the list are null and numbers are 0, so
     * materialType starts as MATERIAL_NO_TYPE.
     */
    public ProductData() {
    }

    public int getMaterialType() {
        return materialType;
    }

    /**
     * Lists every field for logging; productId is the only string field printed without quotes.
     */
    @Override
    public String toString() {
        return "ProductData{" +
                "productSourceId=" + productSourceId +
                ", productId=" + productId +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", brandName='" + brandName + '\'' +
                ", bottomTitle='" + bottomTitle + '\'' +
                ", materialType=" + materialType +
                ", materialUrl='" + materialUrl + '\'' +
                ", materialUrls=" + materialUrls +
                ", videoMatUrl='" + videoMatUrl + '\'' +
                ", videoImgUrl='" + videoImgUrl + '\'' +
                ", deepLinkUrl='" + deepLinkUrl + '\'' +
                ", price=" + price +
                ", promotionPrice=" + promotionPrice +
                ", discountRate=" + discountRate +
                ", salecount=" + salecount +
                ", category='" + category + '\'' +
                ", subCategory='" + subCategory + '\'' +
                '}';
    }

    /**
     * Copies each field from the message, turning a null string into "" and a null number into 0,
     * so no getter returns null here except getMaterialUrls. Example: a message with price unset
     * and productName null gives price 0 and productName "".
     */
    public ProductData(ProductInfo productInfo) {
        this.productSourceId = productInfo.productSourceId == null ? 0L : productInfo.productSourceId.longValue();
        this.productId = productInfo.productId == null ? "" : productInfo.productId;
        this.productName = productInfo.productName == null ? "" : productInfo.productName;
        this.productDesc = productInfo.productDesc == null ? "" : productInfo.productDesc;
        this.brandName = productInfo.brandName == null ? "" : productInfo.brandName;
        this.bottomTitle = productInfo.bottomTitle == null ? "" : productInfo.bottomTitle;
        // Goes through getMaterialType because the message holds an enum while this class stores
        // an int code.
        this.materialType = getMaterialType(productInfo.materialType);
        this.materialUrl = productInfo.materialUrl == null ? "" : productInfo.materialUrl;
        this.materialUrls = productInfo.materialUrls;
        this.videoMatUrl = productInfo.videoMatUrl == null ? "" : productInfo.videoMatUrl;
        this.videoImgUrl = productInfo.videoImgUrl == null ? "" : productInfo.videoImgUrl;
        this.deepLinkUrl = productInfo.deepLinkUrl == null ? "" : productInfo.deepLinkUrl;
        this.price = productInfo.price == null ? 0 : productInfo.price.intValue();
        this.promotionPrice = productInfo.promotionPrice == null ? 0 : productInfo.promotionPrice.intValue();
        this.discountRate = productInfo.discountRate == null ? 0 : productInfo.discountRate.doubleValue();
        this.salecount = productInfo.salecount == null ? 0 : productInfo.salecount.intValue();
        this.category = productInfo.category == null ? "" : productInfo.category;
        this.subCategory = productInfo.subCategory == null ? "" : productInfo.subCategory;
    }

    /**
     * Compares against each enum constant by identity and returns the matching code from 0 to 3;
     * any other value, null included, gives -1. Example: VIDEO returns 2, the same as
     * MATERIAL_VIDEO.
     */
    private int getMaterialType(ProductInfo.ProductMaterialType materialType) {
        if (materialType == ProductInfo.ProductMaterialType.NO_TYPE) {
            return 0;
        } else if (materialType == ProductInfo.ProductMaterialType.SINPLE_IMAGE) {
            return 1;
        } else if (materialType == ProductInfo.ProductMaterialType.VIDEO) {
            return 2;
        } else if (materialType == ProductInfo.ProductMaterialType.MULTI_IMAGE) {
            return 3;
        } else {
            return -1;
        }
    }

    /**
     * 序列化
     */
    public static final Creator<ProductData> CREATOR = new Creator<ProductData>() {

        // Android finds CREATOR by name when unparcelling; this hands the parcel to the Parcel
        // constructor, which reads the fields in the order writeToParcel wrote them.
        public ProductData createFromParcel(Parcel in) {
            return new ProductData(in);
        }

        public ProductData[] newArray(int size) {
            return new ProductData[size];
        }
    };

    /**
     * Writes the fields in a fixed order that the Parcel constructor mirrors read for read.
     * Adding, removing or reordering a field here without the same change there shifts every later
     * read onto the wrong data. An exception is logged and not rethrown, so the parcel keeps only
     * the fields written before it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeLong(productSourceId);
            dest.writeString(productId);
            dest.writeString(productName);
            dest.writeString(productDesc);
            dest.writeString(brandName);
            dest.writeString(bottomTitle);
            dest.writeInt(materialType);
            dest.writeString(materialUrl);
            // writeStringList writes a null list as length -1, and createStringArrayList reads
            // that back as null, so a null materialUrls comes back as null.
            dest.writeStringList(materialUrls);
            dest.writeString(videoMatUrl);
            dest.writeString(videoImgUrl);
            dest.writeString(deepLinkUrl);
            dest.writeInt(price);
            dest.writeInt(promotionPrice);
            dest.writeDouble(discountRate);
            dest.writeInt(salecount);
            dest.writeString(category);
            dest.writeString(subCategory);
        } catch (Throwable e) {
            LogTool.w(TAG, "writeToParcel() failed", e);
        }
    }

    /**
     * 反序列化
     */
    public ProductData(Parcel in) {
        // Reads in writeToParcel's order. If a read throws, the error is logged and the fields not
        // yet read keep their defaults of null or 0; the constructor does not fail.
        try {
            productSourceId = in.readLong();
            productId = in.readString();
            productName = in.readString();
            productDesc = in.readString();
            brandName = in.readString();
            bottomTitle = in.readString();
            materialType = in.readInt();
            materialUrl = in.readString();
            materialUrls = in.createStringArrayList();
            videoMatUrl = in.readString();
            videoImgUrl = in.readString();
            deepLinkUrl = in.readString();
            price = in.readInt();
            promotionPrice = in.readInt();
            discountRate = in.readDouble();
            salecount = in.readInt();
            category = in.readString();
            subCategory = in.readString();
        } catch (Throwable e) {
            LogTool.w(TAG, "ProductData(Parcel) failed", e);
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getBottomTitle() {
        return bottomTitle;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCategory() {
        return category;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    public double getDiscountRate() {
        return discountRate;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public List<String> getMaterialUrls() {
        return materialUrls;
    }

    public int getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public long getProductSourceId() {
        return productSourceId;
    }

    public int getPromotionPrice() {
        return promotionPrice;
    }

    public int getSalecount() {
        return salecount;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public String getVideoMatUrl() {
        return videoMatUrl;
    }

    /**
     * The setters store the value as given, null included, unlike the ProductInfo constructor,
     * which replaces null strings with "".
     */
    public void setBottomTitle(String bottomTitle) {
        this.bottomTitle = bottomTitle;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }

    public void setDiscountRate(double discountRate) {
        this.discountRate = discountRate;
    }

    /**
     * Accepts any int without a check; the constructors only produce -1 to 3, and the MATERIAL_
     * constants name 0 to 3.
     */
    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public void setMaterialUrls(List<String> materialUrls) {
        this.materialUrls = materialUrls;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductSourceId(long productSourceId) {
        this.productSourceId = productSourceId;
    }

    public void setPromotionPrice(int promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public void setSalecount(int salecount) {
        this.salecount = salecount;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }

    public void setVideoMatUrl(String videoMatUrl) {
        this.videoMatUrl = videoMatUrl;
    }
}
