/*
 * Serves resource lookups from its own asset set first and, when one fails, repeats the same call
 * on a second Resources object supplied at construction. Each override has the same shape: try
 * super, and on a miss either print the stack trace when debugEnabled is set or log a short line
 * under the CardResources tag, then return the fallback's answer and let the fallback's own
 * exceptions reach the caller. The name, type and package queries answer a band of ids with top
 * byte 0x71 without any table lookup, and getIdentifier adds a third search in a fixed package.
 */
package app.core.v100800;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.nearme.instant.card.R;

import java.io.InputStream;

public final class FallbackResources extends Resources {
    /**
     * Second source consulted after every primary miss; each override dereferences it without a
     * check, so it must be non-null whenever a lookup can fail.
     */
    public final Resources fallbackResources;

    /**
     * Selects between a full printed stack trace and a one-line log on each miss; it is read on
     * every failure, so flipping this public field takes effect on the next failed lookup.
     */
    public boolean debugEnabled = false;

    public FallbackResources(
            AssetManager assets,
            DisplayMetrics metrics,
            Configuration config,
            Resources fallbackResources) {
        super(assets, metrics, config);
        this.fallbackResources = fallbackResources;
        // Replaces the false initializer with the application's debug state, read once here from
        // AppContext.
        debugEnabled = AppContext.isDebug(AppContext.get());
    }

