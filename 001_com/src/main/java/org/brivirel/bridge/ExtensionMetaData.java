package org.brivirel.bridge;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The description of one extension: its name, the class that implements it and its methods with
 * the way each one is called. The JS side gets it as JSON through toJSON.
 */
public class ExtensionMetaData {
    private final String mName;
    private final String mModule;
    private final Map<String, Method> mMethods = new LinkedHashMap<>();
    private boolean mInstantiable;

    public ExtensionMetaData(String name, String module) {
        mName = name;
        mModule = module;
    }

    public void addMethod(String name, boolean instanceMethod, Extension.Mode mode,
                          Extension.Type type, Extension.Access access,
                          Extension.Normalize normalize, Extension.Multiple multiple, String alias,
                          String[] permissions, String[] subAttrs) {
        mMethods.put(name, new Method(name, instanceMethod, mode, type, access, normalize,
                multiple, alias, permissions, subAttrs));
        if (instanceMethod) {
            mInstantiable = true;
        }
    }

    /**
     * Checks the methods added so far: an attribute needs an access and an alias, and an event
     * is a CALLBACK with an alias.
     */
    public void validate() {
        for (Method method : mMethods.values()) {
            if (method.type == Extension.Type.ATTRIBUTE
                    && (method.access == Extension.Access.NONE || TextUtils.isEmpty(method.alias))) {
                throw new IllegalStateException(
                        mName + "." + method.name + ": an attribute needs an access and an alias");
            }
            if (method.type == Extension.Type.EVENT
                    && (method.mode != Extension.Mode.CALLBACK || TextUtils.isEmpty(method.alias))) {
                throw new IllegalStateException(
                        mName + "." + method.name + ": an event needs CALLBACK mode and an alias");
            }
        }
    }

    public String getName() {
        return mName;
    }

    /** The name of the class that implements the extension. */
    public String getModule() {
        return mModule;
    }

    public boolean isInstantiable() {
        return mInstantiable;
    }

    /** The names of all methods, in the order they were added. */
    public String[] getMethods() {
        return mMethods.keySet().toArray(new String[0]);
    }

    public Method getMethod(String action) {
        return mMethods.get(action);
    }

    /** Null for an action the extension does not have. */
    public Extension.Mode getInvocationMode(String action) {
        Method method = mMethods.get(action);
        return method == null ? null : method.mode;
    }

    public Extension.Normalize getNormalize(String action) {
        Method method = mMethods.get(action);
        return method == null ? null : method.normalize;
    }

    public String[] getPermissions(String action) {
        Method method = mMethods.get(action);
        return method == null ? null : method.permissions;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", mName);
            JSONArray methods = new JSONArray();
            for (Method method : mMethods.values()) {
                methods.put(method.toJSON());
            }
            json.put("methods", methods);
            json.put("instantiable", mInstantiable);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /** One method of an extension. */
    public static class Method {
        public final String name;
        public final boolean instanceMethod;
        public final Extension.Mode mode;
        public final Extension.Type type;
        public final Extension.Access access;
        public final Extension.Normalize normalize;
        public final Extension.Multiple multiple;
        public final String alias;
        public final String[] permissions;
        public final String[] subAttrs;

        public Method(String name, boolean instanceMethod, Extension.Mode mode,
                      Extension.Type type, Extension.Access access,
                      Extension.Normalize normalize, Extension.Multiple multiple, String alias,
                      String[] permissions, String[] subAttrs) {
            this.name = name;
            this.instanceMethod = instanceMethod;
            this.mode = mode;
            this.type = type;
            this.access = access;
            this.normalize = normalize;
            this.multiple = multiple;
            this.alias = alias;
            this.permissions = permissions;
            this.subAttrs = subAttrs;
        }

        /** Only values other than the defaults are written, as the JS side reads them. */
        public JSONObject toJSON() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("name", name);
            json.put("mode", mode.ordinal());
            if (type != Extension.Type.FUNCTION) {
                json.put("type", type.ordinal());
            }
            if (access != Extension.Access.NONE) {
                json.put("access", access.ordinal());
            }
            if (normalize != Extension.Normalize.JSON) {
                json.put("normalize", normalize.ordinal());
            }
            if (multiple != Extension.Multiple.SINGLE) {
                json.put("multiple", multiple.ordinal());
            }
            if (!TextUtils.isEmpty(alias)) {
                json.put("alias", alias);
            }
            if (instanceMethod) {
                json.put("instanceMethod", true);
            }
            if (subAttrs != null && subAttrs.length > 0) {
                json.put("subAttrs", new JSONArray(java.util.Arrays.asList(subAttrs)));
            }
            return json;
        }
    }
}
