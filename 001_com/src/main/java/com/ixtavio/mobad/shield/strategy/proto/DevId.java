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

public final class DevId extends Message<DevId, DevId.Builder> {
    public static final ProtoAdapter<DevId> ADAPTER = new ProtoAdapter_DevId();

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String anId;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String imei;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String mac;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String ouId;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String duId;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String guId;

    public DevId(String anId, String imei, String mac, String ouId, String duId, String guId) {
        this(anId, imei, mac, ouId, duId, guId, ByteString.EMPTY);
    }

    public DevId(String anId, String imei, String mac, String ouId, String duId, String guId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.anId = anId;
        this.imei = imei;
        this.mac = mac;
        this.ouId = ouId;
        this.duId = duId;
        this.guId = guId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.anId = anId;
        builder.imei = imei;
        builder.mac = mac;
        builder.ouId = ouId;
        builder.duId = duId;
        builder.guId = guId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DevId)) return false;
        DevId o = (DevId) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(anId, o.anId)
                && Internal.equals(imei, o.imei)
                && Internal.equals(mac, o.mac)
                && Internal.equals(ouId, o.ouId)
                && Internal.equals(duId, o.duId)
                && Internal.equals(guId, o.guId);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (anId != null ? anId.hashCode() : 0);
            result = result * 37 + (imei != null ? imei.hashCode() : 0);
            result = result * 37 + (mac != null ? mac.hashCode() : 0);
            result = result * 37 + (ouId != null ? ouId.hashCode() : 0);
            result = result * 37 + (duId != null ? duId.hashCode() : 0);
            result = result * 37 + (guId != null ? guId.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (anId != null) builder.append(", anId=").append(anId);
        if (imei != null) builder.append(", imei=").append(imei);
        if (mac != null) builder.append(", mac=").append(mac);
        if (ouId != null) builder.append(", ouId=").append(ouId);
        if (duId != null) builder.append(", duId=").append(duId);
        if (guId != null) builder.append(", guId=").append(guId);
        return builder.replace(0, 2, "DevId{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<DevId, Builder> {
        public String anId;
        public String imei;
        public String mac;
        public String ouId;
        public String duId;
        public String guId;

        public Builder() {
        }

        public Builder anId(String anId) {
            this.anId = anId;
            return this;
        }

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder mac(String mac) {
            this.mac = mac;
            return this;
        }

        public Builder ouId(String ouId) {
            this.ouId = ouId;
            return this;
        }

        public Builder duId(String duId) {
            this.duId = duId;
            return this;
        }

        public Builder guId(String guId) {
            this.guId = guId;
            return this;
        }

        @Override
        public DevId build() {
            return new DevId(anId, imei, mac, ouId, duId, guId, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_DevId extends ProtoAdapter<DevId> {
        ProtoAdapter_DevId() {
            super(FieldEncoding.LENGTH_DELIMITED, DevId.class);
        }

        @Override
        public int encodedSize(DevId value) {
            int size = 0;
            if (value.anId != null) size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.anId);
            if (value.imei != null) size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.imei);
            if (value.mac != null) size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.mac);
            if (value.ouId != null) size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.ouId);
            if (value.duId != null) size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.duId);
            if (value.guId != null) size += ProtoAdapter.STRING.encodedSizeWithTag(6, value.guId);
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, DevId value) throws IOException {
            if (value.anId != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.anId);
            if (value.imei != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.imei);
            if (value.mac != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.mac);
            if (value.ouId != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.ouId);
            if (value.duId != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.duId);
            if (value.guId != null) ProtoAdapter.STRING.encodeWithTag(writer, 6, value.guId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DevId decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.anId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.imei(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.mac(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.ouId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.duId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.guId(ProtoAdapter.STRING.decode(reader));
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
        public DevId redact(DevId value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
