package com.ixtavio.mobad.template.nativetemplate;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.ixtavio.mobad.template.cmn.RoundCornerLayout;
import com.ixtavio.mobad.template.data.ShowDataBuilder;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BottomImageLeftViewTest {

    @Test
    public void renderingTheInteractiveInfoAgainKeepsOneDownloadButton() throws Exception {
        BottomImageLeftView view = new BottomImageLeftView(RuntimeEnvironment.getApplication(), 2, null, 1);
        // No interactive view is made for the ad, so the plain download button is the fallback.
        view.setInteractiveInfo(new ShowDataBuilder().createData());
        view.setInteractiveInfo(new ShowDataBuilder().createData());

        Field f = BottomImageLeftView.class.getDeclaredField("mMainLayout");
        f.setAccessible(true);
        ViewGroup main = (ViewGroup) f.get(view);
        int buttons = 0;
        for (int i = 0; i < main.getChildCount(); i++) {
            if (main.getChildAt(i) instanceof RoundCornerLayout) {
                buttons++;
            }
        }
        assertEquals(1, buttons);
    }
}
