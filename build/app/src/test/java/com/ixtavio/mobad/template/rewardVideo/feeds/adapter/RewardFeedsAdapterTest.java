package com.ixtavio.mobad.template.rewardVideo.feeds.adapter;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtavio.mobad.template.data.AdFeedsShowData;
import com.ixtavio.mobad.template.data.AdProductData;
import com.ixtavio.mobad.template.data.ShowDataBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardFeedsAdapterTest {

    private static AdFeedsShowData feeds(String tag, String... ids) throws Exception {
        List<AdProductData> products = new ArrayList<>();
        for (String id : ids) {
            products.add(AdProductData.builder().setProductId(id).build());
        }
        ShowDataBuilder builder = new ShowDataBuilder();
        Field list = ShowDataBuilder.class.getDeclaredField("mAdProductDataList");
        list.setAccessible(true);
        list.set(builder, products);
        Field productTag = ShowDataBuilder.class.getDeclaredField("productTag");
        productTag.setAccessible(true);
        productTag.set(builder, tag);
        return builder.createFeedsData();
    }

    @Test
    public void aNewTagWithMoreProductsReportsTheInsertedRows() throws Exception {
        RewardFeedsAdapter adapter = new RewardFeedsAdapter(null);
        adapter.updateData(feeds("a", "p1", "p2"));
        int[] reported = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                reported[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                reported[0] -= itemCount;
            }
        });

        adapter.updateData(feeds("b", "p1", "p2", "p3", "p4"));

        assertEquals(5, adapter.getItemCount());
        assertEquals(adapter.getItemCount(), reported[0]);
    }
}
