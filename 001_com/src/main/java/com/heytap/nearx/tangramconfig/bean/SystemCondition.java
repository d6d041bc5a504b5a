package com.heytap.nearx.tangramconfig.bean;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

/**
 * Per-product conditions of a check-update request: who the app is and what device it runs on.
 */
public final class SystemCondition extends Message<SystemCondition, SystemCondition.Builder> {
    public static final ProtoAdapter<SystemCondition> ADAPTER = ProtoAdapter.newMessageAdapter(SystemCondition.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String package_name;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer version_code;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String build_number;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String channel_id;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String region_code;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer adg_model;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer preview;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String platform_os_version;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String platform_android_version;

    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String version_name;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer resolution_width;

    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer resolution_height;

    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String imei;

    public SystemCondition(String package_name, Integer version_code, String build_number, String channel_id, String region_code, Integer adg_model, Integer preview, String platform_os_version, String platform_android_version, String version_name, Integer resolution_width, Integer resolution_height, String imei) {
        this(package_name, version_code, build_number, channel_id, region_code, adg_model, preview, platform_os_version, platform_android_version, version_name, resolution_width, resolution_height, imei, ByteString.EMPTY);
    }

    public SystemCondition(String package_name, Integer version_code, String build_number, String channel_id, String region_code, Integer adg_model, Integer preview, String platform_os_version, String platform_android_version, String version_name, Integer resolution_width, Integer resolution_height, String imei, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.package_name = package_name;
        this.version_code = version_code;
        this.build_number = build_number;
        this.channel_id = channel_id;
        this.region_code = region_code;
        this.adg_model = adg_model;
        this.preview = preview;
        this.platform_os_version = platform_os_version;
        this.platform_android_version = platform_android_version;
        this.version_name = version_name;
        this.resolution_width = resolution_width;
        this.resolution_height = resolution_height;
        this.imei = imei;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.package_name = package_name;
        builder.version_code = version_code;
        builder.build_number = build_number;
        builder.channel_id = channel_id;
        builder.region_code = region_code;
        builder.adg_model = adg_model;
        builder.preview = preview;
        builder.platform_os_version = platform_os_version;
        builder.platform_android_version = platform_android_version;
        builder.version_name = version_name;
        builder.resolution_width = resolution_width;
        builder.resolution_height = resolution_height;
        builder.imei = imei;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SystemCondition)) return false;
        SystemCondition o = (SystemCondition) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(package_name, o.package_name)
                && Internal.equals(version_code, o.version_code)
                && Internal.equals(build_number, o.build_number)
                && Internal.equals(channel_id, o.channel_id)
                && Internal.equals(region_code, o.region_code)
                && Internal.equals(adg_model, o.adg_model)
                && Internal.equals(preview, o.preview)
                && Internal.equals(platform_os_version, o.platform_os_version)
                && Internal.equals(platform_android_version, o.platform_android_version)
                && Internal.equals(version_name, o.version_name)
                && Internal.equals(resolution_width, o.resolution_width)
                && Internal.equals(resolution_height, o.resolution_height)
                && Internal.equals(imei, o.imei);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (package_name != null ? package_name.hashCode() : 0);
            result = result * 37 + (version_code != null ? version_code.hashCode() : 0);
            result = result * 37 + (build_number != null ? build_number.hashCode() : 0);
            result = result * 37 + (channel_id != null ? channel_id.hashCode() : 0);
            result = result * 37 + (region_code != null ? region_code.hashCode() : 0);
            result = result * 37 + (adg_model != null ? adg_model.hashCode() : 0);
            result = result * 37 + (preview != null ? preview.hashCode() : 0);
            result = result * 37 + (platform_os_version != null ? platform_os_version.hashCode() : 0);
            result = result * 37 + (platform_android_version != null ? platform_android_version.hashCode() : 0);
            result = result * 37 + (version_name != null ? version_name.hashCode() : 0);
            result = result * 37 + (resolution_width != null ? resolution_width.hashCode() : 0);
            result = result * 37 + (resolution_height != null ? resolution_height.hashCode() : 0);
            result = result * 37 + (imei != null ? imei.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<SystemCondition, Builder> {
        public String package_name;
        public Integer version_code;
        public String build_number;
        public String channel_id;
        public String region_code;
        public Integer adg_model;
        public Integer preview;
        public String platform_os_version;
        public String platform_android_version;
        public String version_name;
        public Integer resolution_width;
        public Integer resolution_height;
        public String imei;

        public Builder() {
        }

        public Builder package_name(String package_name) {
            this.package_name = package_name;
            return this;
        }

        public Builder version_code(Integer version_code) {
            this.version_code = version_code;
            return this;
        }

        public Builder build_number(String build_number) {
            this.build_number = build_number;
            return this;
        }

        public Builder channel_id(String channel_id) {
            this.channel_id = channel_id;
            return this;
        }

        public Builder region_code(String region_code) {
            this.region_code = region_code;
            return this;
        }

        public Builder adg_model(Integer adg_model) {
            this.adg_model = adg_model;
            return this;
        }

        public Builder preview(Integer preview) {
            this.preview = preview;
            return this;
        }

        public Builder platform_os_version(String platform_os_version) {
            this.platform_os_version = platform_os_version;
            return this;
        }

        public Builder platform_android_version(String platform_android_version) {
            this.platform_android_version = platform_android_version;
            return this;
        }

        public Builder version_name(String version_name) {
            this.version_name = version_name;
            return this;
        }

        public Builder resolution_width(Integer resolution_width) {
            this.resolution_width = resolution_width;
            return this;
        }

        public Builder resolution_height(Integer resolution_height) {
            this.resolution_height = resolution_height;
            return this;
        }

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        @Override
        public SystemCondition build() {
            return new SystemCondition(package_name, version_code, build_number, channel_id, region_code, adg_model, preview, platform_os_version, platform_android_version, version_name, resolution_width, resolution_height, imei, super.buildUnknownFields());
        }
    }
}
