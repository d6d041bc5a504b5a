/*
 * Defines an immutable protobuf request message on the Wire runtime, with three required fields
 * (app id, package name and SDK version code) and three optional ones (a nested DevInfo and two
 * OUID switch flags). Instances come from two places: Builder, whose build() rejects a missing
 * required field, or ProtoAdapter_ControlRequest.decode, which fills a Builder tag by tag and
 * keeps unrecognised tags as unknown fields. encode writes the known fields in tag order and then
 * those unknown bytes, so a decode and encode round trip keeps fields this class does not model.
 * equals, hashCode and toString treat the required fields as non-null, which build() guarantees.
 */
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

public final class ControlRequest extends Message<ControlRequest, ControlRequest.Builder> {
    /**
     * Shared codec instance; every constructor hands it to Message, so the base class serializes
     * the message through this adapter.
     */
    public static final ProtoAdapter<ControlRequest> ADAPTER = new ProtoAdapter_ControlRequest();

    /**
     * Neither build() nor decode() reads these default constants, so an optional field absent from
     * the input stays null rather than taking its default.
     */
    public static final Integer DEFAULT_SDKVERCODE = 0;

    public static final Boolean DEFAULT_OUIDOPENSTATUS = true;

    /**
     * Reuses the same Boolean as the OUID default, so both flag defaults are true.
     */
    public static final Boolean DEFAULT_APPOUIDSTATUS = DEFAULT_OUIDOPENSTATUS;

    public static final String DEFAULT_APPID = "";

    public static final String DEFAULT_PACKAGENAME = "";

    private static final long serialVersionUID = 0L;

