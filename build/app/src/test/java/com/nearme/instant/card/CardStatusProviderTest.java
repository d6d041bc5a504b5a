package com.nearme.instant.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;

import app.core.AppPrefs;
import app.core.AppStateManager;
import app.core.CardRuntimeInfo;
import app.core.SystemPermissionUtil;

import com.nearme.common.util.AppUtil;

import java.lang.reflect.Field;

import org.brivirel.features.BridgeCall;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardStatusProviderTest {
    private static final Uri URI = Uri.parse("content://com.nearme.instant.card.status/*");
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.setContext(app);
        BridgeCall.useSharedPreferencesStore();
        setRegion("CN");
        SystemPermissionUtil.grantedUids.add(Process.myUid());
        Robolectric.setupContentProvider(CardStatusProvider.class, URI.getAuthority());
        resolver = app.getContentResolver();
    }

    private static void setRegion(String region) throws Exception {
        Field field = AppUtil.class.getDeclaredField("sRegion");
        field.setAccessible(true);
        field.set(null, region);
    }

    @Test
    public void queryAnswersEachCardPageStatus() {
        CardRuntimeInfo offline = CardRuntimeInfo.createDefault("com.example.card", "/off");
        offline.setState(-1);
        AppStateManager.getInstance().saveCardRuntimeInfo(offline);

        Cursor cursor = resolver.query(URI, null, null,
                new String[] {"hap://app/com.example.card/on", "hap://app/com.example.card/off"}, null);

        cursor.moveToFirst();
        assertEquals(1, cursor.getInt(cursor.getColumnIndex("status")));
        cursor.moveToNext();
        assertEquals(0, cursor.getInt(cursor.getColumnIndex("status")));
    }

    @Test
    public void cardStatisticsNeedTheirAppIdInitialisedFirst() {
        AppPrefs.markCtaPass();
        Bundle event = new Bundle();
        event.putInt("appId", 31001);
        event.putString("params", "{\"k\":\"v\"}");
        assertEquals(1001, resolver.call(URI, "reportCardStatistics", null, event).getInt("code"));

        Bundle init = new Bundle();
        init.putInt("appId", 31001);
        init.putString("appKey", "key");
        init.putString("appSecret", "secret");
        assertEquals(0, resolver.call(URI, "initCardStatistics", null, init).getInt("code"));
        assertEquals(0, resolver.call(URI, "reportCardStatistics", null, event).getInt("code"));
    }

    @Test
    public void grantingAPermissionTheHostLacksPromptsTheUser() {
        Bundle extras = new Bundle();
        extras.putString("package", "com.example.card");

        assertEquals("prompt", resolver.call(URI, "grantPermission", null, extras).getString("result"));
        assertEquals("com.nearme.instant.permission.PROMPT",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void callsAreRefusedOutsideTheHomeRegion() throws Exception {
        setRegion("IN");
        assertNull(resolver.call(URI, "getEnableFadeConfig", null, null));
    }
}
