package app.core;

/**
 * One place of the location chooser's lists (PoiAdapter, PoiSearchAdapter): its name and address.
 */
public class PoiItem2 {
    public String name;
    public String address;
}
