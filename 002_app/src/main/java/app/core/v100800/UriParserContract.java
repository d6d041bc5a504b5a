package app.core.v100800;

public interface UriParserContract {
    UriInfo parse(String url);
}
