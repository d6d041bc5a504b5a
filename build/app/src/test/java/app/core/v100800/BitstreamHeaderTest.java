package app.core.v100800;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitstreamHeaderTest {
    @Test
    public void readsTheFieldsAfterTheSkippedBits() {
        // 20-bit rate 44100, channels-1 = 1, profile-1 = 15, 36-bit duration 0x9_0000_0005,
        // starting after 136 + 80 skipped bits (byte 27).
        long packed = (44100L << 44) | (1L << 41) | (15L << 36) | 0x900000005L;
        byte[] data = new byte[35];
        for (int i = 0; i < 8; i++) {
            data[27 + i] = (byte) (packed >>> (56 - 8 * i));
        }
        BitstreamHeader header = new BitstreamHeader(data);
        assertEquals(44100, header.sampleRate);
        assertEquals(2, header.channelCount);
        assertEquals(16, header.profile);
        assertEquals(0x900000005L, header.durationSamples);
    }
}
