/*
 * A bean with a required list of table names.
 */
package app.core.v100800;

import java.util.List;

public final class TableNameHolder implements Bean {

    @FieldRequired(required = true)
    public List<String> tableNames;

    /**
     * The argument is ignored and the private constructor is called.
     */
    public TableNameHolder(int i) {
        this();
    }

    private TableNameHolder() {
    }
}
