package org.brivirel.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import app.core.MenubarItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenubarUtilsTest {

    @Test
    public void aSeenRedPointStaysOffAndIsNoLongerCounted() {
        Context context = RuntimeEnvironment.getApplication();
        MenubarItem share = item("menubar_share_img");
        MenubarItem news = item("menubar_service_news_img");
        List<MenubarItem> items = Arrays.asList(share, news);
        assertEquals(2, MenubarUtils.updateMenubarData(context, items));

        MenubarUtils.refreshMenubarPointStatus(context, "menubar_share_img");
        List<MenubarItem> again = Arrays.asList(item("menubar_share_img"), item("menubar_service_news_img"));
        assertEquals(1, MenubarUtils.updateMenubarData(context, again));
        assertFalse(again.get(0).isShowPoint());
        assertTrue(again.get(1).isShowPoint());
    }

    private static MenubarItem item(String content) {
        MenubarItem item = new MenubarItem(content, 0, 0, false, 0, 0);
        item.setImageName(content);
        item.setShowPoint(true);
        return item;
    }
}
