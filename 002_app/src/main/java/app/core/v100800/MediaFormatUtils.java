package app.core.v100800;

import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.List;

public final class MediaFormatUtils {
    /**
     * Sets an integer format parameter to {@code value} if the value is not -1. If {@code value}
     * is -1 then the parameter is not set.
     *
     * @param format The {@link MediaFormat} to modify.
     * @param key    The parameter key.
     * @param value  The parameter value, or -1 if the parameter should not be set.
     */
    public static void setOptionalInteger(MediaFormat format, String key, int value) {
        if (value != -1) {
            format.setInteger(key, value);
        }
    }

    /** Sets the codec specific data {@code initializationData} on {@code format}. */
    public static void setCodecSpecificData(MediaFormat format, List initializationData) {
        for (int i = 0; i < initializationData.size(); i++) {
            format.setByteBuffer("csd-" + i, ByteBuffer.wrap((byte[]) initializationData.get(i)));
        }
    }

    private MediaFormatUtils() {}

}
