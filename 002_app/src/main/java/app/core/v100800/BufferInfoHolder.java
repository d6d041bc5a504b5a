/*
 * Mutable holder pairing a MediaCodec buffer index with its BufferInfo.
 */
package app.core.v100800;

import android.media.MediaCodec;

public final class BufferInfoHolder {
    public int index;
    public MediaCodec.BufferInfo info;
}
