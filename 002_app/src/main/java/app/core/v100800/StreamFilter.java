package app.core.v100800;

public interface StreamFilter {
    boolean accept(RewindableInputStream rewindableInputStream);
}
