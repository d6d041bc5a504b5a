package com.nearme.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoLoaderTest {

    private static class Traces implements SoLoader.ITracer {
        final List<String> errors = new ArrayList<>();

        @Override
        public void trace(int level, String msg) {
            if (level == ERROR) {
                errors.add(msg);
            }
        }
    }

    @Test
    public void aLibraryNeitherInTheSystemNorInTheApkIsNotLoadedAndMayBeTriedAgain() {
        Traces traces = new Traces();

        assertFalse(SoLoader.loadLibrary(RuntimeEnvironment.getApplication(), "p5_absent_lib", "1", traces));
        // the copy from the apk fails, then the load by path fails
        assertEquals(2, traces.errors.size());
        assertTrue(traces.errors.get(0).startsWith("install p5_absent_lib to Workaround error:"));
        assertTrue(traces.errors.get(1).startsWith("install p5_absent_lib loadPath failed:"));

        traces.errors.clear();
        assertFalse(SoLoader.loadLibrary(null, "p5_absent_lib", "1", traces));
        assertEquals("Fail to install p5_absent_lib to Workaround: Context is Null", traces.errors.get(0));
    }

    @Test
    public void anEmptyNameIsRefused() {
        try {
            SoLoader.loadLibrary(RuntimeEnvironment.getApplication(), "", null, null);
            fail("empty library name");
        } catch (IllegalArgumentException expected) {
        }
    }
}
