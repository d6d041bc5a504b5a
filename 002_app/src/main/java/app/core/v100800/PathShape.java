/*
 * Shape node with tag name "path" that carries a PathSpec field.
 */
package app.core.v100800;

public final class PathShape extends ShapeNode
{
    public PathSpec path;
    
    @Override
    public final String getTagName() {
        return "path";
    }
}
