/*
 * Wraps data whose shape depends on kind, which is chosen by the constructor. getValues and
 * isEmpty3 cast data to a List, so they fit only the list kind. getRaw, the typed getters,
 * getQueryParams and put cast it to a WeakReference, so they fit only the map kind. Calling either
 * group on the other kind throws ClassCastException. Once the weak map has been collected, map
 * lookups give null, and the typed getters throw be.
 */
package app.core.v100800;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.fenrenia.oaps.be;

public abstract class TagParserBase implements KeyframeSource {
    public final Object data;
    // 0: keyframe list, 1: svg object, 2: weakly held parameter map
    public int kind;

    public TagParserBase(Object obj) {
        // A single object is wrapped as a list holding one Keyframe, with kind 0.
        this(0, Collections.singletonList(new Keyframe(obj)));
    }

    public TagParserBase(int i, Object obj) {
        this.kind = i;
        this.data = obj;
    }

    public TagParserBase(Map map) {
        this.kind = 2;
        // Only a weak reference is kept. If nothing else holds the map strongly it can be
        // collected, after which put does nothing and getQueryParams returns an empty map.
        this.data = new WeakReference(map);
    }

    public TagParserBase(com.caverock.androidsvg.l value) {
        this(1, value);
    }

    @Override
    public final List getValues() {
        return (List) this.data;
    }

    @Override
    public final boolean isEmpty3() {
        // True for an empty list, or for a list whose only keyframe is a hold.
        return ((List) this.data).isEmpty() || (((List) this.data).size() == 1 && ((Keyframe) ((List) this.data).get(0)).isHold());
    }

    public boolean accepts(BaseNode baseNode) {
        return true;
    }

    public final Object getRaw(String str) throws be {
        Reference reference = (WeakReference) this.data;
        if (reference != null) {
            Map map = (Map) reference.get();
            if (map != null) {
                Object obj = map.get(str);
                // A missing key and a key mapped to null both throw be with the key name.
                if (obj == null) {
                    throw new be(str);
                }
                return obj;
            }
        }
        return null;
    }

    public final boolean getBoolean(String str) throws be {
        try {
            Object raw = getRaw(str);
            if (raw instanceof Boolean) {
                return ((Boolean) raw).booleanValue();
            }
            // A null raw value, which happens when the map is gone, fails at toString and is
            // rethrown as be. Text parses without regard to case: "TRUE" gives true, and "yes"
            // gives false.
            return Boolean.parseBoolean(raw.toString());
        } catch (Throwable unused) {
            throw new be(str);
        }
    }

    public final int getInt(String str) throws be {
        try {
            Object raw = getRaw(str);
            if (raw instanceof Number) {
                return ((Number) raw).intValue();
            }
            // "12" gives 12. "1.5" fails to parse and becomes be. A Double 1.9 is truncated to 1
            // by intValue.
            return Integer.parseInt(raw.toString());
        } catch (Throwable unused) {
            throw new be(str);
        }
    }

    public final long getId() throws be {
        try {
            Object raw = getRaw("id");
            if (raw instanceof Number) {
                return ((Number) raw).longValue();
            }
            // Same rules as getInt, read from the "id" key as a long.
            return Long.parseLong(raw.toString());
        } catch (Throwable unused) {
            throw new be("id");
        }
    }

    public final HashMap getQueryParams() {
        HashMap hashMap = new HashMap();
        Reference reference = (WeakReference) this.data;
        if (reference != null) {
            Map map = (Map) reference.get();
            if (map != null) {
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    // Copies every entry except the scheme, host and path keys. For example,
                    // {scheme:a, host:b, id:7} gives {id:7}.
                    if (!entry.getKey().equals("scheme") && !entry.getKey().equals("host") && !entry.getKey().equals("path")) {
                        hashMap.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        return hashMap;
    }

    /**
     * The value comes first and the key second. The write is dropped if the map has been
     * collected.
     */
    public final void put(Object obj, String str) {
        Reference reference = (WeakReference) this.data;
        if (reference != null) {
            Map map = (Map) reference.get();
            if (map != null) {
                map.put(str, obj);
            }
        }
    }

    @Override
    public final String toString() {
        // Kind 0 prints "values=[...]", or an empty string when the list is empty. Kind 2 prints
        // one "[key:value]" per entry, or an empty string once the map is gone. Kind 1 uses
        // Object's toString.
        switch (this.kind) {
            case 0:
                StringBuilder sb = new StringBuilder();
                if (!((List) this.data).isEmpty()) {
                    sb.append("values=");
                    sb.append(Arrays.toString(((List) this.data).toArray()));
                }
                return sb.toString();
            case 2:
                StringBuilder sb2 = new StringBuilder();
                Reference reference = (WeakReference) this.data;
                if (reference != null) {
                    Map map = (Map) reference.get();
                    if (map != null) {
                        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                            sb2.append("[");
                            // Each key is cast to String, so a map with a non-String key throws
                            // ClassCastException here.
                            sb2.append((String) entry.getKey());
                            sb2.append(":");
                            sb2.append(String.valueOf(entry.getValue()));
                            sb2.append("]");
                        }
                    }
                }
                return sb2.toString();
            default:
                return super.toString();
        }
    }

    public abstract void process(String value);
}
