package app.core.v100800;

/** The step of VideoConverter's pipeline that takes one track's encoded output. */
public final class OutputStage {
}
