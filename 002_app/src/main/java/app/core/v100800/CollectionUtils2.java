/*
 * Copies a Sequence into a List in one pass. No elements yields the shared EmptyList, exactly one
 * yields a singleton list, and two or more fill a new ArrayList in iteration order.
 */
package app.core.v100800;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.sequences.Sequence;

public class CollectionUtils2  extends SequenceBase {

    public static List toList(Sequence sequence) {
        Iterator iterator = sequence.iterator();
        if (!iterator.hasNext()) {
            return EmptyList.INSTANCE;
        }

        Object elem = iterator.next();
        List dest;
        if (!iterator.hasNext()) {
            dest = SingletonLists.of(elem);
        } else {
            dest = (ArrayList) new ArrayList();
            dest.add(elem);

            while (iterator.hasNext()) {
                elem = iterator.next();
                dest.add(elem);
            }
        }
        return dest;
    }
}
