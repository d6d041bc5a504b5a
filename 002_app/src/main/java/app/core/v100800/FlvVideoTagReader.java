/*
 * Parses FLV video tags that carry H.264 (codec id 7) and writes samples to a TrackSink.
 * parseFrameHeader must run first on each tag, because it records the frame type that the sample
 * flags depend on. parseVideoFrame then either reads the AVC decoder configuration once to publish
 * the track format, or rewrites length-prefixed NAL units with the 4-byte start code and commits
 * them as one sample. Frames that arrive before the configuration are dropped.
 */
package app.core.v100800;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.flv.TagPayloadReader$UnsupportedFormatException;

public final class FlvVideoTagReader extends TagParserBase {
   public int frameType;
   public final MediaFormat2 nalBuffer = new MediaFormat2(NalConstants.START_CODE);
   public final MediaFormat2 lengthBuffer = new MediaFormat2(4);
   public int nalLengthSize;
   public boolean hasSequenceHeader;

   public FlvVideoTagReader(TrackSink sink) {
      super(3, sink);
   }

   /**
    * The first byte holds the frame type in its high nibble and the codec id in its low nibble, so
    * 0x17 gives type 1, codec 7. The method returns false for type 5, and any codec other than 7
    * throws.
    */
   public final boolean parseFrameHeader(MediaFormat2 payload) throws TagPayloadReader$UnsupportedFormatException {
      int header = payload.readUnsignedByte();
      int type = header >> 4 & 15;
      int codec = header & 15;
      if (codec == 7) {
         this.frameType = type;
         return type != 5;
      } else {
         throw new TagPayloadReader$UnsupportedFormatException(CallbackResponses.formatMessage("Video format not supported: ", codec));
      }
   }

   public final void parseVideoFrame(long timeUs, MediaFormat2 payload) throws ParserException {
      int packetType = payload.readUnsignedByte();
      byte[] bytes = payload.data;
      int position = payload.position;
      // 24-bit signed composition time offset
      int high = (bytes[position] & 255) << 24 >> 8;
      // The first byte is sign-extended by the <<24>>8 shift, so bytes FF FF FE give -2
      // milliseconds. The offset is multiplied by 1000 and added to timeUs.
      int middle = (bytes[position + 1] & 255) << 8 | high;
      // The three offset bytes were read straight from the array, so the position is advanced by
      // hand.
      payload.position = position + 3;
      long sampleTimeUs = (bytes[position + 2] & 255 | middle) * 1000L + timeUs;
      // Packet type 0 is used only the first time. Any later configuration, or other packet types,
      // matches neither branch and is ignored.
      if (packetType == 0 && !this.hasSequenceHeader) {
         byte[] config = new byte[payload.bytesLeft()];
         MediaFormat2 configData = new MediaFormat2(config);
         payload.readBytes(config, 0, payload.bytesLeft());
         AvcConfig avcConfig = AvcConfig.parse(configData);
         this.nalLengthSize = avcConfig.nalUnitLengthFieldLength;
         // The track format is set once, from the width, height, initialization data and pixel
         // ratio of the parsed configuration.
         Format2 format = Format2.createVideoSampleFormat(null, "video/avc", null, -1, -1, avcConfig.width, avcConfig.height, -1.0F, avcConfig.initializationData, -1, avcConfig.pixelWidthHeightRatio, null, -1, null, null);
         ((TrackSink)this.data).setFormat(format);
         this.hasSequenceHeader = true;
      } else if (packetType == 1 && this.hasSequenceHeader) {
         // Only frame type 1 is committed with flag 1. Each sample's size counts 4 bytes per start
         // code plus every NAL length, so NALs of 300 and 20 bytes give 328.
         MediaFormat2 lengths = this.lengthBuffer;
         byte[] lengthData = lengths.data;
         // Zeroing the top bytes lets a shorter length field read as a 4-byte big-endian int. With
         // nalLengthSize 2 the offset is 2, and 00 00 01 2C reads as 300.
         lengthData[0] = 0;
         lengthData[1] = 0;
         lengthData[2] = 0;
         int offset = 4 - this.nalLengthSize;
         int sampleSize = 0;

         while(payload.bytesLeft() > 0) {
            payload.readBytes(lengths.data, offset, this.nalLengthSize);
            lengths.setPosition(0);
            int nalLength = lengths.readBigEndianInt();
            MediaFormat2 startCode = this.nalBuffer;
            startCode.setPosition(0);
            ((TrackSink)this.data).writeData(4, startCode);
            sampleSize += 4;
            ((TrackSink)this.data).writeData(nalLength, payload);
            sampleSize += nalLength;
         }

         ((TrackSink)this.data).commitSample(sampleTimeUs, this.frameType == 1 ? 1 : 0, sampleSize, 0, null);
      }
   }
}
