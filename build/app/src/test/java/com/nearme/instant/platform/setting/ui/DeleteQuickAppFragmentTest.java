package com.nearme.instant.platform.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.core.HistoryProvider;
import app.core.QuickAppHistoryItem;

import com.nearme.instant.platform.setting.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.brivirel.common.utils.FrescoUtils;
import org.brivirel.features.BridgeCall;
import org.brivirel.runtime.ProviderManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DeleteQuickAppFragmentTest {

    /** The screen that shows the fragment: it must answer onFinish. */
    public static class Host extends AppCompatActivity
            implements DeleteQuickAppFragment.OnFragmentInteractionListener {
        boolean finished;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onFinish() {
            finished = true;
        }
    }

    private final List<String> hidden = new ArrayList<>();
    private final List<String> cleaned = new ArrayList<>();

    private static QuickAppHistoryItem app(String pkg, int type, long lastUsed) {
        QuickAppHistoryItem item = new QuickAppHistoryItem();
        item.setPackageName(pkg);
        item.setName(pkg);
        item.setType(type);
        item.setLaunchTime(lastUsed);
        return item;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void deletesTheSelectedRecentQuickAppsFromHistory() throws Exception {
        long now = System.currentTimeMillis();
        List<QuickAppHistoryItem> history = Arrays.asList(app("com.example.news", 1, now),
                app("com.example.old", 1, now - 31L * 24 * 3600 * 1000), app("com.example.game", 2, now));
        ProviderManager previous = BridgeCall.Providers.install();
        ProviderManager.getDefault().addProvider("history", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HistoryProvider.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "queryRecentInfos":
                            return history;
                        case "hideUrl":
                            hidden.add((String) args[0]);
                            return true;
                        case "cleanData":
                            cleaned.add(args[1].toString());
                            return null;
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                }));
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FrescoUtils.initialize(host);
        DeleteQuickAppFragment fragment = new DeleteQuickAppFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        androidx.recyclerview.widget.RecyclerView list = fragment.getView().findViewById(R.id.delete_quick_qpp);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());

        list.getChildAt(0).findViewById(R.id.item_checkbox).performClick();
        fragment.getView().findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> host.finished);
        BridgeCall.Providers.restore(previous);

        assertEquals(Arrays.asList("com.example.news"), hidden);
        assertEquals(Arrays.asList("[{\"packageName\":\"com.example.news\",\"type\":0}]"), cleaned);
    }
}
