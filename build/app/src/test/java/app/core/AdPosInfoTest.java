package app.core;

import static org.junit.Assert.assertEquals;

import com.heytap.cdo.jits.domain.dto.widget.WidgetViewDto;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdPosInfoTest {

    /** A game's sub-package widget from the server: its header checksum is looked up by name. */
    @Test
    public void subHeaderMd5IsTheSubPackagesHeaderChecksum() {
        WidgetViewDto widget = new WidgetViewDto();
        widget.setType(3);
        widget.setName("sub1");
        widget.setUrl("https://cdn.example/sub1.rpk");
        widget.setSize(1024L);
        widget.setHeaderMd5("0f343b0931126a20f133d67c2b018a3b");
        AdPosInfo info = new AdPosInfo();
        info.setGameSubInfoMap(AdPosInfo.buildSubInfoMap(Collections.singletonList(widget)));

        assertEquals("0f343b0931126a20f133d67c2b018a3b", info.getSubHeaderMd5("sub1"));
    }
}
