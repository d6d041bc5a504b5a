/*
 * Callback interface with one method for a value change tied to a ValueCallback2, and one for a
 * path change carrying two PathKeys, an index and a list.
 */
package app.core.v100800;

import java.util.ArrayList;

public interface PageListener {

    void onValueChanged(ValueCallback2 paramValueCallback2, Object paramObject);

    void onPathChanged(PathKey paramPathKey, int paramIndex, ArrayList paramArrayList, PathKey paramPathKey2);

}
