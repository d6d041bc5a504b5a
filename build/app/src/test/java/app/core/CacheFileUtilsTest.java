package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.amap.api.col.s.dq;
import com.amap.api.col.s.ec;
import com.amap.api.col.s.ej;
import com.amap.api.col.s.ev;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheFileUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theEntryCrossingTheUploadLimitStaysCachedInsteadOfBeingClearedUnsent() throws Exception {
        dq cache = dq.a(folder.getRoot(), 1 << 20);
        for (String key : new String[] {"first", "second"}) {
            dq.a editor = cache.b(key);
            OutputStream out = editor.a();
            out.write("12345".getBytes());
            out.close();
            editor.b();
        }
        ec taskInfo = new ec();
        taskInfo.f = new ev() {
            @Override
            protected boolean a() {
                return true;
            }

            @Override
            public int b() {
                return 8;
            }
        };
        taskInfo.g = new ej();

        List<String> keys = new ArrayList<>();
        byte[] sent = CacheFileUtils.collectEntries(cache, taskInfo, keys);
        assertArrayEquals("12345".getBytes(), sent);
        assertEquals(1, keys.size());
        cache.close();
    }
}
