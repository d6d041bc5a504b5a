/*
 * Holds one product record (ids, texts, a material type with its URLs, prices, a count and
 * categories) as an immutable protobuf message, with its builder, its binary adapter and the
 * material-type enum. Decoding runs through ProtoAdapter_ProductInfo.decode, which reads tags into
 * a fresh Builder and finishes with build(). Encoding writes each non-null field under its tag,
 * then the preserved unknown bytes. To change a message, call newBuilder(), set fields, and call
 * build() again. hashCode caches its result in the inherited hashCode field, which depends on
 * every field being final.
 */
package com.ixtavio.mobad.biz.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class ProductInfo extends Message<ProductInfo, ProductInfo.Builder> {
    /**
     * The one shared adapter for this type; each constructor passes it to Message, so the
     * inherited serialization of any ProductInfo goes through ProtoAdapter_ProductInfo.
     */
    public static final ProtoAdapter<ProductInfo> ADAPTER = new ProtoAdapter_ProductInfo();

    private static final long serialVersionUID = 0L;

    /**
     * None of the DEFAULT_ constants are applied by the constructors or by decode. A field missing
     * from the wire stays null, so a reader that wants the declared default must substitute these
     * values itself.
     */
    public static final Long DEFAULT_PRODUCTSOURCEID = 0L;

    public static final String DEFAULT_PRODUCTID = "";

    public static final String DEFAULT_PRODUCTNAME = "";

    public static final String DEFAULT_PRODUCTDESC = "";

    public static final String DEFAULT_BRANDNAME = "";

    public static final String DEFAULT_BOTTOMTITLE = "";

    /**
     * NO_TYPE is the enum constant whose wire number is 0.
     */
    public static final ProductMaterialType DEFAULT_MATERIALTYPE = ProductMaterialType.NO_TYPE;

    public static final String DEFAULT_MATERIALURL = "";

    public static final String DEFAULT_VIDEOMATURL = "";

    public static final String DEFAULT_VIDEOIMGURL = "";

    public static final String DEFAULT_DEEPLINKURL = "";

    public static final Integer DEFAULT_PRICE = 0;

    public static final Integer DEFAULT_PROMOTIONPRICE = 0;

    public static final Double DEFAULT_DISCOUNTRATE = 0.0;

    public static final Integer DEFAULT_SALECOUNT = 0;

    public static final String DEFAULT_CATEGORY = "";

    public static final String DEFAULT_SUBCATEGORY = "";

    /**
     * Each tag number is part of the wire format. Renumbering a field makes previously encoded
     * bytes decode into the wrong field or into unknown fields.
     */
    @WireField(
            tag = 1,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT64"
    )
    public final Long productSourceId;

    @WireField(
            tag = 2,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING"
    )
    public final String productId;

    @WireField(
            tag = 3,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING"
    )
    public final String productName;

    @WireField(
            tag = 4,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING"
    )
    public final String productDesc;

    @WireField(
            tag = 5,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING"
    )
    public final String brandName;

    @WireField(
            tag = 6,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING"
    )
    public final String bottomTitle;

    @WireField(
            tag = 7,
            adapter = "com.ixtavio.mobad.biz.proto.ProductInfo$ProductMaterialType#ADAPTER"
    )
    public final ProductMaterialType materialType;

    @WireField(
            tag = 8,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING"
    )
    public final String materialUrl;

    /**
     * This is the only repeated field. The constructor stores an immutable copy, so it is a list
     * rather than null, and equals, hashCode and toString use it without a null check.
     */
    @WireField(
            tag = 9,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> materialUrls;

    @WireField(
            tag = 10,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING"
    )
    public final String videoMatUrl;

    @WireField(
            tag = 11,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING"
    )
    public final String videoImgUrl;

    @WireField(
            tag = 12,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING"
    )
    public final String deepLinkUrl;

    /**
     * The price fields and salecount are plain int32 values. The code applies no unit or range
     * check, so negative numbers pass through unchanged.
     */
    @WireField(
            tag = 13,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT32"
    )
    public final Integer price;

    @WireField(
            tag = 14,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT32"
    )
    public final Integer promotionPrice;

    @WireField(
            tag = 15,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#DOUBLE"
    )
    public final Double discountRate;

    @WireField(
            tag = 16,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT32"
    )
    public final Integer salecount;

    @WireField(
            tag = 17,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING"
    )
    public final String category;

    @WireField(
            tag = 18,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING"
    )
    public final String subCategory;

    /**
     * Convenience form for callers that have no unknown fields; it delegates with
     * ByteString.EMPTY.
     */
    public ProductInfo(Long productSourceId, String productId, String productName, String productDesc, String brandName, String bottomTitle, ProductMaterialType materialType, String materialUrl, List<String> materialUrls, String videoMatUrl, String videoImgUrl, String deepLinkUrl, Integer price, Integer promotionPrice, Double discountRate, Integer salecount, String category, String subCategory) {
        this(productSourceId, productId, productName, productDesc, brandName, bottomTitle, materialType, materialUrl, materialUrls, videoMatUrl, videoImgUrl, deepLinkUrl, price, promotionPrice, discountRate, salecount, category, subCategory, ByteString.EMPTY);
    }

    /**
     * Scalars are stored as given, with null meaning "not present", and encode skips them. Only
     * the list is copied.
     */
    public ProductInfo(Long productSourceId, String productId, String productName, String productDesc, String brandName, String bottomTitle, ProductMaterialType materialType, String materialUrl, List<String> materialUrls, String videoMatUrl, String videoImgUrl, String deepLinkUrl, Integer price, Integer promotionPrice, Double discountRate, Integer salecount, String category, String subCategory, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.productSourceId = productSourceId;
        this.productId = productId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.brandName = brandName;
        this.bottomTitle = bottomTitle;
        this.materialType = materialType;
        this.materialUrl = materialUrl;
        // Copying here means that later changes to the caller's or the builder's list cannot reach
        // this message.
        this.materialUrls = Internal.immutableCopyOf("materialUrls", materialUrls);
        this.videoMatUrl = videoMatUrl;
        this.videoImgUrl = videoImgUrl;
        this.deepLinkUrl = deepLinkUrl;
        this.price = price;
        this.promotionPrice = promotionPrice;
        this.discountRate = discountRate;
        this.salecount = salecount;
        this.category = category;
        this.subCategory = subCategory;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.productSourceId = this.productSourceId;
        builder.productId = this.productId;
        builder.productName = this.productName;
        builder.productDesc = this.productDesc;
        builder.brandName = this.brandName;
        builder.bottomTitle = this.bottomTitle;
        builder.materialType = this.materialType;
        builder.materialUrl = this.materialUrl;
        builder.materialUrls = Internal.copyOf("materialUrls", this.materialUrls);
        builder.videoMatUrl = this.videoMatUrl;
        builder.videoImgUrl = this.videoImgUrl;
        builder.deepLinkUrl = this.deepLinkUrl;
        builder.price = this.price;
        builder.promotionPrice = this.promotionPrice;
        builder.discountRate = this.discountRate;
        builder.salecount = this.salecount;
        builder.category = this.category;
        builder.subCategory = this.subCategory;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // The identity check gives a fast true for the same instance; the instanceof check makes
        // null and foreign types return false.
        if (other == this) return true;
        if (!(other instanceof ProductInfo)) return false;
        ProductInfo o = (ProductInfo) other;
        // Unknown fields take part in equality, so two messages that differ only in bytes this
        // schema doesn't know are not equal. Internal.equals treats two nulls as equal. The list
        // is compared directly because it can never be null.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(productSourceId, o.productSourceId)
                && Internal.equals(productId, o.productId)
                && Internal.equals(productName, o.productName)
                && Internal.equals(productDesc, o.productDesc)
                && Internal.equals(brandName, o.brandName)
                && Internal.equals(bottomTitle, o.bottomTitle)
                && Internal.equals(materialType, o.materialType)
                && Internal.equals(materialUrl, o.materialUrl)
                && materialUrls.equals(o.materialUrls)
                && Internal.equals(videoMatUrl, o.videoMatUrl)
                && Internal.equals(videoImgUrl, o.videoImgUrl)
                && Internal.equals(deepLinkUrl, o.deepLinkUrl)
                && Internal.equals(price, o.price)
                && Internal.equals(promotionPrice, o.promotionPrice)
                && Internal.equals(discountRate, o.discountRate)
                && Internal.equals(salecount, o.salecount)
                && Internal.equals(category, o.category)
                && Internal.equals(subCategory, o.subCategory);
    }

    @Override
    public int hashCode() {
        // Zero marks the cache as empty. A message whose hash really comes out as 0 is simply
        // recomputed on each call, with the same result.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds one field's hash, counting
            // null as 0. Field order therefore matters: swapping the productName and productDesc
            // values usually changes the hash. Int overflow wraps silently, which does not matter
            // for a hash.
            result = result * 37 + (productSourceId != null ? productSourceId.hashCode() : 0);
            result = result * 37 + (productId != null ? productId.hashCode() : 0);
            result = result * 37 + (productName != null ? productName.hashCode() : 0);
            result = result * 37 + (productDesc != null ? productDesc.hashCode() : 0);
            result = result * 37 + (brandName != null ? brandName.hashCode() : 0);
            result = result * 37 + (bottomTitle != null ? bottomTitle.hashCode() : 0);
            result = result * 37 + (materialType != null ? materialType.hashCode() : 0);
            result = result * 37 + (materialUrl != null ? materialUrl.hashCode() : 0);
            // The list's hash is used without a null check because the constructor guarantees a
            // list.
            result = result * 37 + materialUrls.hashCode();
            result = result * 37 + (videoMatUrl != null ? videoMatUrl.hashCode() : 0);
            result = result * 37 + (videoImgUrl != null ? videoImgUrl.hashCode() : 0);
            result = result * 37 + (deepLinkUrl != null ? deepLinkUrl.hashCode() : 0);
            result = result * 37 + (price != null ? price.hashCode() : 0);
            result = result * 37 + (promotionPrice != null ? promotionPrice.hashCode() : 0);
            result = result * 37 + (discountRate != null ? discountRate.hashCode() : 0);
            result = result * 37 + (salecount != null ? salecount.hashCode() : 0);
            result = result * 37 + (category != null ? category.hashCode() : 0);
            result = result * 37 + (subCategory != null ? subCategory.hashCode() : 0);
            // This is safe to cache because every field is final, so the inputs can't change after
            // construction.
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading ", ", and null fields and an empty list
        // are left out entirely.
        StringBuilder builder = new StringBuilder();
        if (productSourceId != null) builder.append(", productSourceId=").append(productSourceId);
        if (productId != null) builder.append(", productId=").append(productId);
        if (productName != null) builder.append(", productName=").append(productName);
        if (productDesc != null) builder.append(", productDesc=").append(productDesc);
        if (brandName != null) builder.append(", brandName=").append(brandName);
        if (bottomTitle != null) builder.append(", bottomTitle=").append(bottomTitle);
        if (materialType != null) builder.append(", materialType=").append(materialType);
        if (materialUrl != null) builder.append(", materialUrl=").append(materialUrl);
        if (!materialUrls.isEmpty()) builder.append(", materialUrls=").append(materialUrls);
        if (videoMatUrl != null) builder.append(", videoMatUrl=").append(videoMatUrl);
        if (videoImgUrl != null) builder.append(", videoImgUrl=").append(videoImgUrl);
        if (deepLinkUrl != null) builder.append(", deepLinkUrl=").append(deepLinkUrl);
        if (price != null) builder.append(", price=").append(price);
        if (promotionPrice != null) builder.append(", promotionPrice=").append(promotionPrice);
        if (discountRate != null) builder.append(", discountRate=").append(discountRate);
        if (salecount != null) builder.append(", salecount=").append(salecount);
        if (category != null) builder.append(", category=").append(category);
        if (subCategory != null) builder.append(", subCategory=").append(subCategory);
        // Replaces the first ", " with the class prefix. With only productId "a" set, ",
        // productId=a" becomes "ProductInfo{productId=a}". With nothing set, the builder is empty,
        // replace clamps its end to length 0, and the result is "ProductInfo{}".
        return builder.replace(0, 2, "ProductInfo{").append('}').toString();
    }

    /**
     * A mutable counterpart with public fields; the setters only assign and return this for
     * chaining. decode fills it tag by tag, and newBuilder fills it from an existing message.
     */
    public static final class Builder extends Message.Builder<ProductInfo, Builder> {
        public Long productSourceId;

        public String productId;

        public String productName;

        public String productDesc;

        public String brandName;

        public String bottomTitle;

        public ProductMaterialType materialType;

        public String materialUrl;

        public List<String> materialUrls;

        public String videoMatUrl;

        public String videoImgUrl;

        public String deepLinkUrl;

        public Integer price;

        public Integer promotionPrice;

        public Double discountRate;

        public Integer salecount;

        public String category;

        public String subCategory;

        /**
         * The list starts empty and mutable, because decode appends repeated tag-9 values directly
         * to it instead of calling the setter.
         */
        public Builder() {
            materialUrls = Internal.newMutableList();
        }

        public Builder productSourceId(Long productSourceId) {
            this.productSourceId = productSourceId;
            return this;
        }

        public Builder productId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder productName(String productName) {
            this.productName = productName;
            return this;
        }

        public Builder productDesc(String productDesc) {
            this.productDesc = productDesc;
            return this;
        }

        public Builder brandName(String brandName) {
            this.brandName = brandName;
            return this;
        }

        public Builder bottomTitle(String bottomTitle) {
            this.bottomTitle = bottomTitle;
            return this;
        }

        public Builder materialType(ProductMaterialType materialType) {
            this.materialType = materialType;
            return this;
        }

        public Builder materialUrl(String materialUrl) {
            this.materialUrl = materialUrl;
            return this;
        }

        /**
         * The element check rejects null entries before they reach build(). The caller's list is
         * kept by reference, not copied, so changes to it before build() still show up. build()
         * then takes its own immutable copy.
         */
        public Builder materialUrls(List<String> materialUrls) {
            Internal.checkElementsNotNull(materialUrls);
            this.materialUrls = materialUrls;
            return this;
        }

        public Builder videoMatUrl(String videoMatUrl) {
            this.videoMatUrl = videoMatUrl;
            return this;
        }

        public Builder videoImgUrl(String videoImgUrl) {
            this.videoImgUrl = videoImgUrl;
            return this;
        }

        public Builder deepLinkUrl(String deepLinkUrl) {
            this.deepLinkUrl = deepLinkUrl;
            return this;
        }

        public Builder price(Integer price) {
            this.price = price;
            return this;
        }

        public Builder promotionPrice(Integer promotionPrice) {
            this.promotionPrice = promotionPrice;
            return this;
        }

        public Builder discountRate(Double discountRate) {
            this.discountRate = discountRate;
            return this;
        }

        public Builder salecount(Integer salecount) {
            this.salecount = salecount;
            return this;
        }

        public Builder category(String category) {
            this.category = category;
            return this;
        }

        public Builder subCategory(String subCategory) {
            this.subCategory = subCategory;
            return this;
        }

        @Override
        public ProductInfo build() {
            // No field is required, so build never fails for a missing value. The unknown fields
            // gathered through addUnknownField(s) become the message's unknown bytes.
            return new ProductInfo(productSourceId, productId, productName, productDesc, brandName, bottomTitle, materialType, materialUrl, materialUrls, videoMatUrl, videoImgUrl, deepLinkUrl, price, promotionPrice, discountRate, salecount, category, subCategory, super.buildUnknownFields());
        }
    }

    /**
     * LENGTH_DELIMITED is the encoding used for embedded messages: when nested, a ProductInfo is
     * written as a length followed by its bytes.
     */
    public static final class ProtoAdapter_ProductInfo extends ProtoAdapter<ProductInfo> {
        public ProtoAdapter_ProductInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, ProductInfo.class);
        }

        @Override
        public ProductInfo decode(ProtoReader reader) throws IOException {
            // Builds into a fresh Builder. Scalar setters overwrite earlier values, so if a tag
            // appears twice the last value wins, while tag 9 appends every occurrence.
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage after the loop so that
            // the reader returns to the enclosing message's bounds.
            long token = reader.beginMessage();
            // nextTag returns -1 when this message's bytes are used up, which ends the loop.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.productSourceId(ProtoAdapter.INT64.decode(reader)); break;
                    case 2: builder.productId(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.productName(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.productDesc(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.brandName(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.bottomTitle(ProtoAdapter.STRING.decode(reader)); break;
                    case 7: {
                        try {
                            // An enum number with no matching constant makes the adapter throw
                            // EnumConstantNotFoundException, and the catch keeps that number. For
                            // example, a wire value of 7 leaves materialType null and stores tag 7
                            // with varint 7 among the unknown fields, so re-encoding reproduces
                            // it.
                            builder.materialType(ProductMaterialType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    case 8: builder.materialUrl(ProtoAdapter.STRING.decode(reader)); break;
                    // Repeated strings are added one by one straight into the builder's list. The
                    // list cannot be null here because the constructor created it.
                    case 9: builder.materialUrls.add(ProtoAdapter.STRING.decode(reader)); break;
                    case 10: builder.videoMatUrl(ProtoAdapter.STRING.decode(reader)); break;
                    case 11: builder.videoImgUrl(ProtoAdapter.STRING.decode(reader)); break;
                    case 12: builder.deepLinkUrl(ProtoAdapter.STRING.decode(reader)); break;
                    case 13: builder.price(ProtoAdapter.INT32.decode(reader)); break;
                    case 14: builder.promotionPrice(ProtoAdapter.INT32.decode(reader)); break;
                    case 15: builder.discountRate(ProtoAdapter.DOUBLE.decode(reader)); break;
                    case 16: builder.salecount(ProtoAdapter.INT32.decode(reader)); break;
                    case 17: builder.category(ProtoAdapter.STRING.decode(reader)); break;
                    case 18: builder.subCategory(ProtoAdapter.STRING.decode(reader)); break;
                    // Tags this schema doesn't define are read using the wire type they arrive
                    // with and kept as unknown fields rather than dropped. That way they survive a
                    // decode/encode round trip.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public void encode(ProtoWriter writer, ProductInfo value) throws IOException {
            // Null fields are skipped, so they are absent on the wire and decode back as null
            // rather than as the DEFAULT_ values. Known fields go out in ascending tag order.
            if (value.productSourceId != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.productSourceId);
            if (value.productId != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.productId);
            if (value.productName != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.productName);
            if (value.productDesc != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.productDesc);
            if (value.brandName != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.brandName);
            if (value.bottomTitle != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.bottomTitle);
            if (value.materialType != null) ProductMaterialType.ADAPTER.encodeWithTag(writer, 7, value.materialType);
            if (value.materialUrl != null) ProtoAdapter.STRING.encodeWithTag(writer, 8, value.materialUrl);
            // There is no null guard because the list always exists. An empty list writes nothing,
            // and each element is written as its own tag-9 entry.
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 9, value.materialUrls);
            if (value.videoMatUrl != null) ProtoAdapter.STRING.encodeWithTag(writer, 10, value.videoMatUrl);
            if (value.videoImgUrl != null) ProtoAdapter.STRING.encodeWithTag(writer, 11, value.videoImgUrl);
            if (value.deepLinkUrl != null) ProtoAdapter.STRING.encodeWithTag(writer, 12, value.deepLinkUrl);
            if (value.price != null) ProtoAdapter.INT32.encodeWithTag(writer, 13, value.price);
            if (value.promotionPrice != null) ProtoAdapter.INT32.encodeWithTag(writer, 14, value.promotionPrice);
            if (value.discountRate != null) ProtoAdapter.DOUBLE.encodeWithTag(writer, 15, value.discountRate);
            if (value.salecount != null) ProtoAdapter.INT32.encodeWithTag(writer, 16, value.salecount);
            if (value.category != null) ProtoAdapter.STRING.encodeWithTag(writer, 17, value.category);
            if (value.subCategory != null) ProtoAdapter.STRING.encodeWithTag(writer, 18, value.subCategory);
            // The unknown bytes are written verbatim after all known fields, including any enum
            // numbers that decode could not map.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public int encodedSize(ProductInfo value) {
            // This must add exactly the same terms as encode, field for field. Adding, removing or
            // retagging a field in only one of the two makes the computed size disagree with the
            // bytes actually written.
            int size = 0;
            if (value.productSourceId != null) size += ProtoAdapter.INT64.encodedSizeWithTag(1, value.productSourceId);
            if (value.productId != null) size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.productId);
            if (value.productName != null) size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.productName);
            if (value.productDesc != null) size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.productDesc);
            if (value.brandName != null) size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.brandName);
            if (value.bottomTitle != null) size += ProtoAdapter.STRING.encodedSizeWithTag(6, value.bottomTitle);
            if (value.materialType != null) size += ProductMaterialType.ADAPTER.encodedSizeWithTag(7, value.materialType);
            if (value.materialUrl != null) size += ProtoAdapter.STRING.encodedSizeWithTag(8, value.materialUrl);
            // An empty list contributes 0, which matches encode writing nothing for it.
            size += ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(9, value.materialUrls);
            if (value.videoMatUrl != null) size += ProtoAdapter.STRING.encodedSizeWithTag(10, value.videoMatUrl);
            if (value.videoImgUrl != null) size += ProtoAdapter.STRING.encodedSizeWithTag(11, value.videoImgUrl);
            if (value.deepLinkUrl != null) size += ProtoAdapter.STRING.encodedSizeWithTag(12, value.deepLinkUrl);
            if (value.price != null) size += ProtoAdapter.INT32.encodedSizeWithTag(13, value.price);
            if (value.promotionPrice != null) size += ProtoAdapter.INT32.encodedSizeWithTag(14, value.promotionPrice);
            if (value.discountRate != null) size += ProtoAdapter.DOUBLE.encodedSizeWithTag(15, value.discountRate);
            if (value.salecount != null) size += ProtoAdapter.INT32.encodedSizeWithTag(16, value.salecount);
            if (value.category != null) size += ProtoAdapter.STRING.encodedSizeWithTag(17, value.category);
            if (value.subCategory != null) size += ProtoAdapter.STRING.encodedSizeWithTag(18, value.subCategory);
            // The raw length is added as is because encode copies these bytes unchanged.
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public ProductInfo redact(ProductInfo value) {
            // Redaction here only removes unknown fields. Every known field is kept, because none
            // of them is singled out for removal.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Each constant carries its wire number. An unmapped number during decoding of tag 7 is
     * handled by the catch in decode rather than failing the whole message.
     */
    public enum ProductMaterialType implements WireEnum {

        NO_TYPE(0),

        SINPLE_IMAGE(1),

        VIDEO(2),

        MULTI_IMAGE(3);

        /**
         * The enum adapter that the message adapter uses for tag 7, both when encoding and when
         * decoding.
         */
        public static final ProtoAdapter<ProductMaterialType> ADAPTER = ProtoAdapter.newEnumAdapter(ProductMaterialType.class);

        /**
         * The number written on the wire for this constant. Changing it breaks compatibility with
         * data already encoded.
         */
        private final int value;

        ProductMaterialType(int value) {
            this.value = value;
        }

        @Override
        public int getValue() {
            return value;
        }

        /**
         * Maps wire numbers back to constants and returns null for any number it does not know.
         * For example, fromValue(2) gives VIDEO and fromValue(4) gives null, so callers must
         * handle null.
         */
        public static ProductMaterialType fromValue(int value) {
            switch (value) {
                case 0: return NO_TYPE;
                case 1: return SINPLE_IMAGE;
                case 2: return VIDEO;
                case 3: return MULTI_IMAGE;
                default: return null;
            }
        }
    }
}
