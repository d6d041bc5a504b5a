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
 * Message of the xgame platform: its version and SDK version.
 */
public final class XgameInfo extends Message<XgameInfo, XgameInfo.Builder> {
    public static final ProtoAdapter<XgameInfo> ADAPTER = new ProtoAdapter_XgameInfo();

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING"
    )
    public final String version;

    @WireField(
            tag = 2,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING"
    )
    public final String sdkVersion;

    public XgameInfo(String version, String sdkVersion, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.version = version;
        this.sdkVersion = sdkVersion;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.version = version;
        builder.sdkVersion = sdkVersion;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<XgameInfo, Builder> {
        public String version;
        public String sdkVersion;

        public Builder() {
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder sdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        @Override
        public XgameInfo build() {
            return new XgameInfo(version, sdkVersion, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_XgameInfo extends ProtoAdapter<XgameInfo> {
        ProtoAdapter_XgameInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, XgameInfo.class);
        }

        @Override
        public int encodedSize(XgameInfo value) {
            int size = 0;
            size += value.version != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.version) : 0;
            size += value.sdkVersion != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.sdkVersion) : 0;
            return size + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, XgameInfo value) throws IOException {
            if (value.version != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.version);
            if (value.sdkVersion != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sdkVersion);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public XgameInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.version(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.sdkVersion(ProtoAdapter.STRING.decode(reader));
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
        public XgameInfo redact(XgameInfo value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
