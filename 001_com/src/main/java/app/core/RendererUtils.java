/*
 * A static helper whose applyVolume takes a renderer, a volume and a balance, and has an empty
 * body.
 */
package app.core;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Renderer;

public final class RendererUtils {

    public static void applyVolume(Renderer renderer, float volume, float balance) throws ExoPlaybackException {}

}
