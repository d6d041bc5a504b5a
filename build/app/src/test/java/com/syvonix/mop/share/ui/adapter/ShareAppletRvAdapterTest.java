package com.syvonix.mop.share.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import com.syvonix.mop.share.model.ShareAppletType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareAppletRvAdapterTest {

    @Test
    public void eachShareTargetShowsItsNameAndATapSelectsIt() {
        List<ShareAppletType> selected = new ArrayList<>();
        ShareAppletRvAdapter adapter = new ShareAppletRvAdapter(
                Arrays.asList(ShareAppletType.WECHAT_FRIEND, ShareAppletType.LINK), selected::add);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        ShareAppletRvAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 1);
        holder.itemView.performClick();

        assertEquals(2, adapter.getItemCount());
        assertEquals("Copy link", holder.getName().getText().toString());
        assertEquals(Arrays.asList(ShareAppletType.LINK), selected);
    }
}
