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

    /** The card's size type (1 "2x2" ... 14 "4x1", JsonCardFrontend.getSizeName); 0 where the view has none. */
    default int getSizeType() {
        return 0;
    }

    /** The card's width in grid cells; 0 where the view has none. */
    default int getWidthSpan() {
        return 0;
    }

    /** The card's height in grid cells; 0 where the view has none. */
    default int getHeightSpan() {
        return 0;
    }

    /** The card's scene ("seadling" for a seedling card); null where the view has none. */
    default String getType() {
        return null;
    }
}
