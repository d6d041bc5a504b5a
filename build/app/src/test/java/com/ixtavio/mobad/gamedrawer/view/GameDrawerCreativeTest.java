package com.ixtavio.mobad.gamedrawer.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.ixtavio.mobad.cmn.GameItemShowDataWrapper;
import com.ixtavio.mobad.cmn.IGameAdTemplate;
import com.ixtavio.mobad.template.data.ShowDataBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameDrawerCreativeTest {

    private static List<GameItemShowDataWrapper> items(int n) {
        List<GameItemShowDataWrapper> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(new GameItemShowDataWrapper(i, new ShowDataBuilder().setTitle("game " + i)));
        }
        return list;
    }

    @Test
    public void drawerGridShowsAtMostSixGamesAndACellClickReportsItsItemIndex() {
        final List<Integer> clicked = new ArrayList<>();
        GameDrawerCreative.ItemAdapter adapter = new GameDrawerCreative.ItemAdapter(
                RuntimeEnvironment.getApplication(), Color.BLACK, items(8), null);
        adapter.setListener(new IGameAdTemplate.IGameActionListener() {
            @Override public void onBackClick(boolean isBackKeyDown, View view, int[] ints) { }
            @Override public void onBtnClick(View view, int[] ints, int index) { clicked.add(index); }
            @Override public void onDecodeBitmapFailed(int errorCode, int index) { }
            @Override public void onItemShow(View view, int index, Map<String, String> expoInfo) { }
            @Override public void onMockEventIntercepted(View view, int type, boolean viewBind2Ad) { }
        });

        assertEquals(6, adapter.getCount());

        View cell = adapter.getView(2, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        cell.performClick();
        // A recycled cell bound to another item reports that item's index.
        adapter.getView(4, cell, null).performClick();

        assertEquals(2, clicked.size());
        assertEquals(Integer.valueOf(2), clicked.get(0));
        assertEquals(Integer.valueOf(4), clicked.get(1));
    }
}
