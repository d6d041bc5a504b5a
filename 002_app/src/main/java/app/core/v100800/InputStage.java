package app.core.v100800;

/** The step of VideoConverter's pipeline that feeds one track's samples in. */
public final class InputStage {
}
