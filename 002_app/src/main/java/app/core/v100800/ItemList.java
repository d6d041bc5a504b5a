/*
 * Holder for one mutable, raw-typed list that starts empty for each instance.
 */
package app.core.v100800;

import java.util.ArrayList;

public final class ItemList {

    public final ArrayList items = new ArrayList<>();

}
