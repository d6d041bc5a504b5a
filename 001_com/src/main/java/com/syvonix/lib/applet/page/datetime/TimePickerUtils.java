/*
 * Provides date helpers for a picker, built as one shared singleton. The helpers compare, validate
 * and normalise "yyyy", "yyyy-MM" and "yyyy-MM-dd" strings, and map labels to the app locale.
 * buildYearItems drives buildMonthItems and buildDayItems to build a three-level RegionNode tree
 * of years, months and days between two dates, using getDaysInMonth for month lengths.
 * localizeDate turns the Chinese-suffixed labels back into locale text for display.
 */
package com.syvonix.lib.applet.page.datetime;

import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.IntRange;

import com.syvonix.lib.applet.R;
import com.syvonix.lib.applet.region.RegionNode;
import com.syvonix.lib.applet.main.FinAppEnv;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public final class TimePickerUtils {
    public static final TimePickerUtils instance = new TimePickerUtils();
    /**
     * The shortest pattern comes first, so validateDateOrDefault tries "yyyy" before longer ones
     * and accepts only the first pattern whose formatted result equals the input.
     */
    private static final ArrayList<String> dateFormatsAscending = CollectionsKt.arrayListOf(new String[]{"yyyy", "yyyy-MM", "yyyy-MM-dd"});
    /**
     * The longest pattern comes first for the comparison methods. A short pattern such as "yyyy"
     * would also parse the leading part of a full date, so trying it first would drop the month
     * and day.
     */
    private static final ArrayList<String> dateFormatsDescending = CollectionsKt.arrayListOf(new String[]{"yyyy-MM-dd", "yyyy-MM", "yyyy"});

    private TimePickerUtils() {
    }

    /**
     * Each pattern is tried on both strings, and a or b is overwritten only when that pattern
     * parses. The loop stops at the first pattern after which both are non-null, so the two dates
     * may come from different patterns.
     */
    @NotNull
    public final String getEarlierDate(@NotNull String valueA, @NotNull String valueB) {
        Date a = null, b = null;
        Iterator<String> iterator = dateFormatsDescending.iterator();
        while (iterator.hasNext()) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(iterator.next(), Locale.CHINA);
            try {
                a = dateFormat.parse(valueA);
            } catch (Exception ignored) {
            }
            try {
                b = dateFormat.parse(valueB);
            } catch (Exception ignored) {
            }
            if (a != null && b != null) break;
        }
        // If either string never parses, valueA is returned unchanged. Otherwise valueB is
        // returned when a is at or before b, and valueA when a is after b.
        return a != null && b != null && a.compareTo(b) <= 0 ? valueB : valueA;
    }

    /**
     * Uses the same parse loop as getEarlierDate. The result is valueB only when both parsed and a
     * is strictly after b, and valueA in every other case, including a parse failure.
     */
    @NotNull
    public final String getLaterDate(@NotNull String valueA, @NotNull String valueB) {
        Date a = null, b = null;
        Iterator<String> iterator = dateFormatsDescending.iterator();
        while (iterator.hasNext()) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(iterator.next(), Locale.CHINA);
            try {
                a = dateFormat.parse(valueA);
            } catch (Exception ignored) {
            }
            try {
                b = dateFormat.parse(valueB);
            } catch (Exception ignored) {
            }
            if (a != null && b != null) break;
        }
        return a != null && b != null && a.compareTo(b) > 0 ? valueB : valueA;
    }

    /**
     * Returns value only if some pattern parses it and formats it back to exactly the same text.
     * For example, "2020-05-01" fails the "yyyy" and "yyyy-MM" round trips but passes
     * "yyyy-MM-dd". "2020-5-1" never matches, because it formats back as "2020-05-01", so defValue
     * is returned.
     */
    @NotNull
    public final String validateDateOrDefault(@NotNull String value, @NotNull String defValue) {
        Iterator<String> iterator = dateFormatsAscending.iterator();
        while (iterator.hasNext()) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(iterator.next(), Locale.CHINA);
            try {
                Date date = dateFormat.parse(value);
                if (date != null && dateFormat.format(date).equals(value)) {
                    return value;
                }
            } catch (Exception ignored) {
            }
        }
        return defValue;
    }

    @NotNull
    public final String normalizeDate(@NotNull String value) {
        // The string is split on "-" with no limit. Only exactly three parts get the month and day
        // zero-padded, so "2020-5-1" becomes "2020-05-01", while "2020-5" is returned as is.
        List<String> split = StringsKt.split(value, new String[]{"-"}, false, 0);
        if (split.size() != 3) return value;
        return split.get(0) + "-" + StringsKt.padStart(split.get(1), 2, '0') + "-" + StringsKt.padStart(split.get(2), 2, '0');
    }

    /**
     * Only a single character is padded, so "7" becomes "07". An empty string and longer strings
     * are returned unchanged.
     */
    @NotNull
    public final String padToTwoDigits(@NotNull String value) {
        return value.length() == 1 ? "0" + value : value;
    }

    /**
     * Builds one node per year from startYear to endYear inclusive. Each node is labelled with the
     * number plus the localized year suffix and holds its month and day subtree. For example,
     * 2020-11-15 to 2021-02-03 yields 2020 with Nov 15–30 and Dec 1–31, then 2021 with Jan 1–31
     * and Feb 1–3.
     */
    @NotNull
    public final List<RegionNode> buildYearItems(@NotNull Context context, int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        ArrayList<RegionNode> dummy = new ArrayList<>();
        // The do-while stops only when year equals endYear. This guard keeps a start after the end
        // from looping past endYear, so that case returns an empty list.
        if (startYear <= endYear) {
            int year = startYear;
            do {
                RegionNode yearItem = new RegionNode(year + context.getString(R.string.fin_time_picker_year), new ArrayList<>());
                // 添加下级中的月份数据
                buildMonthItems(context, year, yearItem, startYear, startMonth, startDay, endYear, endMonth, endDay);
                // 加入当前年份数据
                dummy.add(yearItem);
            } while (year++ != endYear);
        }
        return dummy;
    }

    /**
     * Picks the month range for one year. The start year runs from startMonth up to endMonth when
     * both years are the same, otherwise up to 12. The end year runs from 1 to endMonth, and every
     * year in between runs from 1 to 12. The start-year branch is checked first, so it wins when
     * start and end share a year.
     */
    private void buildMonthItems(Context context, int year, RegionNode yearItem, int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        if (year == startYear) {
            int maxMonth = startYear == endYear ? endMonth : 12;
            if (startMonth <= maxMonth) {
                int month = startMonth;
                do {
                    RegionNode monthItem = new RegionNode(month + context.getString(R.string.fin_time_picker_month), new ArrayList<>());
                    // 添加下级中的天数数据
                    buildDayItems(context, year, month, monthItem, startYear, startMonth, startDay, endYear, endMonth, endDay);
                    // 加入当前月份数据
                    yearItem.getSubLevelList().add(monthItem);
                } while (month++ != maxMonth);
            }
        } else if (year == endYear) {
            if (1 <= endMonth) {
                int month = 1;
                do {
                    RegionNode monthItem = new RegionNode(month + context.getString(R.string.fin_time_picker_month), new ArrayList<>());
                    // 添加下级中的天数数据
                    buildDayItems(context, year, month, monthItem, startYear, startMonth, startDay, endYear, endMonth, endDay);
                    // 加入当前月份数据
                    yearItem.getSubLevelList().add(monthItem);
                } while (month++ != endMonth);
            }
        } else {
            int month = 1;
            do {
                RegionNode monthItem = new RegionNode(month + context.getString(R.string.fin_time_picker_month), new ArrayList<>());
                // 添加下级中的天数数据
                buildDayItems(context, year, month, monthItem, startYear, startMonth, startDay, endYear, endMonth, endDay);
                // 加入当前月份数据
                yearItem.getSubLevelList().add(monthItem);
            } while (month++ != 12);
        }
    }

    /**
     * Picks the day range for one month. The start month runs from startDay to the month's length,
     * the end month runs from 1 to endDay, and any other month runs over its full length.
     */
    private void buildDayItems(Context context, int year, int month, RegionNode monthItem, int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        if (year == startYear && month == startMonth) {
            int daysOfMonth = getDaysInMonth(year, month);
            if (startDay <= daysOfMonth) {
                int day = startDay;
                do {
                    RegionNode dayItem = new RegionNode(day + context.getString(R.string.fin_time_picker_day), new ArrayList<>());
                    // 加入当前日期数据
                    monthItem.getSubLevelList().add(dayItem);
                } while (day++ != daysOfMonth);
            }
        } else if (year == endYear && month == endMonth) {
            if (1 <= endDay) {
                int day = 1;
                do {
                    RegionNode dayItem = new RegionNode(day + context.getString(R.string.fin_time_picker_day), new ArrayList<>());
                    // 加入当前日期数据
                    monthItem.getSubLevelList().add(dayItem);
                } while (day++ != endDay);
            }
        } else {
            int daysOfMonth = getDaysInMonth(year, month);
            if (1 <= daysOfMonth) {
                int day = 1;
                do {
                    RegionNode dayItem = new RegionNode(day + context.getString(R.string.fin_time_picker_day), new ArrayList<>());
                    // 加入当前日期数据
                    monthItem.getSubLevelList().add(dayItem);
                } while (day++ != daysOfMonth);
            }
        }
    }

    /**
     * February follows the Gregorian leap rule: 2024 and 2000 give 29, 1900 gives 28. A month
     * outside 1–12 returns 0, which makes the plain-month loop in buildDayItems add no days.
     */
    private int getDaysInMonth(int year, @IntRange(from = 1L, to = 12L) int month) {
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                return year % 4 == 0 && (year % 100 != 0 || year % 400 == 0) ? 29 : 28;
            default:
                return 0;
        }
    }

    /**
     * The locale comes from the app config and falls back to Chinese when it is null.
     * Locale.equals compares language and country exactly, so only "zh" and "zh_CN" keep the label
     * as is. Other locales, including other Chinese regions, get the conversion below.
     */
    @NotNull
    public final String localizeDate(@NotNull Activity activity, @NotNull String value) {
        Locale locale = FinAppEnv.INSTANCE.getFinAppConfig().getLocale();
        if (locale == null) locale = Locale.CHINESE;
        // In a non-Chinese locale, a trailing Chinese year or day character is stripped, so a
        // label like "2021" plus the year character shows as "2021". Month labels "1" to "12" plus
        // the month character map to the month string resources. Any other text passes through
        // unchanged.
        if (!locale.equals(Locale.CHINESE) && !locale.equals(Locale.CHINA)) {
            if (StringsKt.endsWith(value, "年", false)) {
                return StringsKt.removeSuffix(value, "年");
            } else if (StringsKt.endsWith(value, "月", false)) {
                switch (value) {
                    case "1月":
                        return activity.getString(R.string.fin_time_picker_month_1);
                    case "2月":
                        return activity.getString(R.string.fin_time_picker_month_2);
                    case "3月":
                        return activity.getString(R.string.fin_time_picker_month_3);
                    case "4月":
                        return activity.getString(R.string.fin_time_picker_month_4);
                    case "5月":
                        return activity.getString(R.string.fin_time_picker_month_5);
                    case "6月":
                        return activity.getString(R.string.fin_time_picker_month_6);
                    case "7月":
                        return activity.getString(R.string.fin_time_picker_month_7);
                    case "8月":
                        return activity.getString(R.string.fin_time_picker_month_8);
                    case "9月":
                        return activity.getString(R.string.fin_time_picker_month_9);
                    case "10月":
                        return activity.getString(R.string.fin_time_picker_month_10);
                    case "11月":
                        return activity.getString(R.string.fin_time_picker_month_11);
                    case "12月":
                        return activity.getString(R.string.fin_time_picker_month_12);
                    default:
                        return value;
                }
            } else if (StringsKt.endsWith(value, "日", false)) {
                return StringsKt.removeSuffix(value, "日");
            }
            return value;
        } else {
            return value;
        }
    }
}
