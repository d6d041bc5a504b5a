package com.platform.usercenter.country.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;
import com.platform.usercenter.country.adapter.PinnedRecycleViewAdapter;
import com.platform.usercenter.country.repository.CountryRepository;
import com.platform.usercenter.countrycode.R;
import com.platform.usercenter.sdk.verifysystembasic.data.CountryHeader;
import com.platform.usercenter.tools.storage.SPreferenceCommonHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CountryActivityTest {
    private static final String CACHED_LIST = "{\"countryList\":{\"C\":[{\"countryCode\":\"CN\","
            + "\"countryCallingCode\":\"+86\",\"countryName\":\"China\"}],\"F\":[{\"countryCode\":\"FR\","
            + "\"countryCallingCode\":\"+33\",\"countryName\":\"France\"}]}}";
    private Context context;

    @Before
    public void setUp() {
        CountryRepository.sServerUrl = null;
        context = RuntimeEnvironment.getApplication();
        SPreferenceCommonHelper.getSharedPreference(context).edit().clear()
                .putString("load_country_from_local", CACHED_LIST).commit();
    }

    /** Starts the picker and lets its delayed lookup run; answers the list it shows. */
    private RecyclerView open(ActivityController<CountryActivity> controller) {
        controller.setup();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        COUIBottomSheetDialogFragment sheet = (COUIBottomSheetDialogFragment) controller.get()
                .getSupportFragmentManager().findFragmentByTag("bottom sheet");
        View panel = sheet.getMainPanelFragment().getView();
        RecyclerView list = panel.findViewById(R.id.frag_country_account_pinned_recycleview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void withNoServerUrlTheLookupFailsAndTheCachedListIsPickedFrom() {
        ActivityController<CountryActivity> controller = Robolectric.buildActivity(CountryActivity.class);
        RecyclerView list = open(controller);

        assertEquals(View.VISIBLE, list.getVisibility());
        List<CountryHeader> rows = ((PinnedRecycleViewAdapter) list.getAdapter()).getCountryList();
        assertEquals(4, rows.size());
        assertEquals("C", rows.get(0).header);
        assertEquals("France", rows.get(3).name);

        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(controller.get()).getResultCode());
        assertEquals("+33", Shadows.shadowOf(controller.get()).getResultIntent().getStringExtra(CountryActivity.COUNTRY_CODE));
    }

    @Test
    public void aPickedCountryLeadsTheNextListUnderTheFavouritesHeader() throws InterruptedException {
        open(Robolectric.buildActivity(CountryActivity.class)).findViewHolderForAdapterPosition(3).itemView.performClick();
        for (int i = 0; i < 300 && "".equals(SPreferenceCommonHelper.getString(context, "key_favor_select_country_callingcode")); i++) {
            Thread.sleep(100);
        }

        List<CountryHeader> rows = ((PinnedRecycleViewAdapter) open(Robolectric.buildActivity(CountryActivity.class))
                .getAdapter()).getCountryList();
        assertEquals(6, rows.size());
        assertEquals(context.getString(R.string.select_country_code_group_favor), rows.get(0).header);
        assertEquals("France", rows.get(1).name);
    }

    @Test
    public void aListWithAMissingFieldStillAnswersTheScreen() {
        SPreferenceCommonHelper.getSharedPreference(context).edit()
                .putString("load_country_from_local", "{\"countryList\":{\"C\":[{\"countryCode\":\"CN\"}]}}").commit();
        RecyclerView list = open(Robolectric.buildActivity(CountryActivity.class));

        assertEquals(0, ((PinnedRecycleViewAdapter) list.getAdapter()).getCountryList().size());
    }
}
