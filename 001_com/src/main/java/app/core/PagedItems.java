/*
 * Plain mutable page holder: an index, a size and an item list, with no validation.
 */
package app.core;

import java.util.ArrayList;

public class PagedItems {
    public int pageIndex;
    public int pageSize;
    public ArrayList<Item> items;

}
