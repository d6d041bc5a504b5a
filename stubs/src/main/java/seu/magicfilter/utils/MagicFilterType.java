// Stand-in for MagicFilter's filter types (seu.magicfilter, a GPU image filter library no registry serves): the
// constants the filter copies in app.core name.
package seu.magicfilter.utils;

public enum MagicFilterType {
    CONTRAST,
    HUE,
    LOCKUP,
    SATURATION,
    SHARPEN
}
