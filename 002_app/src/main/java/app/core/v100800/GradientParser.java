/*
 * Parses a JSON string into a list of linear gradient factories, one for each entry of its values
 * array. Entries of type linearGradient use clamped tiling, entries of type
 * repeatingLinearGradient use repeated tiling, and the int argument goes to every factory. An
 * empty object or an empty values array returns null. On a JSON error the error is logged and the
 * entries built so far are returned.
 */
package app.core.v100800;

import android.graphics.Shader;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GradientParser {
    private GradientParser() {
    }

    public static ArrayList parseGradients(int i, String str) {
        ArrayList arrayList = new ArrayList();
        try {
            JSONObject jSONObject = new JSONObject(str);
            LinearGradientFactory baseGradient = null;
            if (jSONObject.length() == 0) {
                return null;
            }
            // If values is missing, getJSONArray throws, and the catch block returns the
            // still-empty list.
            JSONArray jSONArray = jSONObject.getJSONArray("values");
            if (jSONArray.length() == 0) {
                return null;
            }
            for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                JSONObject jSONObject2 = jSONArray.getJSONObject(i2);
                String string = jSONObject2.getString("type");
                // c stays 65535 unless both the hash and equals match, so another string with the
                // same hash cannot be mistaken for a known type.
                char c = 65535;
                int hashCode = string.hashCode();
                if (hashCode != -1181924932) {
                    if (hashCode == -916589195 && string.equals("linearGradient")) {
                        c = 0;
                    }
                } else if (string.equals("repeatingLinearGradient")) {
                    c = 1;
                }
                // An unknown type leaves baseGradient null, so nothing is added for it.
                baseGradient = null;
                if (c == 0) {
                    baseGradient = new LinearGradientFactory(jSONObject2, i, Shader.TileMode.CLAMP);
                } else if (c == 1) {
                    baseGradient = new LinearGradientFactory(jSONObject2, i, Shader.TileMode.REPEAT);
                }
                if (baseGradient != null) {
                    arrayList.add(baseGradient);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("CSSGradientParser", "Error background json");
        }
        return arrayList;
    }
}
