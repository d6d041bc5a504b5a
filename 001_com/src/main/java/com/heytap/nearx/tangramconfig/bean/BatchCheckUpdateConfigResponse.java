package com.heytap.nearx.tangramconfig.bean;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * The answer to a batch check-update request; error_code 200 means success.
 */
public final class BatchCheckUpdateConfigResponse extends Message<BatchCheckUpdateConfigResponse, BatchCheckUpdateConfigResponse.Builder> {
    public static final ProtoAdapter<BatchCheckUpdateConfigResponse> ADAPTER = ProtoAdapter.newMessageAdapter(BatchCheckUpdateConfigResponse.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer error_code;

    @WireField(tag = 2, adapter = "com.heytap.nearx.tangramconfig.bean.CheckUpdateConfigResponse#ADAPTER", label = WireField.Label.REPEATED)
    public final List<CheckUpdateConfigResponse> product;

    public BatchCheckUpdateConfigResponse(Integer error_code, List<CheckUpdateConfigResponse> product) {
        this(error_code, product, ByteString.EMPTY);
    }

    public BatchCheckUpdateConfigResponse(Integer error_code, List<CheckUpdateConfigResponse> product, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.error_code = error_code;
        this.product = Internal.immutableCopyOf("product", product);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.error_code = error_code;
        builder.product = Internal.copyOf("product", product);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof BatchCheckUpdateConfigResponse)) return false;
        BatchCheckUpdateConfigResponse o = (BatchCheckUpdateConfigResponse) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(error_code, o.error_code)
                && product.equals(o.product);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (error_code != null ? error_code.hashCode() : 0);
            result = result * 37 + product.hashCode();
            super.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<BatchCheckUpdateConfigResponse, Builder> {
        public Integer error_code;
        public List<CheckUpdateConfigResponse> product = Internal.newMutableList();

        public Builder() {
        }

        public Builder error_code(Integer error_code) {
            this.error_code = error_code;
            return this;
        }

        public Builder product(List<CheckUpdateConfigResponse> product) {
            Internal.checkElementsNotNull(product);
            this.product = product;
            return this;
        }

        @Override
        public BatchCheckUpdateConfigResponse build() {
            return new BatchCheckUpdateConfigResponse(error_code, product, super.buildUnknownFields());
        }
    }
}
