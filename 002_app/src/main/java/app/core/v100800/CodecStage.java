package app.core.v100800;

import android.media.MediaCodec;

/** One codec step of VideoConverter's pipeline (decode or encode of one track). */
public final class CodecStage {
    public MediaCodec codec;
}
