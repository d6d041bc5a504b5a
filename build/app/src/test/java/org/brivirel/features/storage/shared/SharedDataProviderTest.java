package org.brivirel.features.storage.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.nearme.instant.config.ConfigManager;

import org.brivirel.features.BridgeCall;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBinder;

@RunWith(RobolectricTestRunner.class)
public class SharedDataProviderTest {
    private static final String APP = "com.example.shareddata";
    private static final int WRITER_UID = 10321;
    private Activity activity;
    private BridgeCall page;
    private SharedDataProvider provider;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new BridgeCall(activity, APP);
        BridgeCall.useSharedPreferencesStore();
        // As the cloud config hands it on (ConfigKeys: shared.storage.writer.white.list).
        ConfigManager.getInstance().setSharedStorageWriterWhiteList("com.example.mall,com.example.news");
        provider = Robolectric.buildContentProvider(SharedDataProvider.class)
                .create("org.brivirel.features.storage.shared.SharedDataProvider").get();
        ShadowBinder.setCallingUid(WRITER_UID);
    }

    /** Another app's write for APP, as it calls the provider: the writer is the calling uid's package. */
    private Bundle write(String writer, String data) {
        shadowOf(activity.getPackageManager()).setNameForUid(WRITER_UID, writer);
        Bundle extras = new Bundle();
        extras.putString(SharedDataProvider.PARAMS_WRITE_SHARED_DATA_TARGET, APP);
        extras.putString(SharedDataProvider.PARAMS_WRITE_SHARED_DATA_KEY, "token");
        extras.putString(SharedDataProvider.PARAMS_WRITE_SHARED_DATA_DATA, data);
        extras.putLong(SharedDataProvider.PARAMS_WRITE_SHARED_DATA_EXPIRED, 60_000L);
        return provider.call(SharedDataProvider.METHOD_SET_SHARED_DATA, null, extras);
    }

    @Test
    public void aListedWriterSharesDataThatTheAppThenReads() {
        assertEquals(200, write("com.example.news", "t-1").getInt(SharedDataProvider.RESPONSE_SHARED_DATA_RESULT));

        new SharedData().invoke(page.request(SharedData.FEATURE_NAME, SharedData.ACTION_GET_SHARED_DATA,
                "{\"key\":\"token\",\"srcPkg\":\"com.example.news\"}"));

        assertEquals("t-1", page.answers.get(0).getContent());
    }

    @Test
    public void aWriterOffTheListIsRefusedEvenWhenItsNameIsPartOfAListedOne() {
        assertEquals(202, write("com.example.mal", "t-2").getInt(SharedDataProvider.RESPONSE_SHARED_DATA_RESULT));
        assertNull(SharedDataManager.Companion.getInstance().getSharedDataLocal(APP, "com.example.mal", "token"));
    }

    @Test
    public void aWriteFromAnUnknownCallerOrWithoutDataIsRejected() {
        shadowOf(activity.getPackageManager()).setNameForUid(WRITER_UID, null);
        Bundle extras = new Bundle();
        extras.putString(SharedDataProvider.PARAMS_WRITE_SHARED_DATA_TARGET, APP);
        extras.putString(SharedDataProvider.PARAMS_WRITE_SHARED_DATA_KEY, "token");
        extras.putString(SharedDataProvider.PARAMS_WRITE_SHARED_DATA_DATA, "t-3");
        assertEquals(204, provider.call(SharedDataProvider.METHOD_SET_SHARED_DATA, null, extras)
                .getInt(SharedDataProvider.RESPONSE_SHARED_DATA_RESULT));
        assertEquals(203, write("com.example.news", null).getInt(SharedDataProvider.RESPONSE_SHARED_DATA_RESULT));
    }
}
