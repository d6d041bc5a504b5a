/*
 * Node holding a reference name and a source label; getSource returns that label and
 * getReferenceType always returns "tref".
 */
package app.core.v100800;

public final class TrefNode extends BaseNode implements Node {
    public String referenceName;
    public MatrixTextLabel source;

    @Override
    public final MatrixTextLabel getSource() {
        return this.source;
    }

    @Override
    public final String getReferenceType() {
        return "tref";
    }
}
