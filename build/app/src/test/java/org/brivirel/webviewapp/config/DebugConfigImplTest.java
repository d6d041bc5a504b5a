package org.brivirel.webviewapp.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import app.core.ConfigProvider;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** While a debug web app is loaded, its framework files are read from external storage's webapp/ first. */
@RunWith(RobolectricTestRunner.class)
public class DebugConfigImplTest {

    @After
    public void tearDown() {
        ConfigProvider.enabled = false;
        ConfigProvider.instance = null;
    }

    @Test
    public void aDebugAppReadsTheFrameworkFileFromExternalStorage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(Environment.getExternalStorageDirectory(), "webapp");
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, "service.js"))) {
            writer.write("var local = 1;");
        }
        ConfigProvider.instance = null;
        ConfigProvider.enabled = true;

        ConfigProvider provider = ConfigProvider.getInstance();

        assertTrue(provider instanceof DebugConfigImpl);
        assertEquals("var local = 1;", provider.readText(context, "service.js"));
    }
}
