package com.heytap.nearx.tangramconfig.bean;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import okio.ByteString;

/**
 * Check-update requests of several products sent together.
 */
public final class BatchCheckUpdateConfigRequest extends Message<BatchCheckUpdateConfigRequest, BatchCheckUpdateConfigRequest.Builder> {
    public static final ProtoAdapter<BatchCheckUpdateConfigRequest> ADAPTER = ProtoAdapter.newMessageAdapter(BatchCheckUpdateConfigRequest.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.heytap.nearx.tangramconfig.bean.CheckUpdateConfigRequest#ADAPTER", label = WireField.Label.REPEATED)
    public final List<CheckUpdateConfigRequest> product;

    @WireField(tag = 2, adapter = "com.heytap.nearx.tangramconfig.bean.CommonSystemCondition#ADAPTER")
    public final CommonSystemCondition common_system_condition;

    public BatchCheckUpdateConfigRequest(List<CheckUpdateConfigRequest> product, CommonSystemCondition common_system_condition) {
        this(product, common_system_condition, ByteString.EMPTY);
    }

    public BatchCheckUpdateConfigRequest(List<CheckUpdateConfigRequest> product, CommonSystemCondition common_system_condition, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.product = Internal.immutableCopyOf("product", product);
        this.common_system_condition = common_system_condition;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.product = Internal.copyOf("product", product);
        builder.common_system_condition = common_system_condition;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof BatchCheckUpdateConfigRequest)) return false;
        BatchCheckUpdateConfigRequest o = (BatchCheckUpdateConfigRequest) other;
        return unknownFields().equals(o.unknownFields())
                && product.equals(o.product)
                && Internal.equals(common_system_condition, o.common_system_condition);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + product.hashCode();
            result = result * 37 + (common_system_condition != null ? common_system_condition.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<BatchCheckUpdateConfigRequest, Builder> {
        public List<CheckUpdateConfigRequest> product = Internal.newMutableList();
        public CommonSystemCondition common_system_condition;

        public Builder() {
        }

        public Builder product(List<CheckUpdateConfigRequest> product) {
            Internal.checkElementsNotNull(product);
            this.product = product;
            return this;
        }

        public Builder common_system_condition(CommonSystemCondition common_system_condition) {
            this.common_system_condition = common_system_condition;
            return this;
        }

        @Override
        public BatchCheckUpdateConfigRequest build() {
            return new BatchCheckUpdateConfigRequest(product, common_system_condition, super.buildUnknownFields());
        }
    }
}
