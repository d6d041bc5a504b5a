package com.ixtavio.mobad.biz.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.ixtavio.mobad.shield.strategy.proto.DevInfo;

import java.io.IOException;

import okio.ByteString;

/**
 * Frequency-control state request of an ad position: the app, the SDK and the device it asks for.
 */
public final class StateRequest extends Message<StateRequest, StateRequest.Builder> {
    public static final ProtoAdapter<StateRequest> ADAPTER = new ProtoAdapter_StateRequest();

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING"
    )
    public final String appId;

    @WireField(
            tag = 2,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING"
    )
    public final String packageName;

    @WireField(
            tag = 3,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT32"
    )
    public final Integer platform;

    @WireField(
            tag = 4,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT32"
    )
    public final Integer sdkVerCode;

    @WireField(
            tag = 5,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING"
    )
    public final String platformPkgName;

    @WireField(
            tag = 6,
            adapter = "com.ixtavio.mobad.shield.strategy.proto.DevInfo#ADAPTER"
    )
    public final DevInfo devInfo;

    @WireField(
            tag = 7,
            adapter = "com.ixtavio.mobad.biz.proto.InstantInfo#ADAPTER"
    )
    public final InstantInfo instantInfo;

    @WireField(
            tag = 8,
            adapter = "com.ixtavio.mobad.biz.proto.XgameInfo#ADAPTER"
    )
    public final XgameInfo xgameInfo;

    @WireField(
            tag = 9,
            adapter = "com.ixtavio.mobad.biz.proto.MarketInfo#ADAPTER"
    )
    public final MarketInfo marketInfo;

    @WireField(
            tag = 10,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING"
    )
    public final String posId;

    public StateRequest(String appId, String packageName, Integer platform, Integer sdkVerCode, String platformPkgName, DevInfo devInfo, InstantInfo instantInfo, XgameInfo xgameInfo, MarketInfo marketInfo, String posId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.appId = appId;
        this.packageName = packageName;
        this.platform = platform;
        this.sdkVerCode = sdkVerCode;
        this.platformPkgName = platformPkgName;
        this.devInfo = devInfo;
        this.instantInfo = instantInfo;
        this.xgameInfo = xgameInfo;
        this.marketInfo = marketInfo;
        this.posId = posId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.appId = appId;
        builder.packageName = packageName;
        builder.platform = platform;
        builder.sdkVerCode = sdkVerCode;
        builder.platformPkgName = platformPkgName;
        builder.devInfo = devInfo;
        builder.instantInfo = instantInfo;
        builder.xgameInfo = xgameInfo;
        builder.marketInfo = marketInfo;
        builder.posId = posId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<StateRequest, Builder> {
        public String appId;
        public String packageName;
        public Integer platform;
        public Integer sdkVerCode;
        public String platformPkgName;
        public DevInfo devInfo;
        public InstantInfo instantInfo;
        public XgameInfo xgameInfo;
        public MarketInfo marketInfo;
        public String posId;

        public Builder() {
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder platform(Integer platform) {
            this.platform = platform;
            return this;
        }

        public Builder sdkVerCode(Integer sdkVerCode) {
            this.sdkVerCode = sdkVerCode;
            return this;
        }

        public Builder platformPkgName(String platformPkgName) {
            this.platformPkgName = platformPkgName;
            return this;
        }

        public Builder devInfo(DevInfo devInfo) {
            this.devInfo = devInfo;
            return this;
        }

        public Builder instantInfo(InstantInfo instantInfo) {
            this.instantInfo = instantInfo;
            return this;
        }

        public Builder xgameInfo(XgameInfo xgameInfo) {
            this.xgameInfo = xgameInfo;
            return this;
        }

        public Builder marketInfo(MarketInfo marketInfo) {
            this.marketInfo = marketInfo;
            return this;
        }

        public Builder posId(String posId) {
            this.posId = posId;
            return this;
        }

        @Override
        public StateRequest build() {
            return new StateRequest(appId, packageName, platform, sdkVerCode, platformPkgName, devInfo, instantInfo, xgameInfo, marketInfo, posId, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_StateRequest extends ProtoAdapter<StateRequest> {
        ProtoAdapter_StateRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, StateRequest.class);
        }

        @Override
        public int encodedSize(StateRequest value) {
            int size = 0;
            size += value.appId != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.appId) : 0;
            size += value.packageName != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.packageName) : 0;
            size += value.platform != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.platform) : 0;
            size += value.sdkVerCode != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.sdkVerCode) : 0;
            size += value.platformPkgName != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.platformPkgName) : 0;
            size += value.devInfo != null ? DevInfo.ADAPTER.encodedSizeWithTag(6, value.devInfo) : 0;
            size += value.instantInfo != null ? InstantInfo.ADAPTER.encodedSizeWithTag(7, value.instantInfo) : 0;
            size += value.xgameInfo != null ? XgameInfo.ADAPTER.encodedSizeWithTag(8, value.xgameInfo) : 0;
            size += value.marketInfo != null ? MarketInfo.ADAPTER.encodedSizeWithTag(9, value.marketInfo) : 0;
            size += value.posId != null ? ProtoAdapter.STRING.encodedSizeWithTag(10, value.posId) : 0;
            return size + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, StateRequest value) throws IOException {
            if (value.appId != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.appId);
            if (value.packageName != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.packageName);
            if (value.platform != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.platform);
            if (value.sdkVerCode != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.sdkVerCode);
            if (value.platformPkgName != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.platformPkgName);
            if (value.devInfo != null) DevInfo.ADAPTER.encodeWithTag(writer, 6, value.devInfo);
            if (value.instantInfo != null) InstantInfo.ADAPTER.encodeWithTag(writer, 7, value.instantInfo);
            if (value.xgameInfo != null) XgameInfo.ADAPTER.encodeWithTag(writer, 8, value.xgameInfo);
            if (value.marketInfo != null) MarketInfo.ADAPTER.encodeWithTag(writer, 9, value.marketInfo);
            if (value.posId != null) ProtoAdapter.STRING.encodeWithTag(writer, 10, value.posId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public StateRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.appId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.packageName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.platform(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 4:
                        builder.sdkVerCode(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 5:
                        builder.platformPkgName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.devInfo(DevInfo.ADAPTER.decode(reader));
                        break;
                    case 7:
                        builder.instantInfo(InstantInfo.ADAPTER.decode(reader));
                        break;
                    case 8:
                        builder.xgameInfo(XgameInfo.ADAPTER.decode(reader));
                        break;
                    case 9:
                        builder.marketInfo(MarketInfo.ADAPTER.decode(reader));
                        break;
                    case 10:
                        builder.posId(ProtoAdapter.STRING.decode(reader));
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
        public StateRequest redact(StateRequest value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
