package app.core;

/**
 * The "CardProvider" provider: adds a quick app's card to the assistant screen and tells whether
 * it can be added (1), is already there (2) or cannot be added (3).
 */
public interface CardProviderApi {
    boolean addCard(String pkg, String path) throws Exception;

    int checkState(String pkg, String path) throws Exception;
}
