/*
 * Converts Date values to and from JSON for Jetty's JSON codec. Dates are formatted through a
 * DateCache and parsed by a SimpleDateFormat that uses the same pattern and time zone, and the
 * same locale when one is given. The defaults are DateCache.DEFAULT_FORMAT in GMT. Reading back
 * only works in wrapAsMap mode, where toJSON writes the class together with a "value" entry for
 * fromJSON.
 */
package app.core;

import org.eclipse.jetty.util.DateCache;
import org.eclipse.jetty.util.ajax.JSON;
import org.eclipse.jetty.util.log.Log;
import org.eclipse.jetty.util.log.Logger;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class  DateConverter implements JSON.Convertor {
    public static final Logger LOG = Log.getLogger(DateConverter.class);

    public final DateCache formatter;
    public final boolean wrapAsMap;
    /**
     * SimpleDateFormat is not thread-safe, so fromJSON synchronizes on it while parsing.
     */
    public final SimpleDateFormat dateFormat;

    public DateConverter() {
        this(false);
    }

    public DateConverter(boolean wrapAsMap) {
        this(DateCache.DEFAULT_FORMAT, TimeZone.getTimeZone("GMT"), wrapAsMap);
    }

    public DateConverter(String pattern, TimeZone timezone, boolean wrapAsMap) {
        formatter = new DateCache(pattern);
        formatter.setTimeZone(timezone);
        this.wrapAsMap = wrapAsMap;
        dateFormat = new SimpleDateFormat(pattern);
        dateFormat.setTimeZone(timezone);
    }

    /**
     * Both formatter and parser take their symbols from the locale, so localized names written by
     * toJSON can be parsed back.
     */
    public DateConverter(String pattern, TimeZone timezone, boolean wrapAsMap, Locale locale) {
        formatter = new DateCache(pattern, locale);
        formatter.setTimeZone(timezone);
        this.wrapAsMap = wrapAsMap;
        dateFormat = new SimpleDateFormat(pattern, new DateFormatSymbols(locale));
        dateFormat.setTimeZone(timezone);
    }

    @Override
    public void toJSON(Object o, JSON.Output jsonWriter) {
        // Any object that is not a Date fails here with a ClassCastException.
        String dateString = formatter.format((Date) o);
        // With wrapAsMap the class is recorded beside the "value" entry so fromJSON can find it;
        // otherwise only the plain string is written.
        if (wrapAsMap) {
            jsonWriter.addClass(o.getClass());
            jsonWriter.add("value", dateString);
        } else {
            jsonWriter.add(dateString);
        }
    }

    @Override
    public Object fromJSON(Map map) {
        if (wrapAsMap) {
            // A missing or unparseable "value" is logged and gives null rather than an exception.
            try {
                synchronized (dateFormat) {
                    return dateFormat.parseObject((String) map.get("value"));
                }
            } catch (Exception e) {
                LOG.warn(e);
            }

            return null;
        } else {
            // Without wrapAsMap only a bare string is written, so there is no map to read back.
            throw new UnsupportedOperationException();
        }
    }
}
