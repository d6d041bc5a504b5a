package com.heytap.mspsdk.core.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashTaskTest {
    @Test
    public void typeZeroClearsTheCrashAndLaunchRecordsOnly() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("sp_common_file", 0);
        prefs.edit().putInt("key_version_code", 3).putInt("key_crash_count", 2).putInt("key_launch_count", 5)
                .putString("key_process_name", "msp").putString("other", "kept").commit();

        new CrashTask(context, 0).run();

        assertFalse(prefs.contains("key_version_code"));
        assertFalse(prefs.contains("key_crash_count"));
        assertFalse(prefs.contains("key_launch_count"));
        assertFalse(prefs.contains("key_process_name"));
        assertEquals("kept", prefs.getString("other", null));
    }
}
