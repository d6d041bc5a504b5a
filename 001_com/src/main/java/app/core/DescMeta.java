package app.core;

/**
 * A DIDL-Lite desc element, vendor metadata of a content listing (cling's DescMeta); its members
 * are not used here.
 */
public class DescMeta {
}
