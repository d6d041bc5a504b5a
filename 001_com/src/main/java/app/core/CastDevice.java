package app.core;

/**
 * A screen-cast device that a CastListener hears of. No member of it is read.
 */
public class CastDevice {
}
