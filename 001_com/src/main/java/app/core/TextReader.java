package app.core;

/**
 * Reads a T from an input source (TextSourceReader reads text).
 */
public interface TextReader<T> {
    T read(InputSource inputSource);
}
