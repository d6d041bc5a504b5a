/*
 * Helpers for an hour-and-minute picker that compare and validate "HH:mm" strings, build the
 * hour-to-minute tree of RegionNode items the wheels show, and format labels. buildTimeItems makes
 * one node per hour holding leaf nodes per minute, labelled by appending a string resource to the
 * number. The helper holds no state and is used through INSTANCE.
 */
package com.syvonix.lib.applet.page.datetime;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import android.content.Context;

import com.syvonix.lib.applet.R;
import com.syvonix.lib.applet.main.FinAppEnv;
import com.syvonix.lib.applet.region.RegionNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;

public final class TimePickerHelper {
    public static final TimePickerHelper INSTANCE = new TimePickerHelper();

    /**
     * Returns the later of two "HH:mm" times; parts that are not numbers count as 0.
     */
    @NotNull
    public final String maxVersion(@NotNull String valueA, @NotNull String valueB) {
        Intrinsics.checkNotNullParameter(valueA, "valueA");
        Intrinsics.checkNotNullParameter(valueB, "valueB");
        // Splitting on ":" and mapping with toIntOrNull turns "09:30" into [9, 30] and "ab:30"
        // into [0, 30]; a value without a colon yields one element.
        List<String> partsA = StringsKt.split(valueA, new String[]{":"}, false, 0);
        ArrayList<Integer> verA = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(partsA, 10));
        for (String part : partsA) {
            Integer number = StringsKt.toIntOrNull(part);
            verA.add(number != null ? number : 0);
        }

        List<String> partsB = StringsKt.split(valueB, new String[]{":"}, false, 0);
        ArrayList<Integer> verB = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(partsB, 10));
        for (String part : partsB) {
            Integer number = StringsKt.toIntOrNull(part);
            verB.add(number != null ? number : 0);
        }

        // Ties go to valueB. For "09:30" vs "10:05", 9 < 10 short-circuits the minute check and
        // "10:05" is returned; with equal hours the minutes are read, so both values then need a
        // minute part.
        return verA.get(0) <= verB.get(0) && (verA.get(0) < verB.get(0) || verA.get(1) <= verB.get(1)) ? valueB : valueA;
    }

    /**
     * Returns the earlier of two "HH:mm" times; parts that are not numbers count as 0.
     */
    @NotNull
    public final String minVersion(@NotNull String valueA, @NotNull String valueB) {
        Intrinsics.checkNotNullParameter(valueA, "valueA");
        Intrinsics.checkNotNullParameter(valueB, "valueB");
        List<String> partsA = StringsKt.split(valueA, new String[]{":"}, false, 0);
        ArrayList<Integer> verA = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(partsA, 10));
        for (String part : partsA) {
            Integer number = StringsKt.toIntOrNull(part);
            verA.add(number != null ? number : 0);
        }

        List<String> partsB = StringsKt.split(valueB, new String[]{":"}, false, 0);
        ArrayList<Integer> verB = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(partsB, 10));
        for (String part : partsB) {
            Integer number = StringsKt.toIntOrNull(part);
            verB.add(number != null ? number : 0);
        }

        // Mirror of maxVersion, with ties also returning valueB: "08:15" vs "08:40" has equal
        // hours and 15 < 40, so the condition fails and "08:15" is returned.
        return verA.get(0) >= verB.get(0) && (verA.get(0) > verB.get(0) || verA.get(1) >= verB.get(1)) ? valueB : valueA;
    }

    @NotNull
    public final String validateTime(@NotNull String value, @NotNull String defValue) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(defValue, "defValue");
        // Accepts hours 0-23 and minutes 0-59 with an optional leading zero, so "7:5" and "07:05"
        // pass while "24:00" or "12:60" give defValue.
        Regex timeRegex = new Regex("^(([0-1]?[0-9])|([2][0-3])):([0-5]?[0-9])$");
        return !timeRegex.matches(value) ? defValue : value;
    }

    @NotNull
    public final List<RegionNode> buildTimeItems(@NotNull Context context, final int startHour, final int startMinute, final int endHour, final int endMinute) {
        Intrinsics.checkNotNullParameter(context, "context");
        ArrayList<RegionNode> timeList = new ArrayList<>();
        int hour = startHour;
        // If startHour is after endHour the loop is skipped and an empty list is returned. For
        // 9:45 to 11:10 the result is hour 9 with minutes 45-59, hour 10 with 0-59, and hour 11
        // with 0-10.
        if (startHour <= endHour) {
            while (true) {
                RegionNode hourNode = new RegionNode(hour + context.getString(R.string.fin_time_picker_hour), new ArrayList<>());
                // The start-hour branch is checked first, so when startHour == endHour the minutes
                // run from startMinute to endMinute.
                if (hour == startHour) {
                    for (int minute = startMinute; minute <= (hour == endHour ? endMinute : 59); minute++) {
                        hourNode.getSubLevelList().add(new RegionNode(minute + context.getString(R.string.fin_time_picker_minute), new ArrayList<>()));
                    }
                } else if (hour == endHour) {
                    for (int minute = 0; minute <= endMinute; minute++) {
                        hourNode.getSubLevelList().add(new RegionNode(minute + context.getString(R.string.fin_time_picker_minute), new ArrayList<>()));
                    }
                } else {
                    for (int minute = 0; minute <= 59; minute++) {
                        hourNode.getSubLevelList().add(new RegionNode(minute + context.getString(R.string.fin_time_picker_minute), new ArrayList<>()));
                    }
                }

                timeList.add(hourNode);
                // The exit check comes after the node is added, so the end hour itself is
                // included.
                if (hour == endHour) {
                    break;
                }

                ++hour;
            }
        }

        return timeList;
    }

    @NotNull
    public final String localizeTime(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        Locale locale = FinAppEnv.INSTANCE.getFinAppConfig().getLocale();
        // A locale missing from the config is treated as Chinese, which leaves the value
        // unchanged.
        if (locale == null) {
            locale = Locale.CHINESE;
        }

        // Locale equality is exact, so only Locale.CHINESE and Locale.CHINA keep the suffixes; any
        // other locale drops a trailing 时 and then a trailing 分, turning "30分" into "30".
        return !Intrinsics.areEqual(locale, Locale.CHINESE) && !Intrinsics.areEqual(locale, Locale.CHINA) ? StringsKt.removeSuffix(StringsKt.removeSuffix(value, "时"), "分") : value;
    }

    @NotNull
    public final String padTwoDigits(@NotNull String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        // Only a one-character value is padded: "5" becomes "05", while "" and "12" are returned
        // as they are.
        return value.length() == 1 ? "0" + value : value;
    }

    private TimePickerHelper() {
    }
}
