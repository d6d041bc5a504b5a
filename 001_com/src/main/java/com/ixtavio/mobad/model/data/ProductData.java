/*
 * Represents one product as plain fields. It is built from a ProductInfo protocol message, read
 * from a Parcel, or created empty and filled through setters. The ProductInfo constructor swaps
 * each null boxed value for "" or zero, and it maps the protocol's material-type enum onto the int
 * constants below. writeToParcel and the Parcel constructor must handle the eighteen fields in the
 * same order with matching types, because a Parcel stores values by position. CREATOR connects the
 * Parcel constructor to Android's unparceling.
 */
package com.ixtavio.mobad.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.biz.proto.ProductInfo;

import java.util.List;

public class ProductData extends BaseData implements IData, Parcelable {

    private static final String TAG = "ProductData";
    /**
     * These int codes are what materialType stores. getMaterialType maps the protocol enum onto
     * them, and -1 marks a null or unmapped value.
     */
    public static final int MATERIAL_NO_TYPE = 0;//无类型
    public static final int MATERIAL_SIMPLE_IMAGE = 1;//单图
    public static final int MATERIAL_VIDEO = 2;//视频
    public static final int MATERIAL_MULTI_IMAGE = 3;//多图

    //商品来源ID
    private long productSourceId;
    //商品id
    private String productId;
    //商品名称
    private String productName;
    //商品描述
    private String productDesc;
    //品牌名称
    private String brandName;
    //商品标题下方展示文案
    private String bottomTitle;
    //素材类型1：单图；2：视频；3：多图
    private int materialType;
    //素材内容
    private String materialUrl;
    //多个素材内容
    private List<String> materialUrls;
    //视频文件地址
    private String videoMatUrl;
    //视频首帧图片地址
    private String videoImgUrl;
    //商品的deeplink地址，若无，为空字符串
    private String deepLinkUrl;
    //商品原价
    private int price;
    //商品促销价格，如无，为0
    private int promotionPrice;
    //商品折扣率，如无，为0
    private double discountRate;
    //商品销量，无则为0
    private int salecount;
    //商品所属的品类名称
    private String category;
    //商品所属的子品类名称
    private String subCategory;

    /**
     * Leaves every string and the list null and every number zero, unlike the ProductInfo path,
     * which turns missing strings into "".
     */
    public ProductData() {
    }

    /**
     * productInfo must be non-null. Each boxed field falls back to "" or 0 when it is unset. For
     * example, a message with price unset and productName "A" gives price 0 and productName "A".
     */
    public ProductData(ProductInfo productInfo) {
        this.productSourceId = productInfo.productSourceId != null ? productInfo.productSourceId : 0;
        this.productId = productInfo.productId != null ? productInfo.productId : "";
        this.productName = productInfo.productName != null ? productInfo.productName : "";
        this.productDesc = productInfo.productDesc != null ? productInfo.productDesc : "";
        this.brandName = productInfo.brandName != null ? productInfo.brandName : "";
        this.bottomTitle = productInfo.bottomTitle != null ? productInfo.bottomTitle : "";
        // A null or unrecognised enum value comes back as -1, not MATERIAL_NO_TYPE.
        this.materialType = getMaterialType(productInfo.materialType);
        this.materialUrl = productInfo.materialUrl != null ? productInfo.materialUrl : "";
        // The list reference is assigned as it is, with no default, so it stays null when the
        // message has none, unlike the string fields.
        this.materialUrls = productInfo.materialUrls;
        this.videoMatUrl = productInfo.videoMatUrl != null ? productInfo.videoMatUrl : "";
        this.videoImgUrl = productInfo.videoImgUrl != null ? productInfo.videoImgUrl : "";
        this.deepLinkUrl = productInfo.deepLinkUrl != null ? productInfo.deepLinkUrl : "";
        this.price = productInfo.price != null ? productInfo.price : 0;
        this.promotionPrice = productInfo.promotionPrice != null ? productInfo.promotionPrice : 0;
        // Unboxes a Double; a null value gives 0.0.
        this.discountRate = productInfo.discountRate != null ? productInfo.discountRate : 0;
        this.salecount = productInfo.salecount != null ? productInfo.salecount : 0;
        this.category = productInfo.category != null ? productInfo.category : "";
        this.subCategory = productInfo.subCategory != null ? productInfo.subCategory : "";
    }

