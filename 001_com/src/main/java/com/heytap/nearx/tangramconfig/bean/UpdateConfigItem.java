package com.heytap.nearx.tangramconfig.bean;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

/**
 * The server's answer for one config: the version to use (greater than 0), or -1 deleted, -2 unavailable, 0 disabled;
 * where to download it or its inline content, and its type (1 database, 2 file, 3 plugin file).
 */
public final class UpdateConfigItem extends Message<UpdateConfigItem, UpdateConfigItem.Builder> {
    public static final ProtoAdapter<UpdateConfigItem> ADAPTER = ProtoAdapter.newMessageAdapter(UpdateConfigItem.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String config_code;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer version;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String url;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String md5;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer download_under_wifi;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer type;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer reserved;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer config_version;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString content;

    public UpdateConfigItem(String config_code, Integer version, String url, String md5, Integer download_under_wifi, Integer type, Integer reserved, Integer config_version, ByteString content) {
        this(config_code, version, url, md5, download_under_wifi, type, reserved, config_version, content, ByteString.EMPTY);
    }

    public UpdateConfigItem(String config_code, Integer version, String url, String md5, Integer download_under_wifi, Integer type, Integer reserved, Integer config_version, ByteString content, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.config_code = config_code;
        this.version = version;
        this.url = url;
        this.md5 = md5;
        this.download_under_wifi = download_under_wifi;
        this.type = type;
        this.reserved = reserved;
        this.config_version = config_version;
        this.content = content;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.config_code = config_code;
        builder.version = version;
        builder.url = url;
        builder.md5 = md5;
        builder.download_under_wifi = download_under_wifi;
        builder.type = type;
        builder.reserved = reserved;
        builder.config_version = config_version;
        builder.content = content;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UpdateConfigItem)) return false;
        UpdateConfigItem o = (UpdateConfigItem) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(config_code, o.config_code)
                && Internal.equals(version, o.version)
                && Internal.equals(url, o.url)
                && Internal.equals(md5, o.md5)
                && Internal.equals(download_under_wifi, o.download_under_wifi)
                && Internal.equals(type, o.type)
                && Internal.equals(reserved, o.reserved)
                && Internal.equals(config_version, o.config_version)
                && Internal.equals(content, o.content);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (config_code != null ? config_code.hashCode() : 0);
            result = result * 37 + (version != null ? version.hashCode() : 0);
            result = result * 37 + (url != null ? url.hashCode() : 0);
            result = result * 37 + (md5 != null ? md5.hashCode() : 0);
            result = result * 37 + (download_under_wifi != null ? download_under_wifi.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (reserved != null ? reserved.hashCode() : 0);
            result = result * 37 + (config_version != null ? config_version.hashCode() : 0);
            result = result * 37 + (content != null ? content.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<UpdateConfigItem, Builder> {
        public String config_code;
        public Integer version;
        public String url;
        public String md5;
        public Integer download_under_wifi;
        public Integer type;
        public Integer reserved;
        public Integer config_version;
        public ByteString content;

        public Builder() {
        }

        public Builder config_code(String config_code) {
            this.config_code = config_code;
            return this;
        }

        public Builder version(Integer version) {
            this.version = version;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder md5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder download_under_wifi(Integer download_under_wifi) {
            this.download_under_wifi = download_under_wifi;
            return this;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder reserved(Integer reserved) {
            this.reserved = reserved;
            return this;
        }

        public Builder config_version(Integer config_version) {
            this.config_version = config_version;
            return this;
        }

        public Builder content(ByteString content) {
            this.content = content;
            return this;
        }

        @Override
        public UpdateConfigItem build() {
            return new UpdateConfigItem(config_code, version, url, md5, download_under_wifi, type, reserved, config_version, content, super.buildUnknownFields());
        }
    }
}
