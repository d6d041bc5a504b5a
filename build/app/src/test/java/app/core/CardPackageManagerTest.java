package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.nearme.common.util.AppUtil;

import org.brivirel.model.CardInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardPackageManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private CardPackageManager manager;

    @Before
    public void setUp() {
        AppUtil.setApplicationContext(context);
        CardPackageManager.instance = null;
        manager = CardPackageManager.getInstance();
        manager.init(context);
    }

    @Test
    public void installedCardArchiveGivesTheCardAndItsManifest() throws Exception {
        File archive = manager.getArchiveFile(context, "com.example.card", "/weather");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write("{\"router\":{\"widgets\":{\"weather\":{\"name\":\"Weather\"}}}}".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("weather/index.js"));
            zip.write("1".getBytes(StandardCharsets.UTF_8));
        }

        manager.installCardFromPath("com.example.card", "/weather", archive.getPath(), false);

        assertTrue(manager.isCardInstalled("com.example.card", "/weather"));
        Map<String, CardInfo> cards = manager.loadCardInfos("com.example.card");
        assertEquals("Weather", cards.get("/weather").getName());
    }

    @Test
    public void uninstallingACardThatIsNotInstalledSucceeds() {
        assertFalse(manager.isCardInstalled("com.example.none", "/card"));
        assertTrue(manager.uninstallCard("com.example.none", "/card"));
    }
}
