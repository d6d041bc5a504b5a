package com.heytap.cdo.jits.domain.dto.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/**
 * The update check compares this digest with the one the client holds, so it must follow the
 * page's path, version, stream support and privileges, and nothing else.
 */
public class WidgetViewDtoTest {

    private static WidgetViewDto widget(String url, int versionCode) {
        WidgetViewDto dto = new WidgetViewDto();
        dto.setPath("/card/weather");
        dto.setVersionCode(versionCode);
        dto.setSupportStream(true);
        dto.setPrivlege(5L);
        dto.setUrl(url);
        return dto;
    }

    @Test
    public void digestIsTheMd5OfTheVersionedFields() {
        WidgetViewDto v3 = widget("https://cdn/a.rpk", 3);

        // md5 of "path=/card/weather&versionCode=3&supportStream=true&pri=5"
        assertEquals("648d540d24c8bb5e116b61a460b8c4cb", v3.getDigest());
        assertEquals(v3.getDigest(), widget("https://cdn/b.rpk", 3).getDigest());
        assertNotEquals(v3.getDigest(), widget("https://cdn/a.rpk", 4).getDigest());
    }
}
