/*
 * Process-wide singleton that holds an ordered list of selected string ids, capped at maxSize,
 * plus a boolean flag for each id. Adding or toggling refuses new ids once the list reaches the
 * cap. Flags can be set only for ids that are currently selected, and they read as true only for
 * those ids. Removing or clearing ids leaves their flags in the map.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LimitedSelection
{
    public static volatile LimitedSelection instance = null;
    public ArrayList<String> selected = new ArrayList<String>();
    /**
     * Holds a flag for each id, written only while that id is selected; entries stay after the id
     * is removed.
     */
    public HashMap<String, Boolean> itemFlags = new HashMap<String, Boolean>();
    /**
     * Starts at 1, so by default at most one id can be selected.
     */
    public int maxSize = 1;

    private LimitedSelection()
    {

    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads from each creating
     * one.
     */
    static public LimitedSelection getInstance()
    {
        if (instance == null)
        {
            synchronized (LimitedSelection.class)
            {
                if (instance == null)
                {
                    instance = new LimitedSelection();
                }
            }

        }

        return instance;
    }

    /**
     * Returns true when both strings count as empty under StringHelper.isEmpty, or when both are
     * non-empty; for example, empty and "x" give false.
     */
    static public boolean emptinessMatches(String a, String b)
    {
        return (!StringHelper.isEmpty(a) || StringHelper.isEmpty(b)) && (StringHelper.isEmpty(a) || !StringHelper.isEmpty(b));
    }

    public void addAllIfRoom(List<String> values)
    {
        if (values == null)
        {

            return;
        }

        for (int i = 0; i < values.size(); i++)
        {

            String item = values.get(i);
            // Skips ids already selected and stops taking more once the cap is hit; with maxSize
            // 2, adding [a, a, b, c] selects a and b.
            if (!selected.contains(item) && selected.size() < maxSize)
            {
                selected.add(item);
            }
        }


    }

    /**
     * Removes a selected id, or adds an unselected one if there is room; returns false when the
     * list is full and the id is absent.
     */
    public boolean toggle(String id)
    {

        if (selected.contains(id))
        {
            return selected.remove(id);
        }
        else if (selected.size() < maxSize)
        {
            return selected.add(id);
        }
        return false;
    }

    public void clearFlags()
    {
        itemFlags.clear();
    }

    public int getMaxSize()
    {
        return maxSize;
    }



    public ArrayList<String> getItems()
    {
        return selected;
    }

    public boolean hasRoom()
    {
        return getItems().size() < maxSize;
    }

    /**
     * Returns false for null or unselected ids, and also for selected ids that have no flag
     * stored.
     */
    public boolean getFlag(String id)
    {
        boolean is_true = false;
        if (id != null && selected.contains(id))
        {

            if (itemFlags.containsKey(id))
            {
                is_true = (itemFlags.get(id));
            }

            return is_true;
        }
        return false;

    }

    public boolean contains(String id)
    {
        if (selected.contains(id))
        {
            return true;
        }
        return false;
    }


    /**
     * Flags are kept, so an id selected again gets back its earlier flag value.
     */
    public void clearItems()
    {
        selected.clear();
    }

    /**
     * Lowering the cap does not trim the current items; hasRoom stays false until enough of them
     * are removed.
     */
    public void setMaxSize(int max)
    {
        maxSize = max;
    }

    public void setFlag(String id, boolean flagValue)
    {
        if (selected.contains(id))
        {

            itemFlags.put(id, flagValue);

        }

    }

}
