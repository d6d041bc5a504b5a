package com.heytap.nearx.tangramconfig.bean;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * The check-update answer for one product.
 */
public final class CheckUpdateConfigResponse extends Message<CheckUpdateConfigResponse, CheckUpdateConfigResponse.Builder> {
    public static final ProtoAdapter<CheckUpdateConfigResponse> ADAPTER = ProtoAdapter.newMessageAdapter(CheckUpdateConfigResponse.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.heytap.nearx.tangramconfig.bean.UpdateConfigItem#ADAPTER", label = WireField.Label.REPEATED)
    public final List<UpdateConfigItem> item;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String product_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer product_version;

    public CheckUpdateConfigResponse(List<UpdateConfigItem> item, String product_id, Integer product_version) {
        this(item, product_id, product_version, ByteString.EMPTY);
    }

    public CheckUpdateConfigResponse(List<UpdateConfigItem> item, String product_id, Integer product_version, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.item = Internal.immutableCopyOf("item", item);
        this.product_id = product_id;
        this.product_version = product_version;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.item = Internal.copyOf("item", item);
        builder.product_id = product_id;
        builder.product_version = product_version;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CheckUpdateConfigResponse)) return false;
        CheckUpdateConfigResponse o = (CheckUpdateConfigResponse) other;
        return unknownFields().equals(o.unknownFields())
                && item.equals(o.item)
                && Internal.equals(product_id, o.product_id)
                && Internal.equals(product_version, o.product_version);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + item.hashCode();
            result = result * 37 + (product_id != null ? product_id.hashCode() : 0);
            result = result * 37 + (product_version != null ? product_version.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<CheckUpdateConfigResponse, Builder> {
        public List<UpdateConfigItem> item = Internal.newMutableList();
        public String product_id;
        public Integer product_version;

        public Builder() {
        }

        public Builder item(List<UpdateConfigItem> item) {
            Internal.checkElementsNotNull(item);
            this.item = item;
            return this;
        }

        public Builder product_id(String product_id) {
            this.product_id = product_id;
            return this;
        }

        public Builder product_version(Integer product_version) {
            this.product_version = product_version;
            return this;
        }

        @Override
        public CheckUpdateConfigResponse build() {
            return new CheckUpdateConfigResponse(item, product_id, product_version, super.buildUnknownFields());
        }
    }
}
