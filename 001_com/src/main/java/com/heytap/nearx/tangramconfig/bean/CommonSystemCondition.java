package com.heytap.nearx.tangramconfig.bean;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

/**
 * Device conditions shared by every product of a batch check-update request.
 */
public final class CommonSystemCondition extends Message<CommonSystemCondition, CommonSystemCondition.Builder> {
    public static final ProtoAdapter<CommonSystemCondition> ADAPTER = ProtoAdapter.newMessageAdapter(CommonSystemCondition.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String duid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String ouid;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String guid;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String model;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String platform_brand;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String android_version;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String os_version;

    public CommonSystemCondition(String duid, String ouid, String guid, String model, String platform_brand, String android_version, String os_version) {
        this(duid, ouid, guid, model, platform_brand, android_version, os_version, ByteString.EMPTY);
    }

    public CommonSystemCondition(String duid, String ouid, String guid, String model, String platform_brand, String android_version, String os_version, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.duid = duid;
        this.ouid = ouid;
        this.guid = guid;
        this.model = model;
        this.platform_brand = platform_brand;
        this.android_version = android_version;
        this.os_version = os_version;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.duid = duid;
        builder.ouid = ouid;
        builder.guid = guid;
        builder.model = model;
        builder.platform_brand = platform_brand;
        builder.android_version = android_version;
        builder.os_version = os_version;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CommonSystemCondition)) return false;
        CommonSystemCondition o = (CommonSystemCondition) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(duid, o.duid)
                && Internal.equals(ouid, o.ouid)
                && Internal.equals(guid, o.guid)
                && Internal.equals(model, o.model)
                && Internal.equals(platform_brand, o.platform_brand)
                && Internal.equals(android_version, o.android_version)
                && Internal.equals(os_version, o.os_version);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (duid != null ? duid.hashCode() : 0);
            result = result * 37 + (ouid != null ? ouid.hashCode() : 0);
            result = result * 37 + (guid != null ? guid.hashCode() : 0);
            result = result * 37 + (model != null ? model.hashCode() : 0);
            result = result * 37 + (platform_brand != null ? platform_brand.hashCode() : 0);
            result = result * 37 + (android_version != null ? android_version.hashCode() : 0);
            result = result * 37 + (os_version != null ? os_version.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<CommonSystemCondition, Builder> {
        public String duid;
        public String ouid;
        public String guid;
        public String model;
        public String platform_brand;
        public String android_version;
        public String os_version;

        public Builder() {
        }

        public Builder duid(String duid) {
            this.duid = duid;
            return this;
        }

        public Builder ouid(String ouid) {
            this.ouid = ouid;
            return this;
        }

        public Builder guid(String guid) {
            this.guid = guid;
            return this;
        }

        public Builder model(String model) {
            this.model = model;
            return this;
        }

        public Builder platform_brand(String platform_brand) {
            this.platform_brand = platform_brand;
            return this;
        }

        public Builder android_version(String android_version) {
            this.android_version = android_version;
            return this;
        }

        public Builder os_version(String os_version) {
            this.os_version = os_version;
            return this;
        }

        @Override
        public CommonSystemCondition build() {
            return new CommonSystemCondition(duid, ouid, guid, model, platform_brand, android_version, os_version, super.buildUnknownFields());
        }
    }
}
