/*
 * Named, optionally hidden group of shapes. For each drawable and layer that asks, it creates a
 * ShapeContent and passes itself so the content can read the shapes.
 */
package app.core.v100800;

import java.util.Arrays;
import java.util.List;

public final class ShapeGroup2 implements ContentFactory {
	public final String name;
	public final List shapes;
	public final boolean hidden;

	public ShapeGroup2(String name, List shapes, boolean hidden) {
		this.name = name;
		this.shapes = shapes;
		this.hidden = hidden;
	}

	@Override
	public final NamedListener createContent(LottieDrawable2 drawable, BaseLayer layer) {
		return new ShapeContent(drawable, layer, this);
	}

	@Override
	public final String toString() {
		// Lists the shapes through Arrays.toString on an array copy of the list.
		return "ShapeGroup{name='" + name + "' Shapes: " + Arrays.toString(shapes.toArray()) + "}";
	}
}
