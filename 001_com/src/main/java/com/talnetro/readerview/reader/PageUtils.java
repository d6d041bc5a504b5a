package com.talnetro.readerview.reader;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.ArrayList;
import java.util.List;

/** Helpers over the reader's page lists. */
public final class PageUtils {
    private PageUtils() {
    }

    /** The pages of the chapter, in order. */
    public static List<PageInfo> filterSection(List<PageInfo> pages, int section) {
        final List<PageInfo> result = new ArrayList<>();
        if (pages != null) {
            for (PageInfo page : pages) {
                if (page.getSectionIndex() == section) {
                    result.add(page);
                }
            }
        }
        return result;
    }

    /** The list index of the chapter's page, or the fallback when the list does not hold it. */
    public static int indexOf(int section, int pageIndex, List<PageInfo> pages, int fallback) {
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getSectionIndex() == section && pages.get(i).getPageIndex() == pageIndex) {
                return i;
            }
        }
        return fallback;
    }

    /** The page's first two lines (fewer when it has fewer; none without a page). */
    public static List<String> getPreTwoLines(PageInfo page) {
        final List<String> result = new ArrayList<>();
        if (page != null && page.getLines() != null) {
            for (int i = 0; i < page.getLines().size() && result.size() < 2; i++) {
                result.add(page.getLines().get(i));
            }
        }
        return result;
    }

    /** The battery level in percent, from the last battery broadcast; 0 when none is known. */
    public static int getBatteryLevel(Context context) {
        final Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0;
        }
        final int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        final int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? 0 : level * 100 / scale;
    }
}
