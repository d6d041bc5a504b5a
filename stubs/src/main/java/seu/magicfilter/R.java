// Stand-in for MagicFilter's resource ids (seu.magicfilter, a GPU image filter library no registry serves): the raw
// shader ids the filter copies in app.core name. The library's raw shaders are not in this build: the base filter
// stand-in (app.core.BaseFilter) holds a plain GLSL source for each id. The numbers are chosen here.
package seu.magicfilter;

public final class R {

    public static final class raw {
        public static final int constrast = 1;
        public static final int hue = 2;
        public static final int lookup = 3;
        public static final int saturation = 4;
        public static final int sharpen = 5;
        public static final int vertex_sharpen = 6;
    }
}
