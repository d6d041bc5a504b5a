/*
 * Builds an audio processor chain from the caller's filters followed by a silence skipper and a
 * speed processor, and pushes new playback parameters into those last two.
 */
package app.core.v100800;

import java.util.Arrays;

public final class AudioPipeline {

    public final SilenceSkipProcessor silenceSkipper;
    public final SpeedProcessor speedProcessor;
    public final AudioFilter[] filters;

    public AudioPipeline(AudioFilter... audioProcessors) {
        // copyOf pads the array with two null slots at the end, which the next lines fill; e.g. 3
        // filters put the skipper at index 3 and the speed processor at 4.
        filters = Arrays.copyOf(audioProcessors, audioProcessors.length + 2);
        silenceSkipper = new SilenceSkipProcessor();
        speedProcessor = new SpeedProcessor();
        filters[audioProcessors.length] = silenceSkipper;
        filters[audioProcessors.length + 1] = speedProcessor;
    }

    public final PlaybackParameters applyParameters(PlaybackParameters currentSp) {
        silenceSkipper.enabled = currentSp.skipSilence;
        silenceSkipper.flush();
        Object params = PlaybackParameters.DEFAULT;

        int sdkInt = DeviceUtil.SDK_INT;
        // Clamps speed into [0.1, 8.0]; e.g. 12.0 becomes 8.0. The engine is dropped only when the
        // clamped value actually differs.
        float speed = Math.max(0.1f, Math.min(currentSp.speed, 8.0f));
        if (speedProcessor.speed != speed) {
            speedProcessor.speed = speed;
            speedProcessor.engine = null;
        }
        speedProcessor.flush();
        // Pitch uses the same clamp; e.g. 0.05 becomes 0.1.
        float pitch = Math.max(0.1f, Math.min(currentSp.pitch, 8.0f));
        if (speedProcessor.pitch != pitch) {
            speedProcessor.pitch = pitch;
            speedProcessor.engine = null;
        }
        speedProcessor.flush();

        // Returns the clamped values, so the caller sees what was applied rather than what it
        // asked for.
        return new PlaybackParameters(speed, pitch, currentSp.skipSilence);
    }
}
