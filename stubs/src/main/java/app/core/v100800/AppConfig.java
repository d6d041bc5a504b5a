// Stand-in for the card render engine's card config (the engine is a renderer and is not rebuilt here): called members only.
package app.core.v100800;

public class AppConfig {
}
