/*
 * Data holder for a box's total width and height, plus integer lists for its content, padding,
 * border and margin, filled through public fields.
 */
package app.core.v100800;

import java.util.List;

/**
 * Every field is marked required for FieldRequired parsing.
 */
public final class BoxModel {
    /**
     * 总宽
     */
    @FieldRequired(required = true)
    public int width;
    /**
     * 总高
     */
    @FieldRequired(required = true)
    public int height;
    /**
     * 内容区域的宽高
     */
    @FieldRequired(required = true)
    public List<Integer> content;
    /**
     * padding值
     */
    @FieldRequired(required = true)
    public List<Integer> padding;
    /**
     * border值
     */
    @FieldRequired(required = true)
    public List<Integer> border;
    /*
     * margin值
     */
    @FieldRequired(required = true)
    public List<Integer> margin;

    /**
     * The int argument is ignored, and the result matches the private no-argument constructor.
     */
    public BoxModel(int i) {
        this();
    }

    private BoxModel() {
    }
}
