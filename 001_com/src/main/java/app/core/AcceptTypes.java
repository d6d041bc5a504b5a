package app.core;

/** Values of the Accept request header. */
public class AcceptTypes {
    public static final String APPLICATION_JSON = "application/json";
}
