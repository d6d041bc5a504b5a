package com.heytap.nearx.tangramconfig.bean;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

/**
 * One config the client asks about: its code, the version it holds and the highest version it has seen.
 */
public final class CheckUpdateConfigItem extends Message<CheckUpdateConfigItem, CheckUpdateConfigItem.Builder> {
    public static final ProtoAdapter<CheckUpdateConfigItem> ADAPTER = ProtoAdapter.newMessageAdapter(CheckUpdateConfigItem.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String config_code;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer version;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer config_version;

    public CheckUpdateConfigItem(String config_code, Integer version, Integer config_version) {
        this(config_code, version, config_version, ByteString.EMPTY);
    }

    public CheckUpdateConfigItem(String config_code, Integer version, Integer config_version, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.config_code = config_code;
        this.version = version;
        this.config_version = config_version;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.config_code = config_code;
        builder.version = version;
        builder.config_version = config_version;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CheckUpdateConfigItem)) return false;
        CheckUpdateConfigItem o = (CheckUpdateConfigItem) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(config_code, o.config_code)
                && Internal.equals(version, o.version)
                && Internal.equals(config_version, o.config_version);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (config_code != null ? config_code.hashCode() : 0);
            result = result * 37 + (version != null ? version.hashCode() : 0);
            result = result * 37 + (config_version != null ? config_version.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<CheckUpdateConfigItem, Builder> {
        public String config_code;
        public Integer version;
        public Integer config_version;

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

        public Builder config_version(Integer config_version) {
            this.config_version = config_version;
            return this;
        }

        @Override
        public CheckUpdateConfigItem build() {
            return new CheckUpdateConfigItem(config_code, version, config_version, super.buildUnknownFields());
        }
    }
}
