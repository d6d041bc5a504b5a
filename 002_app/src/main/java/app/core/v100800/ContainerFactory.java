package app.core.v100800;

/** Makes a new, empty instance of the type it was built for (the JSON reader fills it). */
public interface ContainerFactory {
    Object newInstance2();
}
