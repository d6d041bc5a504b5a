package app.core.v100800;

/**
 * The controller's link back to the feature (an org.brivirel.features.audio.Audio) whose
 * callbacks its events run.
 */
public final class MediaAudioStreamType {
    public final Object target;

    public MediaAudioStreamType(Object target) {
        this.target = target;
    }
}
