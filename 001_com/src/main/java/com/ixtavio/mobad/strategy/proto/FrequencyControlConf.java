/*
 * Holds one optional flag and three optional 32-bit integer limits as an immutable protobuf
 * message built with the Wire library. Per the field comments, these values control landing-page
 * link jumps and ad display frequency. Values enter either through the Builder or through the
 * nested adapter, whose decode reads tags 1 to 4 into a Builder and keeps every other tag as
 * unknown bytes that encode writes back unchanged. Any field may be null, meaning absent. Neither
 * decode nor build substitutes the DEFAULT_ constants, so a field missing from the input stays
 * null.
 */
package com.ixtavio.mobad.strategy.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * 频控配置
 */
public final class FrequencyControlConf extends Message<FrequencyControlConf, FrequencyControlConf.Builder> {
    private static final long serialVersionUID = 0L;

    /**
     * Single codec instance used to encode and decode this type, and handed to the superclass by
     * every constructor.
     */
    public static final ProtoAdapter<FrequencyControlConf> ADAPTER = new ProtoAdapter_FrequencyControlConf();

    /**
     * Zero defaults for the four fields. Nothing here applies them, so a caller that wants a
     * number for a null field has to read these constants itself.
     */
    public static final Integer DEFAULT_LANDINGPAGELINKINTERVAL = 0;

    public static final Integer DEFAULT_LANDINGPAGELINKCOUNT = 0;

    public static final Integer DEFAULT_EXPOSEINTERVAL = 0;

    public static final Integer DEFAULT_EXPOSECOUNT = 0;

    /**
     * 落地页跳链接间隔
     */
    @WireField(
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT32",
            tag = 1
    )
    public final Integer landingPageLinkInterval;

    /**
     * 落地页跳链接数
     */
    @WireField(
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT32",
            tag = 2
    )
    public final Integer landingPageLinkCount;

    /**
     * 展示间隔
     */
    @WireField(
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT32",
            tag = 3
    )
    public final Integer exposeInterval;

    /**
     * 展示次数限制
     */
    @WireField(
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT32",
            tag = 4
    )
    public final Integer exposeCount;

    /**
     * Convenience form for messages created in code, which carry no unknown fields.
     */
    public FrequencyControlConf(Integer landingPageLinkInterval, Integer landingPageLinkCount, Integer exposeInterval, Integer exposeCount) {
        this(landingPageLinkInterval, landingPageLinkCount, exposeInterval, exposeCount, ByteString.EMPTY);
    }

    /**
     * Stores each argument as given, including null. The unknownFields bytes hold tags this type
     * does not recognise, so re-encoding the message loses nothing.
     */
    public FrequencyControlConf(Integer landingPageLinkInterval, Integer landingPageLinkCount, Integer exposeInterval, Integer exposeCount, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.landingPageLinkInterval = landingPageLinkInterval;
        this.landingPageLinkCount = landingPageLinkCount;
        this.exposeInterval = exposeInterval;
        this.exposeCount = exposeCount;
    }

    /**
     * Copies all four fields and the unknown bytes into a fresh Builder. Changing that builder and
     * building it yields a new message and leaves this one untouched.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.landingPageLinkInterval = landingPageLinkInterval;
        builder.landingPageLinkCount = landingPageLinkCount;
        builder.exposeInterval = exposeInterval;
        builder.exposeCount = exposeCount;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Matches only when the unknown bytes and all four fields match. Internal.equals treats two
     * nulls as equal, so an absent field is not equal to one explicitly set to 0.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof FrequencyControlConf)) return false;
        FrequencyControlConf o = (FrequencyControlConf) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(landingPageLinkInterval, o.landingPageLinkInterval)
                && Internal.equals(landingPageLinkCount, o.landingPageLinkCount)
                && Internal.equals(exposeInterval, o.exposeInterval)
                && Internal.equals(exposeCount, o.exposeCount);
    }

    /**
     * Caches the result in the inherited hashCode field, where 0 means not yet computed. A hash
     * that genuinely comes out as 0 is simply recomputed on each call. Fields are folded in
     * declaration order with multiplier 37, and null contributes 0.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (landingPageLinkInterval != null ? landingPageLinkInterval.hashCode() : 0);
            result = result * 37 + (landingPageLinkCount != null ? landingPageLinkCount.hashCode() : 0);
            result = result * 37 + (exposeInterval != null ? exposeInterval.hashCode() : 0);
            result = result * 37 + (exposeCount != null ? exposeCount.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Every present field is appended with a leading ", ", and replace(0, 2, ...) swaps that first
     * separator for the type name. For example, only exposeCount=3 gives
     * "FrequencyControlConf{exposeCount=3}". With all fields null the builder is empty, replace
     * clamps its end, and the result is "FrequencyControlConf{}".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (landingPageLinkInterval != null) builder.append(", landingPageLinkInterval=").append(landingPageLinkInterval);
        if (landingPageLinkCount != null) builder.append(", landingPageLinkCount=").append(landingPageLinkCount);
        if (exposeInterval != null) builder.append(", exposeInterval=").append(exposeInterval);
        if (exposeCount != null) builder.append(", exposeCount=").append(exposeCount);
        return builder.replace(0, 2, "FrequencyControlConf{").append('}').toString();
    }

    /**
     * Mutable holder whose public fields can be assigned directly or through the chained setters.
     * The builder may be built more than once, and each build creates a separate message.
     */
    public static final class Builder extends Message.Builder<FrequencyControlConf, Builder> {
        public Integer landingPageLinkInterval;

