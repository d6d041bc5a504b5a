package com.ixtavio.mobad.biz.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import java.io.IOException;

import okio.ByteString;

/**
 * Message of the app market on the device: its version name and code.
 */
public final class MarketInfo extends Message<MarketInfo, MarketInfo.Builder> {
    public static final ProtoAdapter<MarketInfo> ADAPTER = new ProtoAdapter_MarketInfo();

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING"
    )
    public final String verName;

    @WireField(
            tag = 2,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT32"
    )
    public final Integer verCode;

    public MarketInfo(String verName, Integer verCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.verName = verName;
        this.verCode = verCode;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.verName = verName;
        builder.verCode = verCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<MarketInfo, Builder> {
        public String verName;
        public Integer verCode;

        public Builder() {
        }

        public Builder verName(String verName) {
            this.verName = verName;
            return this;
        }

        public Builder verCode(Integer verCode) {
            this.verCode = verCode;
            return this;
        }

        @Override
        public MarketInfo build() {
            return new MarketInfo(verName, verCode, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MarketInfo extends ProtoAdapter<MarketInfo> {
        ProtoAdapter_MarketInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, MarketInfo.class);
        }

        @Override
        public int encodedSize(MarketInfo value) {
            int size = 0;
            size += value.verName != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.verName) : 0;
            size += value.verCode != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.verCode) : 0;
            return size + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MarketInfo value) throws IOException {
            if (value.verName != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.verName);
            if (value.verCode != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.verCode);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MarketInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.verName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.verCode(ProtoAdapter.INT32.decode(reader));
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
        public MarketInfo redact(MarketInfo value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
