package app.core;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A record's RAM size, kept in bytes, is written in gigabytes.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoFormatterTest {

    @Test
    public void ramSizeInBytesIsShownInGigabytes() {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("RAMSize", "3221225472");
        TaskRecord record = new TaskRecord("net", "", (byte) 0, "", extras);

        assertEquals("RAMSize:3GB|", DeviceInfoFormatter.buildDeviceInfo(record));
    }
}
