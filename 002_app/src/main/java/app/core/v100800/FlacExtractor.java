/*
 * Reads FLAC metadata and frame headers. readHeader builds the audio format from the first packet
 * and stores a seek table from a later block of type 3. At the first frame it stops and hands the
 * seeker on with that frame's offset. readFrameSize gives each frame's sample count. onReset(true)
 * drops both, so the next packet is read as stream info again.
 */
package app.core.v100800;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FlacExtractor extends StreamFormat {
    public BitstreamHeader streamInfo;
    public FlacSeeker seekTable;

    @Override
    public final long readFrameSize(MediaFormat2 eh) {
        byte[] bArr = eh.data;
        // Frames begin with byte 0xFF; anything else gives -1, an unknown size.
        if (bArr[0] != -1) {
            return -1;
        }
        // The top four bits of the third byte pick the size: codes 2 to 5 double 576 per step, so
        // 3 gives 1152.
        int i = (bArr[2] & 255) >> 4;
        switch (i) {
            case 2:
            case 3:
            case 4:
            case 5:
                return 576 << (i - 2);
            case 6:
            case 7: {
                eh.skipBytes(4);
                // Decode a UTF-8 style coded number to advance past it.
                long value = eh.data[eh.position];
                // The first zero bit from the top sets the length: 0xxxxxxx is one byte and
                // 110xxxxx is two, while 10xxxxxx or all ones leave 0 and throw.
                int length = 0;
                for (int bit = 7; bit >= 0; bit--) {
                    int mask = 1 << bit;
                    if ((mask & value) == 0L) {
                        if (bit < 6) {
                            value &= (long) (mask - 1);
                            length = 7 - bit;
                        } else if (bit == 7) {
                            length = 1;
                        }
                        break;
                    }
                }
                if (length == 0) {
                    throw new NumberFormatException(TextJoiner.join("Invalid UTF-8 sequence first byte: ", value));
                }
                for (int j = 1; j < length; j++) {
                    byte next = eh.data[eh.position + j];
                    if ((next & 0xc0) != 128) {
                        throw new NumberFormatException(TextJoiner.join("Invalid UTF-8 sequence continuation byte: ", value));
                    }
                    value = value << 6 | next & 0x3f;
                }
                eh.position += length;
                // The stored value is one less than the count, so code 7 reading 4095 returns
                // 4096.
                int s = i == 6 ? eh.readUnsignedByte() : eh.readUnsignedShort();
                eh.setPosition(0);
                return s + 1;
            }
            default:
                // Codes 8 and up double 256 per step, so 9 gives 512; code 1 gives 192 and 0 gives
                // -1.
                if (i >= 8) {
                    return 256 << (i - 8);
                }
                return i == 1 ? 192 : -1;
        }
    }

    @Override
    public final boolean readHeader(MediaFormat2 eh, long j, SetupData setupData) {
        byte[] bArr = eh.data;
        if (this.streamInfo == null) {
            this.streamInfo = new BitstreamHeader(bArr);
            // Bytes from index 9 on become the initialization data, with byte 4 of the copy set to
            // Byte.MIN_VALUE.
            byte[] initData = Arrays.copyOfRange(bArr, 9, eh.limit);
            initData[4] = Byte.MIN_VALUE;
            List<byte[]> singletonList = Collections.singletonList(initData);
            BitstreamHeader header = this.streamInfo;
            int i = header.bitsPerSample;
            int i2 = header.sampleRate;
            setupData.format = Format2.createAudioSampleFormat(null, "audio/flac", null, -1, i * i2, header.channels, i2, -1, singletonList, null, 0, null);
        } else {
            int i3 = bArr[0] & 127;
            if (i3 == 3) {
                FlacSeeker seeker = new FlacSeeker(this);
                this.seekTable = seeker;
                eh.skipBytes(1);
                int p = eh.readUnsignedInt24();
                // Each seek point is 18 bytes, two longs and 2 skipped bytes, so a length of 54
                // gives 3 points.
                int i4 = p / 18;
                seeker.sampleNumbers = new long[i4];
                seeker.offsets = new long[i4];
                for (int i5 = 0; i5 != i4; i5++) {
                    seeker.sampleNumbers[i5] = eh.readLong();
                    seeker.offsets[i5] = eh.readLong();
                    eh.skipBytes(2);
                }
            } else if (bArr[0] == -1) {
                FlacSeeker seeker2 = this.seekTable;
                if (seeker2 != null) {
                    seeker2.firstFrameOffset = j;
                    setupData.seeker = seeker2;
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public final void onReset(boolean z) {
        super.onReset(z);
        if (z) {
            this.streamInfo = null;
            this.seekTable = null;
        }
    }
}
