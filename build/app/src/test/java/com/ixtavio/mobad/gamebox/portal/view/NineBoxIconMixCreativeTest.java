package com.ixtavio.mobad.gamebox.portal.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixtavio.mobad.cmn.GameItemShowDataWrapper;
import com.ixtavio.mobad.cmn.GameShowData;
import com.ixtavio.mobad.template.data.ShowDataBuilder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NineBoxIconMixCreativeTest {

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    @Test
    public void aRecycledTileShowsTheGameOfItsNewPosition() {
        GameShowData data = new GameShowData();
        for (int i = 0; i < 3; i++) {
            data.itemShowDataList.add(new GameItemShowDataWrapper(i, new ShowDataBuilder().setTitle("game " + i)));
        }
        NineBoxIconMixCreative nineBox = new NineBoxIconMixCreative(RuntimeEnvironment.getApplication(), null);
        nineBox.render(data);
        GridView grid = (GridView) nineBox.getAdView().getChildAt(0);
        ListAdapter adapter = grid.getAdapter();

        View tile = adapter.getView(0, null, grid);
        View recycled = adapter.getView(2, tile, grid);

        List<String> texts = new ArrayList<>();
        collectTexts(recycled, texts);
        List<String> expected = new ArrayList<>();
        expected.add("game 2");
        assertEquals(expected, texts);
    }
}
