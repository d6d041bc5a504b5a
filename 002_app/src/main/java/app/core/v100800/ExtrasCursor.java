/*
 * MatrixCursor whose extras can be replaced through respond().
 */
package app.core.v100800;

import android.database.MatrixCursor;
import android.os.Bundle;

public final class ExtrasCursor extends MatrixCursor {
    public Bundle extras;

    @Override // android.database.AbstractCursor
    public final Bundle getExtras() {
        return this.extras;
    }

    @Override // android.database.AbstractCursor
    public final Bundle respond(Bundle extras) {
        Intrinsics.checkNotNull(extras, "extras");
        this.extras = extras;
        return extras;
    }

    public ExtrasCursor(String[] strArr, int i) {
        super(strArr, i);
    }
}
