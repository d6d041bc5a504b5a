/*
 * Builds a JsonResponse from the JSONObject parsed out of a JSON string. The int constructor
 * ignores its argument.
 */
package app.core.v100800;

import org.json.JSONException;
import org.json.JSONObject;

public final class CardConfigParser {
	public CardConfigParser(int i) {
		this();
	}

	private CardConfigParser() 
	{
	}

	/**
	 * Malformed input makes the JSONObject constructor throw JSONException, which passes to the
	 * caller.
	 */
	public static JsonResponse fromJson(String jsonString) throws JSONException {
		return new JsonResponse(new JSONObject(jsonString));
	}
}