        public Integer landingPageLinkCount;

        public Integer exposeInterval;

        public Integer exposeCount;

        public Builder() {
        }

        /**
         * 落地页跳链接间隔
         */
        public Builder landingPageLinkInterval(Integer landingPageLinkInterval) {
            this.landingPageLinkInterval = landingPageLinkInterval;
            return this;
        }

        /**
         * 落地页跳链接数
         */
        public Builder landingPageLinkCount(Integer landingPageLinkCount) {
            this.landingPageLinkCount = landingPageLinkCount;
            return this;
        }

        /**
         * 展示间隔
         */
        public Builder exposeInterval(Integer exposeInterval) {
            this.exposeInterval = exposeInterval;
            return this;
        }

        /**
         * 展示次数限制
         */
        public Builder exposeCount(Integer exposeCount) {
            this.exposeCount = exposeCount;
            return this;
        }

        /**
         * Passes nulls through unchanged, and attaches the unknown bytes gathered by
         * addUnknownField or addUnknownFields.
         */
        @Override
        public FrequencyControlConf build() {
            return new FrequencyControlConf(landingPageLinkInterval, landingPageLinkCount, exposeInterval, exposeCount, super.buildUnknownFields());
        }
    }

    /**
     * LENGTH_DELIMITED is the framing used when this message is nested as a field inside another
     * message.
     */
    public static final class ProtoAdapter_FrequencyControlConf extends ProtoAdapter<FrequencyControlConf> {
        public ProtoAdapter_FrequencyControlConf() {
            super(FieldEncoding.LENGTH_DELIMITED, FrequencyControlConf.class);
        }

        /**
         * Must agree exactly with encode, because writers use this size for length prefixes. For
         * example, exposeCount=3 costs one tag byte plus one varint byte, 2 in total, while a
         * negative int32 takes a 10-byte varint.
         */
        @Override
        public int encodedSize(FrequencyControlConf value) {
            return (value.landingPageLinkInterval != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.landingPageLinkInterval) : 0)
                    + (value.landingPageLinkCount != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.landingPageLinkCount) : 0)
                    + (value.exposeInterval != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.exposeInterval) : 0)
                    + (value.exposeCount != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.exposeCount) : 0)
                    + value.unknownFields().size();
        }

        /**
         * Writes the present fields in tag order and then appends the raw unknown bytes. Null
         * fields produce no output at all.
         */
        @Override
        public void encode(ProtoWriter writer, FrequencyControlConf value) throws IOException {
            if (value.landingPageLinkInterval != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.landingPageLinkInterval);
            if (value.landingPageLinkCount != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.landingPageLinkCount);
            if (value.exposeInterval != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.exposeInterval);
            if (value.exposeCount != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.exposeCount);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FrequencyControlConf decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 once the message bounds set by beginMessage are reached. If a tag
            // appears twice, the setter simply overwrites, so the last value wins.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.landingPageLinkInterval(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.landingPageLinkCount(ProtoAdapter.INT32.decode(reader)); break;
                    case 3: builder.exposeInterval(ProtoAdapter.INT32.decode(reader)); break;
                    case 4: builder.exposeCount(ProtoAdapter.INT32.decode(reader)); break;
                    // Reads an unrecognised tag according to its wire encoding and keeps it, so
                    // fields this type does not know survive a decode and encode round trip.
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

        /**
         * Removes only the unknown fields; all four known fields are copied through unchanged.
         */
        @Override
        public FrequencyControlConf redact(FrequencyControlConf value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
