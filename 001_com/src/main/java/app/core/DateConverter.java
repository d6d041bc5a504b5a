package app.core;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class  DateConverter implements Serialization.Converter {
    public static final Logger3 LOG = LoggerFactory.getLogger(DateConverter.class);

    public final PatternFormatter formatter;
    public final boolean wrapAsMap;
    public final SimpleDateFormat dateFormat;

    public DateConverter() {
        this(false);
    }

    public DateConverter(boolean wrapAsMap) {
        // Defaults to GMT so output does not depend on the device time zone.
        this(PatternFormatter.DEFAULT_PATTERN, TimeZone.getTimeZone("GMT"), wrapAsMap);
    }

    public DateConverter(String pattern, TimeZone timezone, boolean wrapAsMap) {
        formatter = new PatternFormatter(pattern);
        formatter.setTimeZone(timezone);
        this.wrapAsMap = wrapAsMap;
        dateFormat = new SimpleDateFormat(pattern);
        dateFormat.setTimeZone(timezone);
    }

    public DateConverter(String pattern, TimeZone timezone, boolean wrapAsMap, Locale locale) {
        formatter = new PatternFormatter(pattern, locale);
        formatter.setTimeZone(timezone);
        this.wrapAsMap = wrapAsMap;
        dateFormat = new SimpleDateFormat(pattern, new DateFormatSymbols(locale));
        dateFormat.setTimeZone(timezone);
    }

    @Override
    public void toJson(Object o, Serialization.JsonWriter jsonWriter) {
        String dateString = formatter.format((Date) o);
        // With wrapAsMap the class is recorded beside the "value" entry so fromJson can find it;
        // otherwise only the plain string is written.
        if (wrapAsMap) {
            jsonWriter.addClass(o.getClass());
            jsonWriter.put("value", dateString);
        } else {
            jsonWriter.add(dateString);
        }
    }

    @Override
    public Object fromJson(Map map) {
        if (wrapAsMap) {
            try {
                // SimpleDateFormat keeps mutable parse state, so parsing is serialized on the
                // instance; formatting goes through the separate formatter and does not take this
                // lock.
                synchronized (dateFormat) {
                    return dateFormat.parseObject((String) map.get("value"));
                }
            } catch (Exception e) {
                LOG.e(e);
            }

            return null;
        } else {
            // Bare date strings are written but cannot be read back through this converter.
            throw new UnsupportedOperationException();
        }
    }
}
