// Stand-in for the card render engine's layout node (the engine is a renderer and is not rebuilt here): called members only.
package app.core.v100800;

public class Node {
    public Node parent;
}