    @Override
    public XmlResourceParser getAnimation(int id)
            throws NotFoundException {
        // Only NotFoundException is caught, so any other error from the primary set escapes
        // without trying the fallback.
        try {
            return super.getAnimation(id);
        } catch (NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "getAnimation fail: ";
                // Outside debug mode the miss goes to LogUtils.logFailure with an operation prefix
                // and the CardResources tag; the method-specific prefixes are what tell the
                // overrides apart in the log.
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        // Reached only after a primary miss; if the fallback lacks the id too, its
        // NotFoundException propagates to the caller.
        return fallbackResources.getAnimation(id);
    }

    @Override
    public boolean getBoolean(int id) throws NotFoundException {
        try {
            return super.getBoolean(id);
        } catch (NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "getBoolean fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        return fallbackResources.getBoolean(id);
    }

    @Override
    public int getColor(int id)
            throws NotFoundException {
        try {
            return super.getColor(id);
        } catch (NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "getColor fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        // The fallback's packed color int is returned as is; there is no default color for a miss
        // in both sets.
        return fallbackResources.getColor(id);
    }

    @Override
    public ColorStateList getColorStateList(int id)
            throws NotFoundException {
        try {
            return super.getColorStateList(id);
        } catch (NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "getColorStateList fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        return fallbackResources.getColorStateList(id);
    }

    @Override
    public Configuration getConfiguration() {
        // Unlike the id lookups, this catches every Exception, not just NotFoundException, and
        // logs only the message through Log.w rather than LogUtils.
        try {
            return super.getConfiguration();
        } catch (Exception e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "getConfiguration fail: ";
                Log.w("CardResources", prefix + e.getMessage());
            }
        }
        // Reached only when the primary call threw; the fallback's configuration then stands in
        // for this object's own.
        return fallbackResources.getConfiguration();
    }

    @Override
    public float getDimension(int id)
            throws NotFoundException {
        try {
            return super.getDimension(id);
        } catch (NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "getDimension fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        return fallbackResources.getDimension(id);
    }

    @Override
    public int getDimensionPixelOffset(int id)
            throws NotFoundException {
        try {
            return super.getDimensionPixelOffset(id);
        } catch (NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "getDimensionPixelOffset fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        // A miss in both sets still throws here, unlike getDimensionPixelSize just below.
        return fallbackResources.getDimensionPixelOffset(id);
    }

    @Override
    public int getDimensionPixelSize(int id)
            throws NotFoundException {
        try {
            return super.getDimensionPixelSize(id);
        } catch (NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "getDimensionPixelSize fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }

        // Unlike the other id lookups, a miss in the fallback is swallowed too, so a dimension
        // absent from both sets yields 0 pixels instead of an exception.
        try {
            return fallbackResources.getDimensionPixelSize(id);
        } catch (NotFoundException ignore) {
        }
        return 0;
    }

    /**
     * The theme-less getDrawable is deprecated in Resources; the warning is suppressed so this
     * overload can still fall back like the themed one below.
     */
    @Override
    @SuppressWarnings ("deprecation")
    public Drawable getDrawable(int id)
            throws NotFoundException {
        try {
            return super.getDrawable(id);
        } catch (NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "getDrawable fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        return fallbackResources.getDrawable(id);
    }

    @Override
    public Drawable getDrawable(int id, Theme theme)
            throws NotFoundException {
        try {
            return super.getDrawable(id, theme);
        } catch (NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                // The 1 suffix separates misses of the themed overload from plain getDrawable
                // misses in the log; the same convention marks the second getDrawableForDensity,
                // getQuantityString and getString overloads.
                String prefix = "getDrawable1 fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        return fallbackResources.getDrawable(id, theme);
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density)
            throws NotFoundException {
        try {
            return super.getDrawableForDensity(id, density);
        } catch (NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "getDrawableForDensity fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        return fallbackResources.getDrawableForDensity(id, density);
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density, Theme theme) {
        try {
            // Declared without throws, yet NotFoundException is unchecked, so it is still caught
            // here and a fallback miss still throws.
            return super.getDrawableForDensity(id, density, theme);
        } catch (NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "getDrawableForDensity1 fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        return fallbackResources.getDrawableForDensity(id, density, theme);
    }

    @Override
    public float getFraction(int id, int base, int pbase) {
        try {
            // Like getConfiguration, catches any Exception and logs just its message with Log.w
            // before the fallback computes the fraction with the same base and pbase.
            return super.getFraction(id, base, pbase);
        } catch (Exception e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                Log.w("CardResources", "getFraction fail: " + e.getMessage());
            }
        }
        return fallbackResources.getFraction(id, base, pbase);
    }

    /**
     * Searches three places in order, treating 0 as not found: the primary set with the caller's
     * package, the fallback with the same arguments, then the primary set again with the fixed
     * package name written below. A name missing under the caller's package in both sets is thus
     * retried in that fixed package, and whatever that yields, possibly still 0, is logged and
     * returned.
     */
    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        int id = super.getIdentifier(name, defType, defPackage);
        // The fallback is asked only when the primary returns 0; a nonzero id from the primary
        // wins even if the fallback also knows the name.
        if (id == 0) {
            id = fallbackResources.getIdentifier(name, defType, defPackage);
        }
        if (id == 0) {
            id = super.getIdentifier(name, defType, "com.nearme.instant.card");
            // Logged at debug level on every third-stage search, including when it also returns 0.
            Log.d("CardResources", "engine resource: " + id);
        }
        return id;
    }

    @Override
    public int[] getIntArray(int id)
            throws NotFoundException {
        try {
            return super.getIntArray(id);
        } catch (NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "getIntArray fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        return fallbackResources.getIntArray(id);
    }

    @Override
    public int getInteger(int id)
            throws NotFoundException {
        try {
            return super.getInteger(id);
        } catch (NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "getInteger fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        return fallbackResources.getInteger(id);
    }

    @Override
    public XmlResourceParser getLayout(int id)
            throws NotFoundException {
        try {
            return super.getLayout(id);
        } catch (NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "getLayout fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        // The parser may come from either source; as with any XmlResourceParser, the caller closes
        // it when done.
        return fallbackResources.getLayout(id);
    }

    @Override
    public Movie getMovie(int id)
            throws NotFoundException {
        try {
            return super.getMovie(id);
        } catch (NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "getMovie fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        return fallbackResources.getMovie(id);
    }

    @Override
    public String getQuantityString(int id, int quantity, Object... formatArgs)
            throws NotFoundException {
        try {
            return super.getQuantityString(id, quantity, formatArgs);
        } catch (NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "getQuantityString fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        // formatArgs pass unchanged to the fallback, so formatting runs in whichever set supplied
        // the plural pattern.
        return fallbackResources.getQuantityString(id, quantity, formatArgs);
    }

    @Override
    public String getQuantityString(int id, int quantity)
            throws NotFoundException {
        try {
            return super.getQuantityString(id, quantity);
        } catch (NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "getQuantityString1 fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        return fallbackResources.getQuantityString(id, quantity);
    }

    @Override
    public CharSequence getQuantityText(int id, int quantity)
            throws NotFoundException {
        try {
            return super.getQuantityText(id, quantity);
        } catch (NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "getQuantityText fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        return fallbackResources.getQuantityText(id, quantity);
    }

    @Override
    public String getResourceEntryName(int resid)
            throws NotFoundException {
        try {
            // Ids from 1912537086 up to but not including 1912602623 are named without consulting
            // any table: ref_ plus the low 16 bits, so 1912537086 gives ref_65534 and 1912537088
            // gives ref_0.
            if (resid >= 1912537086 && resid < 1912602623) {
                return "ref_" + (resid & 0xFFFF);
            }
            return super.getResourceEntryName(resid);
        } catch (Resources.NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "getResourceEntryName fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        // Ids outside that band that the primary lacks are named by the fallback, which throws if
        // it lacks them too.
        return fallbackResources.getResourceEntryName(resid);
    }

    @Override
    public String getResourceName(int resid)
            throws Resources.NotFoundException {
        // The arithmetic shift keeps the top byte, so pkgId is 0x71 for every id from 0x71000000
        // to 0x71FFFFFF, a wider band than the numeric range used by getResourceEntryName and
        // getResourceTypeName; negative ids shift to negative values and never match.
        int pkgId = resid >> 24;
        try {
            if (pkgId == 0x71) {
                String baseName = "com.nearme.instant.card";
                // The synthetic name reuses the low 16 bits as in getResourceEntryName, so an id
                // whose low bits are 5 yields the fixed package followed by :id/ref_5.
                return baseName + ":id/ref_" + (resid & 0xFFFF);
            }
            return super.getResourceName(resid);
        } catch (Resources.NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "getResourceName fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        return fallbackResources.getResourceName(resid);
    }

    @Override
    public String getResourcePackageName(int resid)
            throws Resources.NotFoundException {
        int pkgId = resid >> 24;
        try {
            if (pkgId == 0x71) {
                // For the 0x71 band, reports the package that owns
                // R.layout.resident_notify_remotes in the primary set, so these ids claim the same
                // package as that layout; a miss there still falls through to the fallback with
                // the original resid.
                return super.getResourcePackageName(R.layout.resident_notify_remotes);
            }
            return super.getResourcePackageName(resid);
        } catch (Resources.NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "getResourcePackageName fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        return fallbackResources.getResourcePackageName(resid);
    }

    @Override
    public String getResourceTypeName(int resid)
            throws Resources.NotFoundException {
        try {
            // The same numeric band as getResourceEntryName is typed id, so those ids read as
            // id/ref_N across the name queries.
            if (resid >= 1912537086 && resid < 1912602623) {
                return "id";
            }
            return super.getResourceTypeName(resid);
        } catch (Resources.NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "getResourceTypeName fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        return fallbackResources.getResourceTypeName(resid);
    }

    @Override
    public String getString(int id)
            throws NotFoundException {
        try {
            return super.getString(id);
        } catch (NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "getString fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        // A string from the fallback is returned as found, so a caller cannot tell which set
        // supplied it; only the log shows a primary miss.
        return fallbackResources.getString(id);
    }

    @Override
    public String getString(int id, Object... formatArgs)
            throws NotFoundException {
        try {
            return super.getString(id, formatArgs);
        } catch (NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "getString1 fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        return fallbackResources.getString(id, formatArgs);
    }

    @Override
    public String[] getStringArray(int id)
            throws NotFoundException {
        try {
            return super.getStringArray(id);
        } catch (NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "getStringArray1 fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        // An array is taken whole from one source; entries are never merged across the two sets.
        return fallbackResources.getStringArray(id);
    }

    @Override
    public CharSequence getText(int id)
            throws NotFoundException {
        try {
            return super.getText(id);
        } catch (NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "getText fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        return fallbackResources.getText(id);
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        try {
            // Takes a default for a missing id, yet still catches any Exception, logs its message
            // with Log.w, and passes the same default to the fallback.
            return super.getText(id, def);
        } catch (Exception e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                Log.w("CardResources", "getText2 fail: " + e.getMessage());
            }
        }
        return fallbackResources.getText(id, def);
    }

    @Override
    public CharSequence[] getTextArray(int id)
            throws NotFoundException {
        try {
            return super.getTextArray(id);
        } catch (NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "getTextArray fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        return fallbackResources.getTextArray(id);
    }

    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs)
            throws NotFoundException {
        try {
            super.getValue(id, outValue, resolveRefs);
        } catch (NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "getValue fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
            // Being void, the result lives in outValue: on success the primary filled it and this
            // line is skipped; on a miss the fallback call inside the catch fills it or throws.
            fallbackResources.getValue(id, outValue, resolveRefs);
        }
    }

    @Override
    public void getValueForDensity(int id, int density, TypedValue outValue, boolean resolveRefs)
            throws NotFoundException {
        try {
            super.getValueForDensity(id, density, outValue, resolveRefs);
        } catch (NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "getValueForDensity fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
            // As in getValue, with the density forwarded unchanged.
            fallbackResources.getValueForDensity(id, density, outValue, resolveRefs);
        }
    }

    @Override
    public XmlResourceParser getXml(int id)
            throws NotFoundException {
        try {
            return super.getXml(id);
        } catch (NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "getXml fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        // Same ownership as getLayout: the returned parser must be closed by the caller.
        return fallbackResources.getXml(id);
    }

    @Override
    public TypedArray obtainTypedArray(int id)
            throws NotFoundException {
        try {
            return super.obtainTypedArray(id);
        } catch (Resources.NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "obtainTypedArray fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        // The TypedArray may come from either source; the caller recycles it as usual.
        return fallbackResources.obtainTypedArray(id);
    }

    @Override
    public InputStream openRawResource(int id)
            throws NotFoundException {
        try {
            return super.openRawResource(id);
        } catch (NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "openRawResource fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        // The stream is opened on whichever set holds the id and belongs to the caller, who must
        // close it.
        return fallbackResources.openRawResource(id);
    }

    @Override
    public AssetFileDescriptor openRawResourceFd(int id)
            throws NotFoundException {
        try {
            return super.openRawResourceFd(id);
        } catch (NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "openRawResourceFd fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        // The descriptor comes from whichever set held the id and is closed by the caller.
        return fallbackResources.openRawResourceFd(id);
    }

    @Override
    public InputStream openRawResource(int id, TypedValue value)
            throws NotFoundException {
        try {
            return super.openRawResource(id, value);
        } catch (NotFoundException e) {
            if ((debugEnabled)) {
                e.printStackTrace();
            } else {
                String prefix = "openRawResource1 fail: ";
                LogUtils.logFailure(e, new StringBuilder(prefix), "CardResources");
            }
        }
        return fallbackResources.openRawResource(id, value);
    }
}
