/*
 * Bean carrying a required list of integer node ids; its public constructor ignores the int.
 */
package app.core.v100800;

import java.util.List;

public final class NodeIdsParams implements Bean {

    @FieldRequired(required = true)
    public List<Integer> nodeIds;

    private NodeIdsParams() {
    }

    public NodeIdsParams(int i) {
        this();
    }
}
