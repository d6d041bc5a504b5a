/*
 * Picks a payload reader for each transport stream type and builds the closed-caption format list
 * handed to the H.264 and H.265 readers. The flags word turns readers off and controls caption
 * handling. Bit 2 drops the ADTS and LATM readers, bit 4 drops H.264 and bit 16 drops splice info;
 * bits 1 and 8 are passed to the H.264 reader. Bit 32 makes the given caption list be used without
 * parsing. Unknown types, and types whose reader is turned off, yield null.
 */
package app.core.v100800;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CaptionTrackParser {
    public final List closedCaptionFormats;
    public final int flags;

    /**
     * By the readers built below: type 2 gives MPEG-2 video, 3 and 4 MPEG audio, 21 ID3, 27 H.264,
     * 36 H.265 and 89 DVB subtitles. Types 129 and 135 give AC-3, and 130 and 138 give DTS.
     */
    public final ChunkSource createPayloadReader(int streamType, RendererOutput rendererOutput) {
        if (streamType != 2) {
            Object language = rendererOutput.language;
            if (streamType != 3 && streamType != 4) {
                if (streamType == 15) {
                    if (!isFlagSet(2)) {
                        return new PesPayloadReader(new AdtsReader(false, (String) language));
                    }
                    return null;
                } else if (streamType == 17) {
                    if (!isFlagSet(2)) {
                        return new PesPayloadReader(new LatmReader((String) language));
                    }
                    return null;
                } else if (streamType != 21) {
                    if (streamType != 27) {
                        if (streamType != 36) {
                            if (streamType != 89) {
                                if (streamType != 138) {
                                    if (streamType == 129) {
                                        return new PesPayloadReader(new Ac3Reader((String) language));
                                    }
                                    if (streamType == 130) {
                                        return new PesPayloadReader(new DtsReader((String) language));
                                    }
                                    if (streamType != 134) {
                                        if (streamType != 135) {
                                            return null;
                                        }
                                        return new PesPayloadReader(new Ac3Reader((String) language));
                                    } else if (!isFlagSet(16)) {
                                        return new SectionPayloadReader(new SpliceInfoReader());
                                    } else {
                                        return null;
                                    }
                                }
                                return new PesPayloadReader(new DtsReader((String) language));
                            }
                            // The DVB subtitle reader takes the entries list instead of the
                            // language.
                            return new PesPayloadReader(new DvbSubtitleReader((List) rendererOutput.entries));
                        }
                        return new PesPayloadReader(new H265Reader(parseClosedCaptions(rendererOutput)));
                    } else if (!isFlagSet(4)) {
                        return new PesPayloadReader(new H264Reader(parseClosedCaptions(rendererOutput), isFlagSet(1), isFlagSet(8)));
                    } else {
                        return null;
                    }
                } else {
                    return new PesPayloadReader(new Id3Reader());
                }
            }
            return new PesPayloadReader(new MpegAudioReader((String) language));
        }
        return new PesPayloadReader(new Mpeg2VideoReader());
    }

    /**
     * Without flag 32, scans the descriptor bytes. Each descriptor is a tag byte, a length byte
     * and a body; a tag 134 body replaces the list with one format per listed service.
     */
    public final ResultSender parseClosedCaptions(RendererOutput rendererOutput) {
        String mimeType;
        boolean isFlagSet = isFlagSet(32);
        List list = this.closedCaptionFormats;
        if (isFlagSet) {
            return new ResultSender(list);
        }
        AmfReader amfReader = new AmfReader((byte[]) rendererOutput.descriptorBytes);
        while (amfReader.bytesLeft() > 0) {
            int descriptorTag = amfReader.readUnsignedByte();
            // The end is computed after the length byte is read, so setPosition below skips any
            // unread body bytes and lands on the next descriptor.
            int descriptorEnd = amfReader.readUnsignedByte() + amfReader.position;
            if (descriptorTag == 134) {
                ArrayList arrayList = new ArrayList();
                // Only the low five bits give the service count, so at most 31 services are read.
                int serviceCount = amfReader.readUnsignedByte() & 31;
                for (int i = 0; i < serviceCount; i++) {
                    String languageCode = amfReader.readString(3);
                    int channel = amfReader.readUnsignedByte();
                    // A set high bit selects CEA-708 with the low six bits as channel, e.g. byte
                    // 0x85 gives channel 5; otherwise CEA-608 on channel 1 is used.
                    if ((channel & 128) != 0) {
                        mimeType = "application/cea-708";
                        channel &= 63;
                    } else {
                        mimeType = "application/cea-608";
                        channel = 1;
                    }
                    Parcelable.Creator<Format2> creator = Format2.CREATOR;
                    arrayList.add(Format2.createSubtitleFormat(null, mimeType, 0, languageCode, channel, null, Long.MAX_VALUE, Collections.emptyList()));
                    // Skips the last two bytes of each six-byte service entry.
                    amfReader.skipBytes(2);
                }
                // If no tag 134 descriptor appears, the list set by the constructor is returned.
                list = arrayList;
            }
            amfReader.setPosition(descriptorEnd);
        }
        return new ResultSender(list);
    }

    /**
     * True when any bit of the given mask is set in flags.
     */
    public final boolean isFlagSet(int flag) {
        return (flag & this.flags) != 0;
    }

    public CaptionTrackParser() {
        this(0);
    }

    public CaptionTrackParser(int flags) {
        // The flags argument is passed on with an empty list of caption formats.
        this(Collections.emptyList(), flags);
    }

    public CaptionTrackParser(List list, int flags) {
        this.flags = flags;
        // With flag 32 the given list is kept, even if empty. Otherwise an empty list is replaced
        // by one default CEA-608 text format.
        if (!isFlagSet(32) && list.isEmpty()) {
            this.closedCaptionFormats = Collections.singletonList(Format2.createTextSampleFormat(0, null, null, "application/cea-608", null));
        } else {
            this.closedCaptionFormats = list;
        }
    }
}
