// Stand-in for the card render engine's PageDescriptor (the engine is a renderer and is not rebuilt here): called members only.
// What the engine knows of a page: its name and path (a card's descriptor is its CardInfo).
package app.instant.engine.v100800;

public interface PageDescriptor {
    String getName();

    String getPath();
}
