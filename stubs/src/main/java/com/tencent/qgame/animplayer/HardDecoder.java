// Stand-in for com.tencent.qgame.animplayer.HardDecoder of Tencent's VAP animation player (no registry serves
// it): the members HardDecodeTask calls; a renderer, so decoding does nothing here and release frees the codec.
package com.tencent.qgame.animplayer;

import android.media.MediaCodec;
import android.media.MediaExtractor;

public class HardDecoder {
    public static void startDecode(MediaCodec codec, MediaExtractor extractor, HardDecoder decoder) {
    }

    public void onFailed(int errorType, String errorMsg) {
    }

    public void release(MediaCodec codec, MediaExtractor extractor) {
        if (codec != null) {
            codec.release();
        }
        if (extractor != null) {
            extractor.release();
        }
    }
}
