/*
 * Describes one family of view edges for transitions, chosen by edge: border widths on a
 * background drawable, margins, paddings or positions. The constructor builds the property names
 * to capture. nameOf and getEdgeIndex convert between an index (0 left, 1 top, 2 right, 3 bottom)
 * and those names. getValues finds the object that holds the values, getEdgeValue reads one edge
 * from it, and createProperty makes the animatable Property for an index. getEdgeValue casts its
 * object to what getValues returns for the same family: the drawable for edge 0, a BaseWidget
 * otherwise.
 */
package app.core.v100800;

import android.graphics.drawable.Drawable;
import android.transition.TransitionValues;
import android.util.Property;
import android.view.View;

public final class EdgeProperty extends EdgeTransition {

    /**
     * Fixed at construction, and every method switches on it; only 0 to 3 have matching branches
     * in all of them.
     */
    public final int edge;

    // edge:
    // 0 border width (background drawable)
    // 1 margin (component)
    // 2 padding (component)
    // other position (component)

    public EdgeProperty(String name, int edge) {
        super(name);
        this.edge = edge;
        // A position of 4 captures all four names of the family in left, top, right, bottom order;
        // any other position captures just nameOf(position), e.g. edge 2 with position 1 gives
        // {"paddingTop"}.
        if (edge == 1) {
            this.propertyNames = this.position == 4 ? new String[]{"marginLeft", "marginTop", "marginRight", "marginBottom"} : new String[]{this.nameOf(this.position)};
        } else if (edge == 2) {
            this.propertyNames = this.position == 4 ? new String[]{"paddingLeft", "paddingTop", "paddingRight", "paddingBottom"} : new String[]{this.nameOf(this.position)};
        } else if (edge != 3) {
            this.propertyNames = this.position == 4 ? new String[]{"borderLeftWidth", "borderTopWidth", "borderRightWidth", "borderBottomWidth"} : new String[]{this.nameOf(this.position)};
        } else {
            this.propertyNames = this.position == 4 ? new String[]{"left", "top", "right", "bottom"} : new String[]{this.nameOf(this.position)};
        }
    }

    @Override
    public int getEdgeIndex(String str) {
        // 65535 is the no-match marker; it fails every check below and ends at return 4.
        char match = 65535;
        // Each family maps its own names back to 0 left, 1 top, 2 right, 3 bottom, the inverse of
        // nameOf; the match codes differ between families only in case order. A name from another
        // family, a shorthand such as "margin", or any unknown string gives 4, and a null str
        // throws NullPointerException in the string switch.
        switch (edge) {
            case 0:
                switch (str) {
                    case "borderLeftWidth":
                        match = 0;
                        break;
                    case "borderRightWidth":
                        match = 1;
                        break;
                    case "borderTopWidth":
                        match = 2;
                        break;
                    case "borderBottomWidth":
                        match = 3;
                        break;
                    default:
                        break;
                }
                // e.g. "borderRightWidth" sets match 1 and returns 2, the index nameOf(2) maps
                // back to it.
                if (match == 0) {
                    return 0;
                }
                if (match == 1) {
                    return 2;
                }
                if (match == 2) {
                    return 1;
                }
                if (match != 3) {
                    return 4;
                }
                return 3;
            case 1:
                switch (str) {
                    case "marginTop":
                        match = 0;
                        break;
                    case "marginBottom":
                        match = 1;
                        break;
                    case "marginRight":
                        match = 2;
                        break;
                    case "marginLeft":
                        match = 3;
                        break;
                    default:
                        break;
                }
                // e.g. "marginTop" sets match 0 and returns 1.
                if (match == 0) {
                    return 1;
                }
                if (match == 1) {
                    return 3;
                }
                if (match == 2) {
                    return 2;
                }
                if (match != 3) {
                    return 4;
                }
                return 0;
            case 2:
                switch (str) {
                    case "paddingRight":
                        match = 0;
                        break;
                    case "paddingLeft":
                        match = 1;
                        break;
                    case "paddingTop":
                        match = 2;
                        break;
                    case "paddingBottom":
                        match = 3;
                        break;
                    default:
                        break;
                }
                // e.g. "paddingLeft" sets match 1 and returns 0.
                if (match == 0) {
                    return 2;
                }
                if (match == 1) {
                    return 0;
                }
                if (match == 2) {
                    return 1;
                }
                if (match != 3) {
                    return 4;
                }
                return 3;
            default:
                switch (str) {
                    case "top":
                        match = 2;
                        break;
                    case "left":
                        match = 0;
                        break;
                    case "right":
                        match = 1;
                        break;
                    case "bottom":
                        match = 3;
                        break;
                    default:
                        break;
                }
                // e.g. "bottom" sets match 3, passes every check and returns 3.
                if (match == 0) {
                    return 0;
                }
                if (match == 1) {
                    return 2;
                }
                if (match == 2) {
                    return 1;
                }
                if (match != 3) {
                    return 4;
                }
                return 3;
        }
    }

