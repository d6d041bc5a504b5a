/*
 * Holds the attributes of an SVG marker element. It is a container element whose tag name is
 * always "marker".
 */
package app.core.v100800;

public final class MarkerNode extends SvgBaseElement implements SvgContainer {

  public com.caverock.androidsvg.i refX;
  public com.caverock.androidsvg.i refY;
  public com.caverock.androidsvg.i markerWidth;
  public com.caverock.androidsvg.i markerHeight;
  public Float orientation;
  public boolean autoOrient;

  @Override
  public final String getTagName() {
    return "marker";
  }
}
