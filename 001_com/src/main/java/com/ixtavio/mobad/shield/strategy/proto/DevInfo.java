package com.ixtavio.mobad.shield.strategy.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class DevInfo extends Message<DevInfo, DevInfo.Builder> {
    public static final ProtoAdapter<DevInfo> ADAPTER = new ProtoAdapter_DevInfo();

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.ixtavio.mobad.shield.strategy.proto.DevId#ADAPTER"
    )
    public final DevId devId;

    @WireField(
            tag = 2,
            adapter = "com.ixtavio.mobad.shield.strategy.proto.DevOs#ADAPTER"
    )
    public final DevOs devOs;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String brand;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String model;

    public DevInfo(DevId devId, DevOs devOs, String brand, String model) {
        this(devId, devOs, brand, model, ByteString.EMPTY);
    }

    public DevInfo(DevId devId, DevOs devOs, String brand, String model, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.devId = devId;
        this.devOs = devOs;
        this.brand = brand;
        this.model = model;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.devId = devId;
        builder.devOs = devOs;
        builder.brand = brand;
        builder.model = model;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DevInfo)) return false;
        DevInfo o = (DevInfo) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(devId, o.devId)
                && Internal.equals(devOs, o.devOs)
                && Internal.equals(brand, o.brand)
                && Internal.equals(model, o.model);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (devId != null ? devId.hashCode() : 0);
            result = result * 37 + (devOs != null ? devOs.hashCode() : 0);
            result = result * 37 + (brand != null ? brand.hashCode() : 0);
            result = result * 37 + (model != null ? model.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (devId != null) builder.append(", devId=").append(devId);
        if (devOs != null) builder.append(", devOs=").append(devOs);
        if (brand != null) builder.append(", brand=").append(brand);
        if (model != null) builder.append(", model=").append(model);
        return builder.replace(0, 2, "DevInfo{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<DevInfo, Builder> {
        public DevId devId;
        public DevOs devOs;
        public String brand;
        public String model;

        public Builder() {
        }

        public Builder devId(DevId devId) {
            this.devId = devId;
            return this;
        }

        public Builder devOs(DevOs devOs) {
            this.devOs = devOs;
            return this;
        }

        public Builder brand(String brand) {
            this.brand = brand;
            return this;
        }

        public Builder model(String model) {
            this.model = model;
            return this;
        }

        @Override
        public DevInfo build() {
            return new DevInfo(devId, devOs, brand, model, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_DevInfo extends ProtoAdapter<DevInfo> {
        ProtoAdapter_DevInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, DevInfo.class);
        }

        @Override
        public int encodedSize(DevInfo value) {
            int size = 0;
            if (value.devId != null) size += DevId.ADAPTER.encodedSizeWithTag(1, value.devId);
            if (value.devOs != null) size += DevOs.ADAPTER.encodedSizeWithTag(2, value.devOs);
            if (value.brand != null) size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.brand);
            if (value.model != null) size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.model);
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, DevInfo value) throws IOException {
            if (value.devId != null) DevId.ADAPTER.encodeWithTag(writer, 1, value.devId);
            if (value.devOs != null) DevOs.ADAPTER.encodeWithTag(writer, 2, value.devOs);
            if (value.brand != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.brand);
            if (value.model != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.model);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DevInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.devId(DevId.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.devOs(DevOs.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.brand(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.model(ProtoAdapter.STRING.decode(reader));
                        break;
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
        public DevInfo redact(DevInfo value) {
            Builder builder = value.newBuilder();
            if (builder.devId != null) builder.devId = DevId.ADAPTER.redact(builder.devId);
            if (builder.devOs != null) builder.devOs = DevOs.ADAPTER.redact(builder.devOs);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
