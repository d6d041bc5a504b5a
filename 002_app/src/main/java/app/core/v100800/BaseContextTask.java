/*
 * Abstract BaseComponent subclass that adds nothing; its constructor passes every argument
 * unchanged to the superclass.
 */
package app.core.v100800;

import android.content.Context;

import java.util.Map;

public abstract class BaseContextTask extends BaseComponent {

    public BaseContextTask(AppContextHolder appContext, Context context, BaseComponent parent, int index,
                              ComponentCallback2 caller, Map state) {
        super(appContext, context, parent, index, caller, state);
    }

}
