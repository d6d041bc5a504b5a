/*
 * Adapts a LayoutNode to the StyleTarget interface. Style properties arrive as numeric string
 * codes with a StyleValue, are parsed into a DimensionValue, and are routed to the matching node
 * setter: size, margin, position, padding, border width, gap, and several flex or enum-like
 * settings. Each accepted property marks this object dirty and makes the node recalculate at once,
 * and clearDirty resets that flag. Edge coordinates are read back from the node, while width and
 * height come from the bounds stored by setBounds. setLayout must run before any method that
 * reaches the node, because the node field starts out null.
 */
package com.qq.ads.comm.plugin;

public class BannerLayout implements StyleTarget {

    /**
     * The node that every setter and edge getter delegates to. It has no initializer, so it stays
     * null until setLayout runs, and any call that reaches it before then throws
     * NullPointerException. It is package-private, so other code in this package can also read or
     * replace it directly.
     */
    LayoutNode layout;

    /**
     * Set to true only by applyProperty after a property is accepted, and reset only by
     * clearDirty. setLayout, setBounds and refresh never change it.
     */
    private boolean dirty;

    /**
     * Replaced as a whole by setBounds. getWidth and getHeight read from it, so they report the
     * last bounds passed in rather than any size the node calculated.
     */
    private Insets2 bounds = new Insets2(0, 0, 0, 0);

    @Override
    public int getRight() {
        return (int) layout.getValue(Edge.RIGHT);
    }

    /**
     * Only swaps the node. It neither recalculates nor marks this object dirty, so a caller that
     * needs fresh values must trigger a calculation itself.
     */
    public void setLayout(LayoutNode layout) {
        this.layout = layout;
    }

    @Override
    public boolean setBounds(Insets2 bounds) {
        // Stores the given reference as is and does not compare it with the previous bounds.
        this.bounds = bounds;
        // The result is the node's own change flag, not whether the new bounds differ from the old
        // ones.
        return layout.isChanged();
    }

