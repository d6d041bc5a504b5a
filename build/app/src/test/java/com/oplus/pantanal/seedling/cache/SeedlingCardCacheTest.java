package com.oplus.pantanal.seedling.cache;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.oplus.pantanal.seedling.bean.SeedlingCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SeedlingCardCacheTest {
    @Test
    public void aCreatedCardIsCachedOncePerServiceUntilItIsDestroyed() {
        Context context = RuntimeEnvironment.getApplication();
        SeedlingCardCache cache = new SeedlingCardCache();
        SeedlingCard card = new SeedlingCard("s1&7&0", "s1", 7, 0, "launcher");

        cache.onCardCreate(context, card);
        cache.onCardCreate(context, new SeedlingCard("s1&7&0", "s1", 7, 0, "launcher"));
        cache.onCardCreate(context, new SeedlingCard("s2&7&0", "s2", 7, 0, "launcher"));
        assertEquals(1, cache.querySeedlingCardList("s1").size());

        cache.onDestroy(context, card);
        assertEquals(0, cache.querySeedlingCardList("s1").size());
        assertEquals(1, cache.querySeedlingCardList("s2").size());
    }
}
