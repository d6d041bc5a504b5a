/*
 * Holds a protobuf message with an optional int32 event under tag 1 and a string-to-string map
 * under tag 2, and converts it to and from wire bytes. A message is built from a Builder whose map
 * starts empty. Decoding merges every tag-2 record into that map before build hands it to the
 * constructor. The adapter uses a shared map adapter to size and write the entries, then appends
 * any unknown bytes.
 */
package com.ixtavio.mobad.biz.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.Map;

import okio.ByteString;

public final class Track extends Message<Track, Track.Builder> {
    public static final ProtoAdapter<Track> ADAPTER = new ProtoAdapter_Track();

    private static final long serialVersionUID = 0L;

    /**
     * Not applied by the shown code; an absent event stays null.
     */
    public static final Integer DEFAULT_EVENT = 0;

    @WireField(
            tag = 1,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#INT32"
    )
    public final Integer event;

    @WireField(
            tag = 2,
            adapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING",
            keyAdapter = "com.heytap.nearx.protobuff.wire.ProtoAdapter#STRING"
    )
    public final Map<String, String> trackSdkTransparent;

    public Track(Integer event, Map<String, String> trackSdkTransparent) {
        this(event, trackSdkTransparent, ByteString.EMPTY);
    }

    public Track(Integer event, Map<String, String> trackSdkTransparent, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.event = event;
        // The map goes through Internal.immutableCopyOf, which hashCode, equals and toString then
        // call methods on without a null check.
        this.trackSdkTransparent = Internal.immutableCopyOf("trackSdkTransparent", trackSdkTransparent);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.event = event;
        // The builder receives its map through Internal.copyOf, separate from the message's
        // immutableCopyOf map, so edits are made on the builder's map.
        builder.trackSdkTransparent = Internal.copyOf("trackSdkTransparent", trackSdkTransparent);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Track)) return false;
        Track o = (Track) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(event, o.event)
                && trackSdkTransparent.equals(o.trackSdkTransparent);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (event != null ? event.hashCode() : 0);
            result = result * 37 + trackSdkTransparent.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (event != null) builder.append(", event=").append(event);
        // An empty map is left out, so event 3 with no entries prints Track{event=3}.
        if (!trackSdkTransparent.isEmpty()) builder.append(", trackSdkTransparent=").append(trackSdkTransparent);
        return builder.replace(0, 2, "Track{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Track, Builder> {
        public Integer event;

        public Map<String, String> trackSdkTransparent;

        public Builder() {
            // Starting with an empty map lets decode call putAll right away and lets build run
            // without any entries.
            trackSdkTransparent = Internal.newMutableMap();
        }

        public Builder event(Integer event) {
            this.event = event;
            return this;
        }

        public Builder trackSdkTransparent(Map<String, String> trackSdkTransparent) {
            // Internal.checkElementsNotNull is called on the argument before the builder's map
            // reference is replaced with it.
            Internal.checkElementsNotNull(trackSdkTransparent);
            this.trackSdkTransparent = trackSdkTransparent;
            return this;
        }

        @Override
        public Track build() {
            return new Track(event, trackSdkTransparent, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_Track extends ProtoAdapter<Track> {
        /**
         * One map adapter is created per Track adapter and reused for every message, both to size
         * and to write the entries under tag 2.
         */
        private final ProtoAdapter<Map<String, String>> trackSdkTransparent = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING,
                ProtoAdapter.STRING);

        public ProtoAdapter_Track() {
            super(FieldEncoding.LENGTH_DELIMITED, Track.class);
        }

        @Override
        public int encodedSize(Track value) {
            int size = 0;
            // An int32 is a varint, so event 5 costs 1 tag + 1 byte = 2, while a negative event
            // such as -1 is sign-extended to 10 bytes, totalling 11.
            size += value.event != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.event) : 0;
            size += trackSdkTransparent.encodedSizeWithTag(2, value.trackSdkTransparent);
            size += value.unknownFields().size();
            return size;
        }

        @Override
        public void encode(ProtoWriter writer, Track value) throws IOException {
            if (value.event != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.event);
            trackSdkTransparent.encodeWithTag(writer, 2, value.trackSdkTransparent);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Track decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.event(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 record holds one map entry, so entries build up across
                        // records, and a duplicate key keeps the value from the later record.
                        builder.trackSdkTransparent.putAll(trackSdkTransparent.decode(reader));
                        break;
                    default: {
                        // Other tags are decoded by the generic adapter for their wire type and
                        // kept as unknown fields, so encode writes them back.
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
        public Track redact(Track value) {
            // Only unknown fields are removed; event and every map entry stay.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