    /**
     * Indexes 0 to 3 give the family's left, top, right and bottom names; any other index,
     * including 4 or a negative one, gives the shorthand, e.g. edge 1 with 2 gives "marginRight"
     * and with 7 gives "margin".
     */
    @Override
    public String nameOf(int position) {
        String result;
        switch (edge) {
            case 0:
                switch (position) {
                    case 0:
                        result = "borderLeftWidth";
                        return result;
                    case 1:
                        result = "borderTopWidth";
                        return result;
                    case 2:
                        result = "borderRightWidth";
                        return result;
                    case 3:
                        result = "borderBottomWidth";
                        return result;
                    default:
                        result = "borderWidth";
                        return result;
                }
            case 1:
                switch (position) {
                    case 0:
                        result = "marginLeft";
                        return result;
                    case 1:
                        result = "marginTop";
                        return result;
                    case 2:
                        result = "marginRight";
                        return result;
                    case 3:
                        result = "marginBottom";
                        return result;
                    default:
                        result = "margin";
                        return result;
                }
            case 2:
                switch (position) {
                    case 0:
                        result = "paddingLeft";
                        return result;
                    case 1:
                        result = "paddingTop";
                        return result;
                    case 2:
                        result = "paddingRight";
                        return result;
                    case 3:
                        result = "paddingBottom";
                        return result;
                    default:
                        result = "padding";
                        return result;
                }
            default:
                switch (position) {
                    case 0:
                        result = "left";
                        return result;
                    case 1:
                        result = "top";
                        return result;
                    case 2:
                        result = "right";
                        return result;
                    case 3:
                        result = "bottom";
                        return result;
                    default:
                        result = "position";
                        return result;
                }
        }
    }

    /**
     * Edge 0 asks the drawable's h for the raw index, edge 1 asks the widget for the margin by
     * name, and the rest go through getEdgeFloat. The null that getValues can return leads to a
     * NullPointerException in every branch.
     */
    @Override
    public Object getEdgeValue(int index, Object object) {
        switch (edge) {
            case 0:
                return ((org.brivirel.component.view.drawable.b) object).h(index);
            case 1:
                return ((BaseWidget) object).getMargin(this.nameOf(index));
            case 2:
            default:
                return this.getEdgeFloat((BaseWidget) object, index);
            case 3:
                return this.getEdgeFloat((BaseWidget) object, index);
        }
    }

    /**
     * Edge 0 yields the view's background only when it is of type b, else null; other families
     * yield the view's BaseWidget via getComponentOf, or null.
     */
    @Override
    public Object getValues(TransitionValues transitionValues) {
        switch (edge) {
            case 0:
                Drawable drawable = transitionValues.view.getBackground();
                if (drawable instanceof org.brivirel.component.view.drawable.b) {
                    return (org.brivirel.component.view.drawable.b) drawable;
                }
                return null;
            case 1:
            case 2:
            default:
                return this.getComponentOf(transitionValues);
            case 3:
                return this.getComponentOf(transitionValues);
        }
    }

    /**
     * Padding comes straight from getPadding(index). Otherwise the index becomes a name, and only
     * the four position names read PositionValues; any other name, such as "position" for index 4,
     * or a widget without positionValues or hostView, gives NaN.
     */
    public Float getEdgeFloat(BaseWidget component, int index) {
        if (edge == 2) {
            return component.getPadding(index);
        }
        String name = this.nameOf(index);
        PositionValues positions = component.positionValues;
        float value;
        if (positions != null && component.hostView != null) {
            switch (name) {
                case "bottom":
                    value = positions.bottom;
                    break;
                case "top":
                    value = positions.top;
                    break;
                case "left":
                    value = positions.left;
                    break;
                case "right":
                    value = positions.right;
                    break;
                default:
                    value = Float.NaN;
                    break;
            }
        } else {
            value = Float.NaN;
        }
        // NaN is checked through floatsEqual; on a match the caller gets null instead of a boxed
        // float.
        return FloatUtils.floatsEqual(Float.NaN, value) ? null : Float.valueOf(value);
    }

    /**
     * Both branches resolve the widget the same way: the component of a ComponentHost2 view, null
     * for any other or null view.
     */
    public BaseWidget getComponentOf(TransitionValues transitionValues) {
        int kind = edge;
        if (kind == 1 || kind == 2) {
            View view = transitionValues.view;
            return view instanceof ComponentHost2 ? ((ComponentHost2) view).getComponent() : null;
        }
        View view2 = transitionValues.view;
        return view2 instanceof ComponentHost2 ? ((ComponentHost2) view2).getComponent() : null;
    }

    /**
     * Margins get a MarginEdgeProperty; border widths, paddings and positions share
     * EdgeValueProperty, told apart by the third argument 0, 1 or 2, and each holds this instance
     * and the index.
     */
    @Override
    public Property createProperty(int index) {
        switch (edge) {
            case 0:
                return new EdgeValueProperty(this, index, 0);
            case 1:
                return new MarginEdgeProperty(this, index, 1);
            case 2:
                return new EdgeValueProperty(this, index, 1);
            default:
                return new EdgeValueProperty(this, index, 2);
        }
    }
}
