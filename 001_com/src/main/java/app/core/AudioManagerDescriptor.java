package app.core;

import org.brivirel.bridge.InstanceManager;

/**
 * The background audio manager object a page gets from getBackgroundAudioManager; the player
 * itself stays with the system.backgroundaudio feature.
 */
public final class AudioManagerDescriptor implements InstanceManager.IInstance {

    public static AudioManagerDescriptor create() {
        return new AudioManagerDescriptor();
    }

    @Override
    public void release() {
    }

    @Override
    public String getFeatureName() {
        return "system.backgroundaudio";
    }
}
