package app.core.v100800;

/**
 * Read-only page data: label, name, size, depth and position, plus two float conversions.
 */
public interface PageInfo {
    String getLabel();

    String getName();

    int getWidth();

    int getHeight();

    int getDepth();

    int getLeft();

    int getTop();

    float scaleOut(float f);

    float scaleIn(float f);

    /** The card's scene ("seadling" for a seedling card); null where the view has none. */
    default String getType() {
        return null;
    }
}
