/*
 * Holds one optional show/hide flag and three optional integer limits that, per the field
 * comments, govern menubar requests and menubar display per day and per minute, as an immutable
 * protobuf message built with the Wire library. Data enters either through the Builder or through
 * the nested adapter, whose decode fills a Builder from tags 1 to 4 and keeps every other tag as
 * unknown bytes that encode writes back verbatim. Any field may be null, meaning absent, and
 * decode does not substitute the DEFAULT_ constants for missing fields.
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

public final class MenubarConf extends Message<MenubarConf, MenubarConf.Builder> {
    private static final long serialVersionUID = 0L;

    /**
     * Single codec instance used to encode and decode this type, and passed to the superclass by
     * every constructor.
     */
    public static final ProtoAdapter<MenubarConf> ADAPTER = new ProtoAdapter_MenubarConf();

    /**
     * Defaults of false and 0 for the four fields. Nothing here applies them, so a caller needing
     * a value for a null field must fall back to these constants itself.
     */
    public static final Boolean DEFAULT_NOTDISPLAYMENUBAR = false;

    public static final Integer DEFAULT_MENUBARREQUESTLIMIT = 0;

    public static final Integer DEFAULT_MENUBAREXPOSEDAYLIMIT = 0;

    public static final Integer DEFAULT_MENUBAREXPOSEMINUTELIMIT = 0;

    /**
     * 不显示menubar
     */
    @WireField(
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#BOOL",
            tag = 1
    )
    public final Boolean notDisplayMenubar;

    /**
     * menubar请求上限
     */
    @WireField(
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT32",
            tag = 2
    )
    public final Integer menubarRequestLimit;

    /**
     * menubar每天展现上限
     */
    @WireField(
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT32",
            tag = 3
    )
    public final Integer menubarExposeDayLimit;

    /**
     * menubar展现分钟级限制
     */
    @WireField(
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT32",
            tag = 4
    )
    public final Integer menubarExposeMinuteLimit;

    /**
     * Convenience form for messages created in code, which carry no unknown fields.
     */
    public MenubarConf(Boolean notDisplayMenubar, Integer menubarRequestLimit, Integer menubarExposeDayLimit, Integer menubarExposeMinuteLimit) {
        this(notDisplayMenubar, menubarRequestLimit, menubarExposeDayLimit, menubarExposeMinuteLimit, ByteString.EMPTY);
    }

    /**
     * Stores each argument as given, including null. The unknownFields bytes keep unrecognised
     * tags so a later encode reproduces them.
     */
    public MenubarConf(Boolean notDisplayMenubar, Integer menubarRequestLimit, Integer menubarExposeDayLimit, Integer menubarExposeMinuteLimit, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.notDisplayMenubar = notDisplayMenubar;
        this.menubarRequestLimit = menubarRequestLimit;
        this.menubarExposeDayLimit = menubarExposeDayLimit;
        this.menubarExposeMinuteLimit = menubarExposeMinuteLimit;
    }

    /**
     * Copies every field and the unknown bytes into a new Builder. Editing that builder and
     * building it leaves this message unchanged.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.notDisplayMenubar = notDisplayMenubar;
        builder.menubarRequestLimit = menubarRequestLimit;
        builder.menubarExposeDayLimit = menubarExposeDayLimit;
        builder.menubarExposeMinuteLimit = menubarExposeMinuteLimit;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Equal only when the unknown bytes and all four fields match. Two nulls compare equal, but a
     * null notDisplayMenubar is not equal to an explicit false.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MenubarConf)) return false;
        MenubarConf o = (MenubarConf) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(notDisplayMenubar, o.notDisplayMenubar)
                && Internal.equals(menubarRequestLimit, o.menubarRequestLimit)
                && Internal.equals(menubarExposeDayLimit, o.menubarExposeDayLimit)
                && Internal.equals(menubarExposeMinuteLimit, o.menubarExposeMinuteLimit);
    }

    /**
     * Caches the result in the inherited hashCode field, with 0 meaning not computed yet, so a
     * hash that really is 0 is recomputed each call. Fields are folded in declaration order using
     * multiplier 37, and null adds 0.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (notDisplayMenubar != null ? notDisplayMenubar.hashCode() : 0);
            result = result * 37 + (menubarRequestLimit != null ? menubarRequestLimit.hashCode() : 0);
            result = result * 37 + (menubarExposeDayLimit != null ? menubarExposeDayLimit.hashCode() : 0);
            result = result * 37 + (menubarExposeMinuteLimit != null ? menubarExposeMinuteLimit.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Present fields are appended each with a leading ", ", and replace(0, 2, ...) turns the first
     * separator into the type name. For example, only notDisplayMenubar=true gives
     * "MenubarConf{notDisplayMenubar=true}". When every field is null, replace clamps on the empty
     * builder and the result is "MenubarConf{}".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (notDisplayMenubar != null) builder.append(", notDisplayMenubar=").append(notDisplayMenubar);
        if (menubarRequestLimit != null) builder.append(", menubarRequestLimit=").append(menubarRequestLimit);
        if (menubarExposeDayLimit != null) builder.append(", menubarExposeDayLimit=").append(menubarExposeDayLimit);
        if (menubarExposeMinuteLimit != null) builder.append(", menubarExposeMinuteLimit=").append(menubarExposeMinuteLimit);
        return builder.replace(0, 2, "MenubarConf{").append('}').toString();
    }

    /**
     * Mutable holder whose public fields can be assigned directly or through the chained setters.
     * Each build call makes a separate message.
     */
    public static final class Builder extends Message.Builder<MenubarConf, Builder> {
        public Boolean notDisplayMenubar;

        public Integer menubarRequestLimit;

        public Integer menubarExposeDayLimit;

        public Integer menubarExposeMinuteLimit;

        public Builder() {
        }

        /**
         * 不显示menubar
         */
        public Builder notDisplayMenubar(Boolean notDisplayMenubar) {
            this.notDisplayMenubar = notDisplayMenubar;
            return this;
        }

        /**
         * menubar请求上限
         */
        public Builder menubarRequestLimit(Integer menubarRequestLimit) {
            this.menubarRequestLimit = menubarRequestLimit;
            return this;
        }

        /**
         * menubar每天展现上限
         */
        public Builder menubarExposeDayLimit(Integer menubarExposeDayLimit) {
            this.menubarExposeDayLimit = menubarExposeDayLimit;
            return this;
        }

        /**
         * menubar展现分钟级限制
         */
        public Builder menubarExposeMinuteLimit(Integer menubarExposeMinuteLimit) {
            this.menubarExposeMinuteLimit = menubarExposeMinuteLimit;
            return this;
        }

        /**
         * Passes nulls through unchanged, and attaches the unknown bytes gathered through
         * addUnknownField or addUnknownFields.
         */
        @Override
        public MenubarConf build() {
            return new MenubarConf(notDisplayMenubar, menubarRequestLimit, menubarExposeDayLimit, menubarExposeMinuteLimit, super.buildUnknownFields());
        }
    }

    /**
     * LENGTH_DELIMITED is the framing used when this message is nested as a field of another
     * message.
     */
    public static final class ProtoAdapter_MenubarConf extends ProtoAdapter<MenubarConf> {
        public ProtoAdapter_MenubarConf() {
            super(FieldEncoding.LENGTH_DELIMITED, MenubarConf.class);
        }

        /**
         * Has to match encode byte for byte, since writers rely on it for length prefixes. For
         * example, notDisplayMenubar=true costs one tag byte plus one value byte, 2 in total, and
         * a negative limit takes a 10-byte varint.
         */
        @Override
        public int encodedSize(MenubarConf value) {
            return (value.notDisplayMenubar != null ? ProtoAdapter.BOOL.encodedSizeWithTag(1, value.notDisplayMenubar) : 0)
                    + (value.menubarRequestLimit != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.menubarRequestLimit) : 0)
                    + (value.menubarExposeDayLimit != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.menubarExposeDayLimit) : 0)
                    + (value.menubarExposeMinuteLimit != null ? ProtoAdapter.INT32.encodedSizeWithTag(4, value.menubarExposeMinuteLimit) : 0)
                    + value.unknownFields().size();
        }

        /**
         * Writes present fields in tag order, with the flag as BOOL and the limits as INT32, then
         * appends the raw unknown bytes. Null fields are skipped entirely.
         */
        @Override
        public void encode(ProtoWriter writer, MenubarConf value) throws IOException {
            if (value.notDisplayMenubar != null) ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.notDisplayMenubar);
            if (value.menubarRequestLimit != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.menubarRequestLimit);
            if (value.menubarExposeDayLimit != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.menubarExposeDayLimit);
            if (value.menubarExposeMinuteLimit != null) ProtoAdapter.INT32.encodeWithTag(writer, 4, value.menubarExposeMinuteLimit);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MenubarConf decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag yields -1 at the end of the bounds opened by beginMessage. A repeated tag
            // overwrites the earlier value through the setter, so the last one wins.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.notDisplayMenubar(ProtoAdapter.BOOL.decode(reader)); break;
                    case 2: builder.menubarRequestLimit(ProtoAdapter.INT32.decode(reader)); break;
                    case 3: builder.menubarExposeDayLimit(ProtoAdapter.INT32.decode(reader)); break;
                    case 4: builder.menubarExposeMinuteLimit(ProtoAdapter.INT32.decode(reader)); break;
                    // Decodes an unrecognised tag by its wire encoding and stores it, so fields
                    // this type does not know are preserved across a decode and encode round trip.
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
         * Strips only the unknown fields; the flag and all three limits are copied through
         * unchanged.
         */
        @Override
        public MenubarConf redact(MenubarConf value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
