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

public final class DevOs extends Message<DevOs, DevOs.Builder> {
    public static final ProtoAdapter<DevOs> ADAPTER = new ProtoAdapter_DevOs();

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String anVer;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String osVer;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String romVer;

    public DevOs(String anVer, String osVer, String romVer) {
        this(anVer, osVer, romVer, ByteString.EMPTY);
    }

    public DevOs(String anVer, String osVer, String romVer, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.anVer = anVer;
        this.osVer = osVer;
        this.romVer = romVer;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.anVer = anVer;
        builder.osVer = osVer;
        builder.romVer = romVer;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DevOs)) return false;
        DevOs o = (DevOs) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(anVer, o.anVer)
                && Internal.equals(osVer, o.osVer)
                && Internal.equals(romVer, o.romVer);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (anVer != null ? anVer.hashCode() : 0);
            result = result * 37 + (osVer != null ? osVer.hashCode() : 0);
            result = result * 37 + (romVer != null ? romVer.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (anVer != null) builder.append(", anVer=").append(anVer);
        if (osVer != null) builder.append(", osVer=").append(osVer);
        if (romVer != null) builder.append(", romVer=").append(romVer);
        return builder.replace(0, 2, "DevOs{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<DevOs, Builder> {
        public String anVer;
        public String osVer;
        public String romVer;

        public Builder() {
        }

        public Builder anVer(String anVer) {
            this.anVer = anVer;
            return this;
        }

        public Builder osVer(String osVer) {
            this.osVer = osVer;
            return this;
        }

        public Builder romVer(String romVer) {
            this.romVer = romVer;
            return this;
        }

        @Override
        public DevOs build() {
            return new DevOs(anVer, osVer, romVer, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_DevOs extends ProtoAdapter<DevOs> {
        ProtoAdapter_DevOs() {
            super(FieldEncoding.LENGTH_DELIMITED, DevOs.class);
        }

        @Override
        public int encodedSize(DevOs value) {
            int size = 0;
            if (value.anVer != null) size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.anVer);
            if (value.osVer != null) size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.osVer);
            if (value.romVer != null) size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.romVer);
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, DevOs value) throws IOException {
            if (value.anVer != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.anVer);
            if (value.osVer != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.osVer);
            if (value.romVer != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.romVer);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DevOs decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.anVer(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.osVer(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.romVer(ProtoAdapter.STRING.decode(reader));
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
        public DevOs redact(DevOs value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