    // Properties are identified by numeric codes "101" to "160".
    @Override
    public boolean applyProperty(String property, StyleValue value) {
        // The style value is turned into text and parsed. If that yields null, the method returns
        // false before the property code is even examined, so nothing is set, the dirty flag is
        // untouched and no calculation runs.
        DimensionValue dimension = DimensionValue.parse(value.toString());
        if (dimension == null) {
            return false;
        }
        // The codes fall into groups. 101–102 are width and height, and they accept auto, percent
        // or plain values. 103–106 are min/max sizes, 107–115 margins, 116–124 positions, 125–139
        // flex and enum settings, 140–148 padding, 149–157 border widths and 158–160 gaps. In
        // branches without an auto check, an auto value falls to the plain branch and its number
        // is passed to Units.of.
        switch (property) {
            case "101":
                // AUTO is tested before PERCENT, and every other unit is treated as an absolute
                // amount wrapped by Units.of. For example, a unit of PERCENT with value 50 calls
                // setWidthPercent(50), while a plain 50 calls setWidth(Units.of(50)).
                if (dimension.unit == ValueUnit.AUTO) {
                    layout.setWidthAuto();
                } else if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setWidthPercent(dimension.value);
                } else {
                    layout.setWidth(Units.of(dimension.value));
                }
                break;
            case "102":
                if (dimension.unit == ValueUnit.AUTO) {
                    layout.setHeightAuto();
                } else if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setHeightPercent(dimension.value);
                } else {
                    layout.setHeight(Units.of(dimension.value));
                }
                break;
            case "103":
                // Min and max sizes have no auto branch: only PERCENT is singled out, and
                // everything else goes through Units.of.
                if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setMinWidthPercent(dimension.value);
                } else {
                    layout.setMinWidth(Units.of(dimension.value));
                }
                break;
            case "104":
                if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setMaxWidthPercent(dimension.value);
                } else {
                    layout.setMaxWidth(Units.of(dimension.value));
                }
                break;
            case "105":
                if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setMinHeightPercent(dimension.value);
                } else {
                    layout.setMinHeight(Units.of(dimension.value));
                }
                break;
            case "106":
                if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setMaxHeightPercent(dimension.value);
                } else {
                    layout.setMaxHeight(Units.of(dimension.value));
                }
                break;
            // Margins repeat the width pattern once per edge, in the order LEFT, TOP, RIGHT,
            // BOTTOM, START, END, HORIZONTAL, VERTICAL, ALL. A shifted code therefore targets a
            // different edge rather than failing.
            case "107":
                if (dimension.unit == ValueUnit.AUTO) {
                    layout.setMarginAuto(Edge.LEFT);
                } else if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setMarginPercent(Edge.LEFT, dimension.value);
                } else {
                    layout.setMargin(Edge.LEFT, Units.of(dimension.value));
                }
                break;
            case "108":
                if (dimension.unit == ValueUnit.AUTO) {
                    layout.setMarginAuto(Edge.TOP);
                } else if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setMarginPercent(Edge.TOP, dimension.value);
                } else {
                    layout.setMargin(Edge.TOP, Units.of(dimension.value));
                }
                break;
            case "109":
                if (dimension.unit == ValueUnit.AUTO) {
                    layout.setMarginAuto(Edge.RIGHT);
                } else if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setMarginPercent(Edge.RIGHT, dimension.value);
                } else {
                    layout.setMargin(Edge.RIGHT, Units.of(dimension.value));
                }
                break;
            case "110":
                if (dimension.unit == ValueUnit.AUTO) {
                    layout.setMarginAuto(Edge.BOTTOM);
                } else if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setMarginPercent(Edge.BOTTOM, dimension.value);
                } else {
                    layout.setMargin(Edge.BOTTOM, Units.of(dimension.value));
                }
                break;
            case "111":
                if (dimension.unit == ValueUnit.AUTO) {
                    layout.setMarginAuto(Edge.START);
                } else if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setMarginPercent(Edge.START, dimension.value);
                } else {
                    layout.setMargin(Edge.START, Units.of(dimension.value));
                }
                break;
            case "112":
                if (dimension.unit == ValueUnit.AUTO) {
                    layout.setMarginAuto(Edge.END);
                } else if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setMarginPercent(Edge.END, dimension.value);
                } else {
                    layout.setMargin(Edge.END, Units.of(dimension.value));
                }
                break;
            case "113":
                if (dimension.unit == ValueUnit.AUTO) {
                    layout.setMarginAuto(Edge.HORIZONTAL);
                } else if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setMarginPercent(Edge.HORIZONTAL, dimension.value);
                } else {
                    layout.setMargin(Edge.HORIZONTAL, Units.of(dimension.value));
                }
                break;
            case "114":
                if (dimension.unit == ValueUnit.AUTO) {
                    layout.setMarginAuto(Edge.VERTICAL);
                } else if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setMarginPercent(Edge.VERTICAL, dimension.value);
                } else {
                    layout.setMargin(Edge.VERTICAL, Units.of(dimension.value));
                }
                break;
            case "115":
                if (dimension.unit == ValueUnit.AUTO) {
                    layout.setMarginAuto(Edge.ALL);
                } else if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setMarginPercent(Edge.ALL, dimension.value);
                } else {
                    layout.setMargin(Edge.ALL, Units.of(dimension.value));
                }
                break;

            // Positions use the same edge order as margins, starting at 116, but they only
            // distinguish percent from absolute values.
            case "116":
                if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setPositionPercent(Edge.LEFT, dimension.value);
                } else {
                    layout.setPosition(Edge.LEFT, Units.of(dimension.value));
                }
                break;
            case "117":
                if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setPositionPercent(Edge.TOP, dimension.value);
                } else {
                    layout.setPosition(Edge.TOP, Units.of(dimension.value));
                }
                break;
            case "118":
                if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setPositionPercent(Edge.RIGHT, dimension.value);
                } else {
                    layout.setPosition(Edge.RIGHT, Units.of(dimension.value));
                }
                break;
            case "119":
                if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setPositionPercent(Edge.BOTTOM, dimension.value);
                } else {
                    layout.setPosition(Edge.BOTTOM, Units.of(dimension.value));
                }
                break;
            case "120":
                if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setPositionPercent(Edge.START, dimension.value);
                } else {
                    layout.setPosition(Edge.START, Units.of(dimension.value));
                }
                break;
            case "121":
                if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setPositionPercent(Edge.END, dimension.value);
                } else {
                    layout.setPosition(Edge.END, Units.of(dimension.value));
                }
                break;
            case "122":
                if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setPositionPercent(Edge.HORIZONTAL, dimension.value);
                } else {
                    layout.setPosition(Edge.HORIZONTAL, Units.of(dimension.value));
                }
                break;
            case "123":
                if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setPositionPercent(Edge.VERTICAL, dimension.value);
                } else {
                    layout.setPosition(Edge.VERTICAL, Units.of(dimension.value));
                }
                break;
            case "124":
                if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setPositionPercent(Edge.ALL, dimension.value);
                } else {
                    layout.setPosition(Edge.ALL, Units.of(dimension.value));
                }
                break;
            case "125":
                // The number is rounded to the nearest whole value, with halves going up, so 2.4
                // gives 2 and 2.5 gives 3. The result then picks an enum constant. The unit is
                // ignored here, so "3%" and "3" select the same value.
                layout.setPositionType(Position2.fromValue(Math.round(dimension.value)));
                break;
            case "126":
                // Align-self and align-content are both decoded with Position2.fromValue, the same
                // conversion that position type uses.
                layout.setAlignSelf(Position2.fromValue(Math.round(dimension.value)));
                break;
            case "127":
                layout.setAlignContent(Position2.fromValue(Math.round(dimension.value)));
                break;
            case "128":
                // Flex grow takes the raw parsed number with no unit handling and no rounding.
                layout.setFlexGrow(dimension.value);
                break;
            case "129":
                layout.setDisplay(Display2.fromValue(Math.round(dimension.value)));
                break;
            case "130":
                layout.setOverflow(Overflow.fromValue(Math.round(dimension.value)));
                break;
            case "131":
                layout.setFlexShrink(dimension.value);
                break;
            case "132":
                // Flex basis always goes through Units.of, so a percent value is passed on as its
                // bare number.
                layout.setFlexBasis(Units.of(dimension.value));
                break;
            case "133":
                layout.setVisibility(Visibility.fromValue(Math.round(dimension.value)));
                break;
            case "134":
                layout.setFlexRatio(dimension.value);
                break;
            case "135":
                layout.setAspectRatio(dimension.value);
                break;
            case "136":
                layout.setWrap(Wrap.fromValue(Math.round(dimension.value)));
                break;
            case "137":
                layout.setGravity(Gravity.fromValue(Math.round(dimension.value)));
                break;
            case "138":
                layout.setTextAlign(TextAlign.fromValue(Math.round(dimension.value)));
                break;
            case "139":
                layout.setOrientation(Orientation2.fromValue(Math.round(dimension.value)));
                break;
            case "140":
                // Padding follows the position pattern, using percent or absolute values with no
                // auto branch, over the same nine edges starting at 140.
                if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setPaddingPercent(Edge.LEFT, dimension.value);
                } else {
                    layout.setPadding(Edge.LEFT, Units.of(dimension.value));
                }
                break;
            case "141":
                if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setPaddingPercent(Edge.TOP, dimension.value);
                } else {
                    layout.setPadding(Edge.TOP, Units.of(dimension.value));
                }
                break;
            case "142":
                if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setPaddingPercent(Edge.RIGHT, dimension.value);
                } else {
                    layout.setPadding(Edge.RIGHT, Units.of(dimension.value));
                }
                break;
            case "143":
                if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setPaddingPercent(Edge.BOTTOM, dimension.value);
                } else {
                    layout.setPadding(Edge.BOTTOM, Units.of(dimension.value));
                }
                break;
            case "144":
                if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setPaddingPercent(Edge.START, dimension.value);
                } else {
                    layout.setPadding(Edge.START, Units.of(dimension.value));
                }
                break;
            case "145":
                if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setPaddingPercent(Edge.END, dimension.value);
                } else {
                    layout.setPadding(Edge.END, Units.of(dimension.value));
                }
                break;
            case "146":
                if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setPaddingPercent(Edge.HORIZONTAL, dimension.value);
                } else {
                    layout.setPadding(Edge.HORIZONTAL, Units.of(dimension.value));
                }
                break;
            case "147":
                if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setPaddingPercent(Edge.VERTICAL, dimension.value);
                } else {
                    layout.setPadding(Edge.VERTICAL, Units.of(dimension.value));
                }
                break;
            case "148":
                if (dimension.unit == ValueUnit.PERCENT) {
                    layout.setPaddingPercent(Edge.ALL, dimension.value);
                } else {
                    layout.setPadding(Edge.ALL, Units.of(dimension.value));
                }
                break;

            // Border widths ignore the unit entirely and always pass Units.of of the parsed
            // number.
            case "149":
                layout.setBorderWidth(Edge.LEFT, Units.of(dimension.value));
                break;
            case "150":
                layout.setBorderWidth(Edge.TOP, Units.of(dimension.value));
                break;
            case "151":
                layout.setBorderWidth(Edge.RIGHT, Units.of(dimension.value));
                break;
            case "152":
                layout.setBorderWidth(Edge.BOTTOM, Units.of(dimension.value));
                break;
            case "153":
                layout.setBorderWidth(Edge.START, Units.of(dimension.value));
                break;
            case "154":
                layout.setBorderWidth(Edge.END, Units.of(dimension.value));
                break;
            case "155":
                layout.setBorderWidth(Edge.HORIZONTAL, Units.of(dimension.value));
                break;
            case "156":
                layout.setBorderWidth(Edge.VERTICAL, Units.of(dimension.value));
                break;
            case "157":
                layout.setBorderWidth(Edge.ALL, Units.of(dimension.value));
                break;

            case "158":
                // Gap codes map to the column, row and both directions in that order.
                layout.setGap(GridDirection.COLUMN, Units.of(dimension.value));
                break;
            case "159":
                layout.setGap(GridDirection.ROW, Units.of(dimension.value));
                break;
            case "160":
                layout.setGap(GridDirection.ALL, Units.of(dimension.value));
                break;
            default:
                // An unknown code returns false here, skipping the dirty flag and the calculation,
                // just as the failed parse does.
                return false;
        }
        // The flag is set before the calculation. Every accepted property triggers its own full
        // calculate call, so applying ten properties in a row calculates ten times. refresh, by
        // contrast, calculates only when the node reports a change.
        dirty = true;
        layout.calculate();
        return true;
    }

    @Override
    public int getOffsetX() {
        // Both offsets are fixed at 0 and do not depend on the node or the bounds.
        return 0;
    }

    @Override
    public int getOffsetY() {
        return 0;
    }

    @Override
    public void clearDirty() {
        // This is the only place the flag becomes false. A caller that polls isDirty should call
        // this after handling a change, or the flag stays set.
        dirty = false;
    }

    @Override
    public float getScale() {
        // Always returns 0 and does not read the node.
        return 0;
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    @Override
    public int getMaxWidth() {
        // Always returns -1, even after a max width was set through code 104. The same holds for
        // getMaxHeight and code 106.
        return -1;
    }

    @Override
    public int getMaxHeight() {
        return -1;
    }

    @Override
    public Insets2 getBounds() {
        // Returns the same object last passed to setBounds, or the initial zero insets if
        // setBounds has never run.
        return bounds;
    }

    @Override
    public int getMinWidth() {
        // Always returns 0 and does not reflect a min width set through code 103. getMinHeight
        // behaves the same for code 105.
        return 0;
    }

    @Override
    public int getBottom() {
        return (int) layout.getValue(Edge.BOTTOM);
    }

    @Override
    public int getWidth() {
        // Reads from the stored bounds, not from the node, so the result can disagree with getLeft
        // and getRight until new bounds are supplied.
        return bounds.getWidth();
    }

    @Override
    public int getLeft() {
        return (int) layout.getValue(Edge.LEFT);
    }

    @Override
    public int getMinHeight() {
        return 0;
    }

    @Override
    public int getHeight() {
        return bounds.getHeight();
    }

    @Override
    public int getZIndex() {
        // Always returns 0, and no property code above sets a z order.
        return 0;
    }

    @Override
    public int getTop() {
        return (int) layout.getValue(Edge.TOP);
    }

    /**
     * Recalculates only when the node reports a change; when isChanged is false, nothing is done
     * here.
     */
    public void refresh() {
        // Asks the node whether anything changed before calling calculate. This avoids the
        // unconditional recalculation that applyProperty performs, and it leaves the dirty flag as
        // it was.
        if (layout.isChanged()) {
            layout.calculate();
        }
    }

    /**
     * Returns the live node rather than a copy, so setters called on it bypass applyProperty and
     * do not mark this object dirty.
     */
    public LayoutNode getLayout() {
        return layout;
    }


}
