package app.core.v100800;

/**
 * Five public mutable string slots; any of them may be null.
 */
public final class TextFields {
    public String first;

    public String second;

    public String third;

    public String fourth;

    public String fifth;
}
