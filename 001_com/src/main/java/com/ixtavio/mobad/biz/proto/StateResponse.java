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
 * Frequency-control state answer: code 0 enables the position, 1035 disables it, each for validTime ms.
 */
public final class StateResponse extends Message<StateResponse, StateResponse.Builder> {
    public static final ProtoAdapter<StateResponse> ADAPTER = new ProtoAdapter_StateResponse();

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT32"
    )
    public final Integer code;

    @WireField(
            tag = 2,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT32"
    )
    public final Integer validTime;

    public StateResponse(Integer code, Integer validTime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        this.validTime = validTime;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = code;
        builder.validTime = validTime;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<StateResponse, Builder> {
        public Integer code;
        public Integer validTime;

        public Builder() {
        }

        public Builder code(Integer code) {
            this.code = code;
            return this;
        }

        public Builder validTime(Integer validTime) {
            this.validTime = validTime;
            return this;
        }

        @Override
        public StateResponse build() {
            return new StateResponse(code, validTime, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_StateResponse extends ProtoAdapter<StateResponse> {
        ProtoAdapter_StateResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, StateResponse.class);
        }

        @Override
        public int encodedSize(StateResponse value) {
            int size = 0;
            size += value.code != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.code) : 0;
            size += value.validTime != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.validTime) : 0;
            return size + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, StateResponse value) throws IOException {
            if (value.code != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.code);
            if (value.validTime != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.validTime);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public StateResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.code(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.validTime(ProtoAdapter.INT32.decode(reader));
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
        public StateResponse redact(StateResponse value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
