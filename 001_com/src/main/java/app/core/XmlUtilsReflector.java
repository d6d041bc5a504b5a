/*
 * Reads and writes maps as XML by calling readMapXml and writeMapXml of
 * com.android.internal.util.XmlUtils through ReflectHelp. That class is not in the public SDK, so
 * it is looked up by name on every call.
 */
package app.core;

import com.nearme.common.util.ReflectHelp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class XmlUtilsReflector {
    public static final String XML_UTILS_CLASS = "com.android.internal.util.XmlUtils";
    public static final String READ_MAP_METHOD = "readMapXml";
    public static final String WRITE_MAP_METHOD = "writeMapXml";

    public static final HashMap readMap(InputStream in) throws XmlPullParserException, IOException {
        // Whatever the reflective call returns is cast to HashMap.
        return (HashMap) ReflectHelp.invokeStatic(ReflectHelp.getClassFromName(XML_UTILS_CLASS),
                READ_MAP_METHOD, new Class[]{InputStream.class}, new Object[]{in});

    }

    public static final void writeMap(Map val, OutputStream out) throws XmlPullParserException, IOException {
        ReflectHelp.invokeStatic(ReflectHelp.getClassFromName(XML_UTILS_CLASS),
                WRITE_MAP_METHOD, new Class[]{Map.class, OutputStream.class}, new Object[]{val, out});
    }

}
