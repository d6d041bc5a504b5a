/*
 * Carries request inputs: a per-instance parameter map, plus content values, context and callback
 * set directly; the constructor flag is ignored.
 */
package app.core.v100800;

import android.content.ContentValues;
import android.content.Context;

import java.util.HashMap;

public final class RequestParams {
    
    public final HashMap params = new HashMap<>();
    public ContentValues values;
    public Context context;
    public ResultCallback builder;
    
    private RequestParams() {}

	public RequestParams(int flag) {
		this();
	}
}
