package app.core;

import android.text.TextUtils;

import org.brivirel.webviewapp.component.map.Map;
import org.json.JSONObject;

/**
 * The text shown beside a map marker, as its label JSON describes it; anchorX/anchorY shift it
 * from the marker's point, in CSS px.
 */
public class LabelElement extends CalloutElement {
    public int offsetX;
    public int offsetY;

    /** Null when the label has no content. */
    public static LabelElement fromJson(JSONObject object, float density) {
        LabelElement element = new LabelElement();
        element.content = object.optString("content", null);
        if (TextUtils.isEmpty(element.content)) {
            return null;
        }
        element.color = object.optString("color", "#000000");
        element.fontSize = (int) ParamUtils.toScaledFloat(object.optString("fontSize", "30px"), 12.5f * 3, density);
        element.borderRadius = ParamUtils.toScaledInt(object.opt("borderRadius"), 0, density);
        element.padding = Map.parseRect(object.optString("padding", "0px"), density);
        element.bgColor = object.optString("bgColor", "#00000000");
        element.textAlign = object.optString("textAlign", "center");
        element.offsetX = ParamUtils.toScaledInt(object.opt("anchorX"), 0, density);
        element.offsetY = ParamUtils.toScaledInt(object.opt("anchorY"), 0, density);
        return element;
    }
}
