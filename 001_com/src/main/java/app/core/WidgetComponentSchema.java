/*
 * Describes a named widget component as a map from attribute names to their allowed option
 * strings. generateSchema reads the WidgetSchema annotation of a class and turns each ParamSchema
 * into a param-to-options entry. It then builds the result through SchemaBuilder. canIUse later
 * checks a component, attribute and option against such a schema. Problems along the way are
 * logged and answered with false or null rather than thrown.
 */
package app.core;

import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.brivirel.webviewapp.extentions.ParamSchema;
import org.brivirel.webviewapp.extentions.WidgetSchema;

public class WidgetComponentSchema {
    public static final String TAG = "WidgetComponentSchema";
    public Map<String, List<String>> attributes;
    public String name;

    public WidgetComponentSchema(String name, Map<String, List<String>> attributes) {
        this.name = name;
        this.attributes = attributes;
    }

    public final String getName() {
        return name;
    }

    public final Map<String, List<String>> getAttributes() {
        return attributes;
    }

    /**
     * Checks run in order. A null schema or empty component gives false, and an empty attribute
     * gives true. An attribute missing from the map, or a null map, gives false, and an empty
     * option gives true. Otherwise the option must appear in that attribute's list. The component
     * is only tested for emptiness, never compared with the schema's name. Example: with
     * attributes {mode: [a, b]}, attribute mode with option c gives false.
     */
    public static boolean canIUse(WidgetComponentSchema widgetComponentSchema, String component, String attribute, String option) {
        Log.d(TAG, "canIUse component=" + component + " attribute=" + attribute + " option=" + option);
        if (widgetComponentSchema == null) {
            Log.e(TAG, "Schema can not be null.");
            return false;
        } else if (TextUtils.isEmpty(component)) {
            Log.e(TAG, "component can not be null.");
            return false;
        } else if (TextUtils.isEmpty(attribute)) {
            Log.e(TAG, "canIUse true : no attribute.");
            return true;
        } else {
            Map<String, List<String>> attributes = widgetComponentSchema.getAttributes();
            if (attributes == null || !attributes.containsKey(attribute)) {
                Log.e(TAG, "canIUse false : no such attribute.");
                return false;
            } else if (TextUtils.isEmpty(option)) {
                Log.e(TAG, "canIUse true : no option.");
                return true;
            } else {
                List<String> options = attributes.get(attribute);
                if (options != null && options.contains(option)) {
                    return true;
                }
                Log.e(TAG, "canIUse false : no such option.");
                return false;
            }
        }
    }

    /**
     * Returns null when the class is null, lacks a WidgetSchema annotation or has an empty name. A
     * named annotation with no attributes still yields a schema, with a null attribute map.
     */
    public static WidgetComponentSchema generateSchema(Class clazz) {
        Map<String, List<String>> schemaAttributes = null;
        Log.d(TAG, "generateComponentSchema");
        if (clazz != null) {
            WidgetSchema widgetSchema = (WidgetSchema) clazz.getAnnotation(WidgetSchema.class);
            if (widgetSchema != null) {
                String name = widgetSchema.name();
                if (TextUtils.isEmpty(name)) {
                    Log.e(TAG, "WidgetSchema name is empty");
                } else {
                    ParamSchema[] attributes = widgetSchema.attributes();
                    if (attributes == null || attributes.length <= 0) {
                        Log.d(TAG, "no attributes");
                    } else {
                        Map hashMap = new HashMap();
                        Log.d(TAG, "generate attributes");
                        for (ParamSchema paramSchema : attributes) {
                            // A repeated param name overwrites the earlier entry, so the last
                            // ParamSchema with that param decides its options. Arrays.asList gives
                            // a fixed-size list backed by the options array.
                            hashMap.put(paramSchema.param(), Arrays.asList(paramSchema.options()));
                        }
                        schemaAttributes = hashMap;
                    }
                    return new SchemaBuilder(name).setAttributes(schemaAttributes).build();
                }
            } else {
                Log.e(TAG, "find no annotation");
            }
        } else {
            Log.e(TAG, "clazz is null");
        }
        return null;
    }

    public static class SchemaBuilder {
        public Map<String, List<String>> attributes;
        public String name;

        public SchemaBuilder(String name) {
            this.name = name;
        }

        public SchemaBuilder setAttributes(Map<String, List<String>> attributes) {
            this.attributes = attributes;
            return this;
        }

        public WidgetComponentSchema build() {
            return new WidgetComponentSchema(this.name, this.attributes);
        }
    }
}
