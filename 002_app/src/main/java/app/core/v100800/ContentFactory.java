/*
 * Creates a NamedListener for a given drawable and layer.
 */
package app.core.v100800;

public interface ContentFactory {
    NamedListener createSource(LottieDrawable2 drawable, BaseLayer layer);
}
