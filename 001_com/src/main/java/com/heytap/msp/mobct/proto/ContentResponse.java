/*
 * Holds a protobuf-style message with a required int32 code (tag 1), an optional string msg (tag
 * 2), an optional nested ContentResponseInfo (tag 3) and a required int64 nextRefreshTime (tag 4),
 * plus any unknown fields kept as raw bytes. Instances come from Builder, whose build() rejects a
 * missing code or nextRefreshTime, and the shared ADAPTER converts them to and from the wire form.
 * Decoding fills a fresh Builder tag by tag and finishes with build(), so decoded input passes the
 * same required-field check. newBuilder copies an instance back into a Builder, and redact uses
 * that path to strip unknown fields and redact the nested message.
 */
package com.heytap.msp.mobct.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class ContentResponse extends Message<ContentResponse, ContentResponse.Builder> {
    /**
     * Assigned in the static block below rather than inline; the constructors pass it to the
     * superclass, so it must be set before any instance is created.
     */
    public static final ProtoAdapter<ContentResponse> ADAPTER;
    public static final Integer DEFAULT_CODE = 0;
    public static final String DEFAULT_MSG = "";
    public static final Long DEFAULT_NEXTREFRESHTIME = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Declaration order has no effect on the wire form; encode writes the fields in tag order 1,
     * 2, 3, 4.
     */
    @WireField(adapter = "com.heytap.msp.mobct.proto.ContentResponseInfo#ADAPTER", tag = 3)
    public final ContentResponseInfo contentResponseInfo;
    @WireField(adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED, tag = 1)
    public final Integer code;
    @WireField(adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING", tag = 2)
    public final String msg;
    @WireField(adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT64", label = WireField.Label.REQUIRED, tag = 4)
    public final Long nextRefreshTime;

    public static final class Builder extends Message.Builder<ContentResponse, Builder> {
        public Integer code;
        public ContentResponseInfo contentResponseInfo;
        public String msg;
        public Long nextRefreshTime;

        public Builder code(Integer num) {
            this.code = num;
            return this;
        }

        public Builder contentResponseInfo(ContentResponseInfo contentResponseInfo) {
            this.contentResponseInfo = contentResponseInfo;
            return this;
        }

        public Builder msg(String str) {
            this.msg = str;
            return this;
        }

        public Builder nextRefreshTime(Long l) {
            this.nextRefreshTime = l;
            return this;
        }

        public ContentResponse build() {
            Integer num = this.code;
            // Both required fields are checked together, so the exception reports whichever of the
            // two is null; for example, code 0 with no nextRefreshTime fails naming only
            // nextRefreshTime.
            if (num == null || this.nextRefreshTime == null) {
                throw Internal.missingRequiredFields(num, "code", this.nextRefreshTime, "nextRefreshTime");
            }
            // Attaches the unknown fields gathered through addUnknownField, which is how decode
            // keeps tags it does not recognise.
            return new ContentResponse(this.code, this.msg, this.contentResponseInfo, this.nextRefreshTime, super.buildUnknownFields());
        }
    }

    public static final class ContentResponseAdapter extends ProtoAdapter<ContentResponse> {
        public ContentResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ContentResponse.class);
        }

        /**
         * Must give exactly the byte count that encode writes: the two required fields are always
         * counted, the optional ones add 0 when null, and the raw unknown-field bytes are added
         * last because encode appends them too.
         */
        public int encodedSize(ContentResponse contentResponse) {
            int encodedSizeWithTag = ProtoAdapter.INT32.encodedSizeWithTag(1, contentResponse.code);
            int i = 0;
            int encodedSizeWithTag2 = encodedSizeWithTag + (contentResponse.msg != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, contentResponse.msg) : 0);
            if (contentResponse.contentResponseInfo != null) {
                i = ContentResponseInfo.ADAPTER.encodedSizeWithTag(3, contentResponse.contentResponseInfo);
            }
            return encodedSizeWithTag2 + i + ProtoAdapter.INT64.encodedSizeWithTag(4, contentResponse.nextRefreshTime) + contentResponse.unknownFields().size();
        }

        public void encode(ProtoWriter protoWriter, ContentResponse contentResponse) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(protoWriter, 1, contentResponse.code);
            if (contentResponse.msg != null) {
                ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, contentResponse.msg);
            }
            if (contentResponse.contentResponseInfo != null) {
                ContentResponseInfo.ADAPTER.encodeWithTag(protoWriter, 3, contentResponse.contentResponseInfo);
            }
            ProtoAdapter.INT64.encodeWithTag(protoWriter, 4, contentResponse.nextRefreshTime);
            // Unknown fields go out verbatim after the known ones, so a message decoded and
            // re-encoded keeps tags this class does not know.
            protoWriter.writeBytes(contentResponse.unknownFields());
        }

        public ContentResponse decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // The token returned here is passed back to endMessage so the reader returns to the
            // enclosing message's bounds after the last field.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // A tag of -1 means this message's bytes are used up. build() then runs, so input
                // lacking tag 1 or tag 4 fails there.
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.code(ProtoAdapter.INT32.decode(protoReader));
                } else if (nextTag == 2) {
                    builder.msg(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag == 3) {
                    builder.contentResponseInfo(ContentResponseInfo.ADAPTER.decode(protoReader));
                } else if (nextTag != 4) {
                    // Any other tag is read with the adapter for its own wire encoding and stored
                    // as an unknown field instead of being dropped.
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    builder.nextRefreshTime(ProtoAdapter.INT64.decode(protoReader));
                }
            }
        }

        /**
         * Only the nested message is passed to its adapter's redact; code, msg and nextRefreshTime
         * are copied unchanged, and all unknown fields are discarded.
         */
        public ContentResponse redact(ContentResponse contentResponse) {
            Builder newBuilder = contentResponse.newBuilder();
            if (newBuilder.contentResponseInfo != null) {
                newBuilder.contentResponseInfo = ContentResponseInfo.ADAPTER.redact(newBuilder.contentResponseInfo);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    static {
        // Runs during class initialisation, so ADAPTER is ready before any constructor call or
        // decode.
        ProtoAdapter<ContentResponse> contentResponseAdapter = new ContentResponseAdapter();
        ADAPTER = contentResponseAdapter;
    }

    /**
     * Shortcut for an instance with no unknown fields.
     */
    public ContentResponse(Integer num, String str, ContentResponseInfo contentResponseInfo, Long l) {
        this(num, str, contentResponseInfo, l, ByteString.EMPTY);
    }

    /**
     * Stores the values as given; Builder.build() is the path that enforces the required fields.
     */
    public ContentResponse(Integer num, String str, ContentResponseInfo contentResponseInfo, Long l, ByteString byteString) {
        super(ADAPTER, byteString);
        this.code = num;
        this.msg = str;
        this.contentResponseInfo = contentResponseInfo;
        this.nextRefreshTime = l;
    }

    /**
     * Carries over every field and the unknown fields, so build() on the result reproduces an
     * equal message.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = this.code;
        builder.msg = this.msg;
        builder.contentResponseInfo = this.contentResponseInfo;
        builder.nextRefreshTime = this.nextRefreshTime;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ContentResponse)) {
            return false;
        }
        ContentResponse contentResponse = (ContentResponse) obj;
        // code and nextRefreshTime are compared with equals directly, relying on build() having
        // made them non-null; the optional fields go through Internal.equals, which accepts nulls.
        // Unknown fields must match as well.
        if (unknownFields().equals(contentResponse.unknownFields()) && this.code.equals(contentResponse.code) && Internal.equals(this.msg, contentResponse.msg) && Internal.equals(this.contentResponseInfo, contentResponse.contentResponseInfo) && this.nextRefreshTime.equals(contentResponse.nextRefreshTime)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // The inherited hashCode field caches the result; 0 means not yet computed, so a hash that
        // really is 0 is recomputed on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode = unknownFields().hashCode();
        int hashCode2 = this.code.hashCode();
        int i2 = 0;
        // Folds each part with multiplier 37: ((((unknown*37 + code)*37 + msg)*37 + info)*37 +
        // nextRefreshTime), with a null optional field counting as 0.
        int i3 = ((hashCode * 37) + hashCode2) * 37;
        String str = this.msg;
        int hashCode3 = (i3 + (str != null ? str.hashCode() : 0)) * 37;
        ContentResponseInfo contentResponseInfo2 = this.contentResponseInfo;
        if (contentResponseInfo2 != null) {
            i2 = contentResponseInfo2.hashCode();
        }
        int hashCode4 = ((hashCode3 + i2) * 37) + this.nextRefreshTime.hashCode();
        this.hashCode = hashCode4;
        return hashCode4;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(", code=");
        sb.append(this.code);
        if (this.msg != null) {
            sb.append(", msg=");
            sb.append(this.msg);
        }
        if (this.contentResponseInfo != null) {
            sb.append(", contentResponseInfo=");
            sb.append(this.contentResponseInfo);
        }
        sb.append(", nextRefreshTime=");
        sb.append(this.nextRefreshTime);
        // Every part is written with a leading ", ", and the first two characters are then swapped
        // for the prefix; code 0 and nextRefreshTime 5 give "ContentResponse{code=0,
        // nextRefreshTime=5}".
        StringBuilder replace = sb.replace(0, 2, "ContentResponse{");
        replace.append('}');
        return replace.toString();
    }
}
