/*
 * Tests whether an element's 1-based position among its parent's children, optionally counting
 * only one type, fits step·n+offset for some n ≥ 0. toString prints the rule in CSS-like form.
 */
package app.core.v100800;

public final class NthChildSelector implements SelectorPredicate {
    public final boolean ofType;

    public final int step;

    public final boolean fromEnd;
    public final String typeName;
    public final int offset;

    public NthChildSelector(int step, int offset, String typeName, boolean fromEnd, boolean ofType) {
        this.step = step;
        this.offset = offset;
        this.fromEnd = fromEnd;
        this.ofType = ofType;
        this.typeName = typeName;
    }

    @Override
    public final boolean matches(SelectorContext ctx, ElementNode base) {
        String targetType;
        if (this.ofType && this.typeName == null) {
            targetType = base.getTypeName();
        } else {
            targetType = this.typeName;
        }

        int sizer;
        int index;
        // A node without a parent counts as position 1 of 1 in either direction.
        if (base.parent == null) {
            index = 1;
            sizer = 0;
        } else {
            int pos = 0;

            sizer = 0;
            for (Object node : base.parent.getChildren()) {
                ElementNode child = (ElementNode) node;
                if (child == base) {
                    // sizer gets the number of counted siblings before base, which is a 0-based
                    // position.
                    sizer = pos;
                }
                if (targetType == null || child.getTypeName().equals(targetType)) {
                    ++pos;
                }
            }

            index = pos;
        }

        // fromEnd true makes the position count from the first sibling, false from the last; e.g.
        // 0-based 1 of 5 gives 2 or 4.
        if (this.fromEnd) {
            sizer += 1;
        } else {
            sizer = index - sizer;
        }

        if (this.step == 0) {
            return sizer == this.offset;
        } else {
            index = sizer - this.offset;
            // Needs an n ≥ 0 with position = step·n + offset; e.g. step 2, offset 1 and position 5
            // give difference 4 and match, while step -1, offset 3 and position 4 give 1 with the
            // wrong sign and fail.
            return index % this.step == 0 && (index == 0 || Integer.signum(index) == Integer.signum(this.step));
        }
    }

    @Override
    public final String toString() {
        String edge = this.fromEnd ? "" : "last-";
        return this.ofType ? String.format("nth-%schild(%dn%+d of type <%s>)", new Object[]{edge, this.step, this.offset, this.typeName})
                : String.format("nth-%schild(%dn%+d)", new Object[]{edge, this.step, this.offset});
    }
}
