// Stand-in for the audio player of Tencent's VAP animation player (no registry serves it): called members only.
package app.core.v100800;

public class PlayerTask {
    /** Set to ask the audio player to stop. */
    public boolean stopRequested;
}
