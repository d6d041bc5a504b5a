package com.heytap.nearx.tangramconfig.bean;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.util.List;
import java.util.Map;
import okio.ByteString;

/**
 * The check-update request of one product.
 */
public final class CheckUpdateConfigRequest extends Message<CheckUpdateConfigRequest, CheckUpdateConfigRequest.Builder> {
    public static final ProtoAdapter<CheckUpdateConfigRequest> ADAPTER = ProtoAdapter.newMessageAdapter(CheckUpdateConfigRequest.class);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.heytap.nearx.tangramconfig.bean.CheckUpdateConfigItem#ADAPTER", label = WireField.Label.REPEATED)
    public final List<CheckUpdateConfigItem> item;

    @WireField(tag = 2, adapter = "com.heytap.nearx.tangramconfig.bean.SystemCondition#ADAPTER")
    public final SystemCondition system_condition;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String product_id;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String req_id;

    @WireField(tag = 5, keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final Map<String, String> custom_params;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer product_version;

    public CheckUpdateConfigRequest(List<CheckUpdateConfigItem> item, SystemCondition system_condition, String product_id, String req_id, Map<String, String> custom_params, Integer product_version) {
        this(item, system_condition, product_id, req_id, custom_params, product_version, ByteString.EMPTY);
    }

    public CheckUpdateConfigRequest(List<CheckUpdateConfigItem> item, SystemCondition system_condition, String product_id, String req_id, Map<String, String> custom_params, Integer product_version, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.item = Internal.immutableCopyOf("item", item);
        this.system_condition = system_condition;
        this.product_id = product_id;
        this.req_id = req_id;
        this.custom_params = Internal.immutableCopyOf("custom_params", custom_params);
        this.product_version = product_version;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.item = Internal.copyOf("item", item);
        builder.system_condition = system_condition;
        builder.product_id = product_id;
        builder.req_id = req_id;
        builder.custom_params = Internal.copyOf("custom_params", custom_params);
        builder.product_version = product_version;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CheckUpdateConfigRequest)) return false;
        CheckUpdateConfigRequest o = (CheckUpdateConfigRequest) other;
        return unknownFields().equals(o.unknownFields())
                && item.equals(o.item)
                && Internal.equals(system_condition, o.system_condition)
                && Internal.equals(product_id, o.product_id)
                && Internal.equals(req_id, o.req_id)
                && custom_params.equals(o.custom_params)
                && Internal.equals(product_version, o.product_version);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + item.hashCode();
            result = result * 37 + (system_condition != null ? system_condition.hashCode() : 0);
            result = result * 37 + (product_id != null ? product_id.hashCode() : 0);
            result = result * 37 + (req_id != null ? req_id.hashCode() : 0);
            result = result * 37 + custom_params.hashCode();
            result = result * 37 + (product_version != null ? product_version.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<CheckUpdateConfigRequest, Builder> {
        public List<CheckUpdateConfigItem> item = Internal.newMutableList();
        public SystemCondition system_condition;
        public String product_id;
        public String req_id;
        public Map<String, String> custom_params = Internal.newMutableMap();
        public Integer product_version;

        public Builder() {
        }

        public Builder item(List<CheckUpdateConfigItem> item) {
            Internal.checkElementsNotNull(item);
            this.item = item;
            return this;
        }

        public Builder system_condition(SystemCondition system_condition) {
            this.system_condition = system_condition;
            return this;
        }

        public Builder product_id(String product_id) {
            this.product_id = product_id;
            return this;
        }

        public Builder req_id(String req_id) {
            this.req_id = req_id;
            return this;
        }

        public Builder custom_params(Map<String, String> custom_params) {
            Internal.checkElementsNotNull(custom_params);
            this.custom_params = custom_params;
            return this;
        }

        public Builder product_version(Integer product_version) {
            this.product_version = product_version;
            return this;
        }

        @Override
        public CheckUpdateConfigRequest build() {
            return new CheckUpdateConfigRequest(item, system_condition, product_id, req_id, custom_params, product_version, super.buildUnknownFields());
        }
    }
}
