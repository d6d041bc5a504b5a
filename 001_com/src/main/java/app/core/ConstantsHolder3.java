/*
 * Holds two shared integer constants: a default mode value and a buffer size.
 */
package app.core;

public class ConstantsHolder3 {
    public static final int MODE_DEFAULT = 1;
    public static final int BUFFER_SIZE = 1024;
}