    /**
     * app应用id
     */
    @WireField(
            tag = 1,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String appId;

    /**
     * app包名
     */
    @WireField(
            tag = 2,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String packageName;

    /**
     * SDK版本号
     */
    @WireField(
            tag = 3,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer sdkVerCode;

    /**
     * 设备信息
     */
    @WireField(
            tag = 4,
            adapter = "com.ixtavio.mobad.shield.strategy.proto.DevInfo#ADAPTER"
    )
    public final DevInfo devInfo;

    /**
     * OUID开关是否开启
     */
    @WireField(
            tag = 5,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#BOOL"
    )
    public final Boolean ouIdOpenStatus;

    /**
     * 媒体接入的OUID开关是否开启
     */
    @WireField(
            tag = 6,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#BOOL"
    )
    public final Boolean appOuidStatus;

    /**
     * Convenience constructor for a message that carries no unknown fields; it passes
     * ByteString.EMPTY.
     */
    public ControlRequest(String appId, String packageName, Integer sdkVerCode, DevInfo devInfo,
            Boolean ouIdOpenStatus, Boolean appOuidStatus) {
        this(appId, packageName, sdkVerCode, devInfo, ouIdOpenStatus, appOuidStatus, ByteString.EMPTY);
    }

    /**
     * Stores the arguments without null checks, so required-field validation happens only in
     * Builder.build(). A caller using this constructor directly must pass non-null appId,
     * packageName and sdkVerCode, because equals, hashCode and encoding dereference them.
     */
    public ControlRequest(String appId, String packageName, Integer sdkVerCode, DevInfo devInfo,
            Boolean ouIdOpenStatus, Boolean appOuidStatus, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.appId = appId;
        this.packageName = packageName;
        this.sdkVerCode = sdkVerCode;
        this.devInfo = devInfo;
        this.ouIdOpenStatus = ouIdOpenStatus;
        this.appOuidStatus = appOuidStatus;
    }

    /**
     * Copies every field and the unknown fields into a fresh Builder. Changing that builder and
     * building yields a new message and leaves this one unchanged.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.appId = appId;
        builder.packageName = packageName;
        builder.sdkVerCode = sdkVerCode;
        builder.devInfo = devInfo;
        builder.ouIdOpenStatus = ouIdOpenStatus;
        builder.appOuidStatus = appOuidStatus;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ControlRequest)) return false;
        ControlRequest o = (ControlRequest) other;
        // Required fields are compared with a direct equals because they are non-null after
        // build(). Optional fields go through Internal.equals so that two nulls compare equal.
        return unknownFields().equals(o.unknownFields())
                && appId.equals(o.appId)
                && packageName.equals(o.packageName)
                && sdkVerCode.equals(o.sdkVerCode)
                && Internal.equals(devInfo, o.devInfo)
                && Internal.equals(ouIdOpenStatus, o.ouIdOpenStatus)
                && Internal.equals(appOuidStatus, o.appOuidStatus);
    }

    @Override
    public int hashCode() {
        // hashCode is a cache field inherited from Message, where 0 means not yet computed. A
        // message whose real hash is 0 therefore recomputes it on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the next field's hash. An
            // absent optional field contributes 0.
            result = result * 37 + appId.hashCode();
            result = result * 37 + packageName.hashCode();
            result = result * 37 + sdkVerCode.hashCode();
            result = result * 37 + (devInfo != null ? devInfo.hashCode() : 0);
            result = result * 37 + (ouIdOpenStatus != null ? ouIdOpenStatus.hashCode() : 0);
            result = result * 37 + (appOuidStatus != null ? appOuidStatus.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every part is written with a leading ", ", and appId always comes first.
        builder.append(", appId=").append(appId);
        builder.append(", packageName=").append(packageName);
        builder.append(", sdkVerCode=").append(sdkVerCode);
        if (devInfo != null) {
            builder.append(", devInfo=").append(devInfo);
        }
        if (ouIdOpenStatus != null) {
            builder.append(", ouIdOpenStatus=").append(ouIdOpenStatus);
        }
        if (appOuidStatus != null) {
            builder.append(", appOuidStatus=").append(appOuidStatus);
        }
        // Swaps the first leading ", " for the class prefix. For appId "a", packageName "p" and
        // sdkVerCode 3 the result is ControlRequest{appId=a, packageName=p, sdkVerCode=3}.
        return builder.replace(0, 2, "ControlRequest{").append('}').toString();
    }

    public static final class ProtoAdapter_ControlRequest extends ProtoAdapter<ControlRequest> {
        public ProtoAdapter_ControlRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, ControlRequest.class);
        }

        @Override
        public int encodedSize(ControlRequest value) {
            // Must count exactly the bytes encode() writes: the three required fields always, each
            // optional field only when it is non-null, and the raw unknown bytes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.appId)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.packageName)
                    + ProtoAdapter.INT32.encodedSizeWithTag(3, value.sdkVerCode)
                    + (value.devInfo != null ? DevInfo.ADAPTER.encodedSizeWithTag(4, value.devInfo) : 0)
                    + (value.ouIdOpenStatus != null ? ProtoAdapter.BOOL.encodedSizeWithTag(5, value.ouIdOpenStatus) : 0)
                    + (value.appOuidStatus != null ? ProtoAdapter.BOOL.encodedSizeWithTag(6, value.appOuidStatus) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ControlRequest value) throws IOException {
            // Writes fields in tag order 1 to 6, with the required ones written unconditionally.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.appId);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.packageName);
            ProtoAdapter.INT32.encodeWithTag(writer, 3, value.sdkVerCode);
            if (value.devInfo != null) {
                DevInfo.ADAPTER.encodeWithTag(writer, 4, value.devInfo);
            }
            if (value.ouIdOpenStatus != null) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.ouIdOpenStatus);
            }
            if (value.appOuidStatus != null) {
                ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.appOuidStatus);
            }
            // Appends unknown fields captured during decode verbatim after the known tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ControlRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks this message's bounds, and endMessage(token) after the loop returns
            // the reader to the enclosing scope. Skipping that call would leave nested decoding
            // out of step.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of the message. A tag seen twice overwrites the
            // earlier value through its setter, so a repeated devInfo replaces the first one
            // rather than merging with it.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.appId(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.packageName(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.sdkVerCode(ProtoAdapter.INT32.decode(reader)); break;
                    case 4: builder.devInfo(DevInfo.ADAPTER.decode(reader)); break;
                    case 5: builder.ouIdOpenStatus(ProtoAdapter.BOOL.decode(reader)); break;
                    case 6: builder.appOuidStatus(ProtoAdapter.BOOL.decode(reader)); break;
                    default: {
                        // Reads an unrecognised tag with the raw adapter for its wire type and
                        // keeps it on the builder so encode() can write it back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // build() throws if tag 1, 2 or 3 never appeared, so input missing a required field
            // fails instead of producing a partial message.
            return builder.build();
        }

        @Override
        public ControlRequest redact(ControlRequest value) {
            // Leaves the top-level fields as they are, redacts only the nested devInfo through its
            // own adapter, and drops all unknown fields.
            Builder builder = value.newBuilder();
            if (builder.devInfo != null) builder.devInfo = DevInfo.ADAPTER.redact(builder.devInfo);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging object whose public fields can be set directly or through the setters. Each
     * setter returns this so calls can be chained.
     */
    public static final class Builder extends Message.Builder<ControlRequest, Builder> {
        public String appId;

        public String packageName;

        public Integer sdkVerCode;

        public DevInfo devInfo;

        public Boolean ouIdOpenStatus;

        public Boolean appOuidStatus;

        public Builder() {
        }

        /**
         * app应用id
         */
        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * app包名
         */
        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        /**
         * SDK版本号
         */
        public Builder sdkVerCode(Integer sdkVerCode) {
            this.sdkVerCode = sdkVerCode;
            return this;
        }

        /**
         * 设备信息
         */
        public Builder devInfo(DevInfo devInfo) {
            this.devInfo = devInfo;
            return this;
        }

        /**
         * OUID开关是否开启
         */
        public Builder ouIdOpenStatus(Boolean ouIdOpenStatus) {
            this.ouIdOpenStatus = ouIdOpenStatus;
            return this;
        }

        /**
         * 媒体接入的OUID开关是否开启
         */
        public Builder appOuidStatus(Boolean appOuidStatus) {
            this.appOuidStatus = appOuidStatus;
            return this;
        }

        @Override
        public ControlRequest build() {
            // Checks the three REQUIRED fields. Internal.missingRequiredFields builds the
            // exception that names whichever of them are null.
            if (appId == null
                    || packageName == null
                    || sdkVerCode == null) {
                throw Internal.missingRequiredFields(appId, "appId",
                        packageName, "packageName",
                        sdkVerCode, "sdkVerCode");
            }
            // buildUnknownFields gathers the fields added through addUnknownField during decode or
            // through addUnknownFields in newBuilder.
            return new ControlRequest(appId, packageName, sdkVerCode, devInfo, ouIdOpenStatus, appOuidStatus, super.buildUnknownFields());
        }
    }
}
