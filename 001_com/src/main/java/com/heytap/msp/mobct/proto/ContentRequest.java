/*
 * Wire protobuf message sent when requesting content, carrying a required appId at tag 1 and a
 * required contentSdkVersion at tag 2, both strings. ADAPTER decodes tags into a Builder, keeps
 * unrecognised tags as unknown fields and then builds, so input missing either string fails to
 * decode. Encoding writes both tags, then the unknown bytes. equals and hashCode compare unknown
 * fields as well as the two strings.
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

public final class ContentRequest extends Message<ContentRequest, ContentRequest.Builder> {
    public static final ProtoAdapter<ContentRequest> ADAPTER = new ContentRequestAdapter();
    /**
     * These defaults are not used by the Builder, so an unset field still fails build rather than
     * falling back to an empty string.
     */
    public static final String DEFAULT_APPID = "";
    public static final String DEFAULT_CONTENTSDKVERSION = "";
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 1)
    public final String appId;
    @WireField(adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED, tag = 2)
    public final String contentSdkVersion;

    public static final class Builder extends com.squareup.wire.Message.Builder<ContentRequest, Builder> {
        public String appId;
        public String contentSdkVersion;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder contentSdkVersion(String contentSdkVersion) {
            this.contentSdkVersion = contentSdkVersion;
            return this;
        }

        public ContentRequest build() {
            // A null in either field throws with the names of the missing fields, e.g. setting
            // only appId reports contentSdkVersion as missing.
            if (this.appId == null || this.contentSdkVersion == null) {
                throw Internal.missingRequiredFields(this.appId, "appId", this.contentSdkVersion, "contentSdkVersion");
            }
            return new ContentRequest(this.appId, this.contentSdkVersion, super.buildUnknownFields());
        }
    }

    public static final class ContentRequestAdapter extends ProtoAdapter<ContentRequest> {
        public ContentRequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ContentRequest.class);
        }

        public ContentRequest decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // -1 marks the end of the bytes that beginMessage bounded for this message.
                if (nextTag == -1) {
                    break;
                } else if (nextTag == 1) {
                    builder.appId(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag != 2) {
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    builder.contentSdkVersion(ProtoAdapter.STRING.decode(protoReader));
                }
            }
            // endMessage pairs with the earlier beginMessage to close this message's scope in the
            // reader, and only then does build check the required fields.
            protoReader.endMessage(beginMessage);
            return builder.build();
        }

        public void encode(ProtoWriter protoWriter, ContentRequest contentRequest) throws IOException {
            // Both fields share the STRING adapter, held once in a local; tags 1 and 2 here must
            // match the tags that decode dispatches on.
            ProtoAdapter<String> protoAdapter = ProtoAdapter.STRING;
            protoAdapter.encodeWithTag(protoWriter, 1, contentRequest.appId);
            protoAdapter.encodeWithTag(protoWriter, 2, contentRequest.contentSdkVersion);
            protoWriter.writeBytes(contentRequest.unknownFields());
        }

        public int encodedSize(ContentRequest contentRequest) {
            ProtoAdapter<String> protoAdapter = ProtoAdapter.STRING;
            // The size is the two tagged strings plus the unknown bytes, matching what encode
            // writes byte for byte.
            return protoAdapter.encodedSizeWithTag(1, contentRequest.appId) + protoAdapter.encodedSizeWithTag(2, contentRequest.contentSdkVersion) + contentRequest.unknownFields().size();
        }

        public ContentRequest redact(ContentRequest contentRequest) {
            // Only unknown fields are cleared; appId and contentSdkVersion stay as they are.
            Builder newBuilder = contentRequest.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public ContentRequest(String appId, String contentSdkVersion) {
        this(appId, contentSdkVersion, ByteString.EMPTY);
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ContentRequest)) {
            return false;
        }
        ContentRequest contentRequest = (ContentRequest) obj;
        // Two requests are equal only if their unknown field bytes also match, so the same two
        // strings decoded from input with different extra fields compare unequal.
        if (!(unknownFields().equals(contentRequest.unknownFields()) && this.appId.equals(contentRequest.appId) && this.contentSdkVersion.equals(contentRequest.contentSdkVersion))) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // With appId "a", version "v" and no unknown fields, the result is (hash(empty)*37 +
        // hash("a"))*37 + hash("v"). It is cached, and 0 counts as not yet cached.
        int result = (((unknownFields().hashCode() * 37) + this.appId.hashCode()) * 37) + this.contentSdkVersion.hashCode();
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(", appId=");
        sb.append(this.appId);
        sb.append(", contentSdkVersion=");
        sb.append(this.contentSdkVersion);
        // Swaps the leading ", " for "ContentRequest{", e.g. giving ContentRequest{appId=a,
        // contentSdkVersion=v}.
        sb.replace(0, 2, "ContentRequest{");
        sb.append('}');
        return sb.toString();
    }

    public ContentRequest(String appId, String contentSdkVersion, ByteString byteString) {
        super(ADAPTER, byteString);
        this.appId = appId;
        this.contentSdkVersion = contentSdkVersion;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.appId = this.appId;
        builder.contentSdkVersion = this.contentSdkVersion;
        // Carries the unknown fields over, so a message rebuilt from this builder still encodes
        // them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }
}
