package app.core.v100800;

/** The handler step of VideoConverter's pipeline that runs one track's (or the muxer's) work. */
public final class StageHandler {
}