    /**
     * Compares by identity against the four enum constants in turn. Null matches none of them, so
     * it yields -1, as does any value outside the four.
     */
    private int getMaterialType(ProductInfo.ProductMaterialType materialType) {
        if (materialType == ProductInfo.ProductMaterialType.NO_TYPE) {
            return MATERIAL_NO_TYPE;
        } else if (materialType == ProductInfo.ProductMaterialType.SINPLE_IMAGE) {
            return MATERIAL_SIMPLE_IMAGE;
        } else if (materialType == ProductInfo.ProductMaterialType.VIDEO) {
            return MATERIAL_VIDEO;
        } else if (materialType == ProductInfo.ProductMaterialType.MULTI_IMAGE) {
            return MATERIAL_MULTI_IMAGE;
        }
        return -1;
    }

    /**
     * Prints all eighteen fields. productId is the only string shown without quotes, and
     * materialUrls uses the list's own toString.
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format, so a new field has to be written here and read in the
        // Parcel constructor at the same position. Any Throwable is logged and swallowed, which
        // can leave the parcel holding only the fields written before the failure.
        try {
            dest.writeLong(productSourceId);
            dest.writeString(productId);
            dest.writeString(productName);
            dest.writeString(productDesc);
            dest.writeString(brandName);
            dest.writeString(bottomTitle);
            dest.writeInt(materialType);
            dest.writeString(materialUrl);
            // Pairs with createStringArrayList in the reader; a null list round-trips as null.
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

    public ProductData(Parcel source) {
        // Reads in exactly the write order. If a read fails, the fields not yet read keep their
        // Java defaults (null, 0, 0.0), and the error is only logged.
        try {
            productSourceId = source.readLong();
            productId = source.readString();
            productName = source.readString();
            productDesc = source.readString();
            brandName = source.readString();
            bottomTitle = source.readString();
            materialType = source.readInt();
            materialUrl = source.readString();
            // Builds a new ArrayList from the parcel, or returns null when a null list was
            // written.
            materialUrls = source.createStringArrayList();
            videoMatUrl = source.readString();
            videoImgUrl = source.readString();
            deepLinkUrl = source.readString();
            price = source.readInt();
            promotionPrice = source.readInt();
            discountRate = source.readDouble();
            salecount = source.readInt();
            category = source.readString();
            subCategory = source.readString();
        } catch (Throwable e) {
            LogTool.w(TAG, "ProductData(Parcel) failed", e);
        }
    }

    /**
     * Android calls this to rebuild instances. newArray returns an array of the requested size
     * with every slot null.
     */
    public static final Parcelable.Creator<ProductData> CREATOR = new Parcelable.Creator<ProductData>() {
        public ProductData createFromParcel(Parcel in) {
            return new ProductData(in);
        }

        public ProductData[] newArray(int size) {
            return new ProductData[size];
        }
    };

    //商品来源ID
    public long getProductSourceId() {
        return productSourceId;
    }
    //商品id
    public String getProductId() {
        return productId;
    }
    //商品名称
    public String getProductName() {
        return productName;
    }
    //商品描述
    public String getProductDesc() {
        return productDesc;
    }
    //品牌名称
    public String getBrandName() {
        return brandName;
    }
    //商品标题下方展示文案
    public String getBottomTitle() {
        return bottomTitle;
    }
    //素材类型
    public int getMaterialType() {
        return materialType;
    }
    //素材内容
    public String getMaterialUrl() {
        return materialUrl;
    }
    //多个素材内容
    public List<String> getMaterialUrls() {
        return materialUrls;
    }
    //视频文件地址
    public String getVideoMatUrl() {
        return videoMatUrl;
    }
    //视频首帧图片地址
    public String getVideoImgUrl() {
        return videoImgUrl;
    }
    //商品的deeplink地址，若无，为空字符串
    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }
    //商品原价
    public int getPrice() {
        return price;
    }
    //商品促销价格，如无，为0
    public int getPromotionPrice() {
        return promotionPrice;
    }
    //商品折扣率，如无，为0
    public double getDiscountRate() {
        return discountRate;
    }
    //商品销量，无则为0
    public int getSalecount() {
        return salecount;
    }
    //商品所属的品类名称
    public String getCategory() {
        return category;
    }
    //商品所属的子品类名称
    public String getSubCategory() {
        return subCategory;
    }

    /**
     * The setters store values as given, skipping the null defaulting that the ProductInfo
     * constructor applies.
     */
    public void setProductSourceId(long productSourceId) {
        this.productSourceId = productSourceId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBottomTitle(String bottomTitle) {
        this.bottomTitle = bottomTitle;
    }

    /**
     * Accepts any int, including values outside the MATERIAL_ constants, with no mapping or check.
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

    public void setVideoMatUrl(String videoMatUrl) {
        this.videoMatUrl = videoMatUrl;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        this.deepLinkUrl = deepLinkUrl;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPromotionPrice(int promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public void setDiscountRate(double discountRate) {
        this.discountRate = discountRate;
    }

    public void setSalecount(int salecount) {
        this.salecount = salecount;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }
}
